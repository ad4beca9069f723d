/*
 * Robolectric tests of the course tab's three lists (waiting for class, not booked, finished) and
 * the next-class card above them, each driven through CourseTab against the stub server. They
 * cover row controls per class state, paging of the finished list, pull-to-refresh, the error view
 * with retry, the card's countdown, reloads triggered by broadcasts, empty lists, and how the card
 * reacts to MainActivity.sArrangeTime. Request checks count what the stub server logged, so
 * expected numbers are taken relative to a count read just before the action. Countdowns and
 * delayed reloads are stepped with TestSupport.advance.
 */
package com.velberia.areyouokspeak.index;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.index.bean.ClassBean;
import com.velberia.areyouokspeak.util.Utils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 10 and 11: the three class lists and the next class card above them. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @After
    public void reset() {
        CourseTab.reset();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /**
     * The pattern requires "&" or the end of the string right after the page number, so page 1
     * does not also match "pageNo=10".
     */
    private static long pageRequests(String token, int page) {
        return StubServer.requests().stream().filter(r -> r.contains("/pt/list/finish?") && r.contains("token=" + token)
                && r.matches(".*[?&]pageNo=" + page + "(&.*|$)")).count();
    }

    @Test
    public void listsByStatePagingRefreshAndRetry() {
        CourseTab tab = CourseTab.open("tok-alice");
        ViewPager pager = tab.course.mBinding.viewPager;
        // The indicator's first child holds a container whose children are the tab titles, in
        // pager order.
        ViewGroup titles = (ViewGroup) ((ViewGroup) tab.course.mBinding.magicIndicator.getChildAt(0)).getChildAt(0);
        titles.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        titles.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // A waiting row shows the re-booking text and the waiting-for-courseware label, but no
        // booking button.
        View ready = tab.row(0, 0);
        assertEquals(tab.main.getString(R.string.str_re_booking), CourseTab.text(ready, R.id.tv_re_booking));
        assertTrue(shown(ready.findViewById(R.id.tv_wait_course_ware)));
        assertFalse(shown(ready.findViewById(R.id.tv_booking)));
        View notBooked = tab.row(1, 0);
        assertTrue(shown(notBooked.findViewById(R.id.tv_booking)));
        assertFalse(shown(notBooked.findViewById(R.id.ll_re_booking)));
        // The finished tab's second row is unrated and its third is rated; a rated row swaps the
        // rate-teacher control for stars.
        View unrated = tab.row(2, 1);
        View rated = tab.row(2, 2);
        assertTrue(shown(unrated.findViewById(R.id.ll_comment_teacher)));
        assertTrue(shown(rated.findViewById(R.id.ll_star)) && !shown(rated.findViewById(R.id.ll_comment_teacher)));
        assertEquals("4 lit stars and 1 dark", 5, ((LinearLayout) rated.findViewById(R.id.ll_star)).getChildCount());
        assertTrue(shown(rated.findViewById(R.id.tv_finish_course_video)) && shown(rated.findViewById(R.id.tv_finish_course_comment))
                && shown(rated.findViewById(R.id.tv_finish_course_ware)));

        // Eleven finished classes: a page of ten, the rest when the list is scrolled to its end.
        tab = CourseTab.open("tok-i4-tom");
        // This user has eleven finished classes, so the first page holds ten of them.
        RecyclerView finished = tab.list(2);
        assertEquals(10, finished.getAdapter().getItemCount());
        // Scrolling far past the end makes the list ask for the next page.
        finished.scrollBy(0, 100000);
        TestSupport.waitFor("the second page", () -> finished.getAdapter().getItemCount() == 11);
        // Lets the one-row second page lay out before scrolling again.
        TestSupport.advance(50);
        finished.scrollBy(0, 100000);
        TestSupport.advance(500);
        // Page two returned one row, fewer than ten, so no request for page three may follow the
        // second scroll.
        assertEquals("a short page ends the list", 0, pageRequests("tok-i4-tom", 3));

        // A pull-to-refresh must add exactly one ready-list request to this count.
        long before = CourseTab.listRequests("ready", "tok-i4-tom");
        MyCourseFragment course = tab.course;
        tab.refresh();
        // A refresh starts paging again, so the finished list falls back from 11 rows to 10.
        assertEquals(10, finished.getAdapter().getItemCount());
        assertEquals(before + 1, CourseTab.listRequests("ready", "tok-i4-tom"));

        // The lists fail (the server no longer takes the session): the error view, then retry.
        Utils.clearLoginState();
        // With the login state cleared the server refuses the session, so every list answers with
        // a failure.
        tab.pull();
        // A final copy is needed for the lambda, because tab is reassigned in this method.
        CourseTab tom = tab;
        // A null answer is how CourseTab reports a failure.
        TestSupport.waitFor("the error view", () -> tom.answer(0) == null && tom.answer(1) == null && tom.answer(2) == null);
        assertTrue(shown(course.mBinding.includeNetError.getRoot()));
        assertFalse(shown(course.mBinding.refreshLayout));
        // Logging back in lets the retry succeed.
        TestSupport.loginAs("tok-i4-tom", true);
        course.mBinding.includeNetError.tvRetry.performClick();
        TestSupport.waitFor("the lists back", () -> !shown(course.mBinding.includeNetError.getRoot()));
        assertTrue(shown(course.mBinding.refreshLayout));
        // After the retry the finished list again holds only its first page.
        assertEquals(10, finished.getAdapter().getItemCount());
    }

    /**
     * Builds days:hours:minutes:seconds from the card's four fields, for comparison with the value
     * computed in the test.
     */
    private static String countdown(MyCourseFragment course) {
        return course.mBinding.tvCountdownDay.getText() + ":" + course.mBinding.tvCountdownHour.getText() + ":"
                + course.mBinding.tvCountdownMin.getText() + ":" + course.mBinding.tvCountdownSec.getText();
    }

    @Test
    public void nextClassCardCountsDownAndReloadsOnBroadcasts() {
        CourseTab tab = CourseTab.open("tok-alice");
        MyCourseFragment course = tab.course;
        ClassBean bean = course.mBinding.getBean();
        assertEquals("Shopping", course.mBinding.tvCourseDescription.getText().toString());
        assertEquals(tab.main.getString(R.string.str_re_booking), course.mBinding.tvClassState.getText().toString());
        // Server time is floored to whole seconds before subtracting; for example a left of
        // 90061000 ms gives 01:01:01:01.
        long left = bean.getPtStart() - bean.getSysTime() / 1000 * 1000;
        assertEquals(String.format("%02d:%02d:%02d:%02d", left / 86400000, left / 3600000 % 24, left / 60000 % 60, left / 1000 % 60),
                countdown(course));
        // One second later the card must show exactly one second less.
        TestSupport.advance(1000);
        left -= 1000;
        assertEquals(String.format("%02d:%02d:%02d:%02d", left / 86400000, left / 3600000 % 24, left / 60000 % 60, left / 1000 % 60),
                countdown(course));

        // Each of these broadcasts must make the tab reload its lists.
        for (String action : new String[]{"action_update_class_time", "action_evaluate_teacher_success"}) {
            // A reload stores a new answer object, so the check compares references, not contents.
            Object before = tab.answer(2);
            LocalBroadcastManager.getInstance(tab.main).sendBroadcast(new Intent(action));
            CourseTab alice = tab;
            TestSupport.waitFor(action + " reloads the lists", () -> alice.answer(2) != before);
        }

        // No class at all: the picture that leads to the recommend tab.
        tab = CourseTab.open("tok-erin");
        // This user has no class at all.
        MyCourseFragment none = tab.course;
        assertTrue(shown(none.mBinding.flNoData));
        // The no-class picture appears only after a further check finishes, so it is polled.
        TestSupport.waitFor("the class check", () -> shown(none.mBinding.ivNoClass));
        assertFalse(shown(none.mBinding.ivNoWaitingClass));
        none.mBinding.ivNoClass.performClick();
        // The picture leads to page 1 of the main pager, the recommend tab.
        assertEquals(1, ((ViewPager) tab.main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void recreatedScreenReloadsItsTabsAndItsCountdownEndsWithIt() {
        CourseTab tab = CourseTab.open("tok-alice");
        Object first = tab.answer(2);
        CourseTab again = tab.recreate();
        // Recreation gives new fragments and view models, so their answers are new objects.
        TestSupport.waitFor("the restored tabs load", () -> again.answer(2) != first);
        TestSupport.advance(100); // a frame: the pager lays out the tabs it restored
        Object loaded = again.answer(2);
        // The broadcast must reach the fragments restored by recreation, not the destroyed ones.
        LocalBroadcastManager.getInstance(again.main).sendBroadcast(new Intent("action_update_class_time"));
        TestSupport.waitFor("the restored tabs reload", () -> again.answer(2) != loaded);

        // Reads the fragment's private mHandler; messages with what 1 are the countdown's ticks.
        Handler ticks = ReflectionHelpers.getField(again.course, "mHandler");
        assertTrue(ticks.hasMessages(1));
        again.controller.pause().stop().destroy();
        // Destroying the screen must remove its pending tick.
        assertFalse("no tick left after the screen is gone", ticks.hasMessages(1));
    }

    @Test
    public void emptyFirstPageOfTheWaitingList() {
        // This user's waiting list is empty on its first page, so there is no next-class bean.
        CourseTab tab = CourseTab.open("tok-frank");
        MyCourseFragment course = tab.course;
        assertNull(course.mBinding.getBean());
        assertTrue(shown(course.mBinding.flNoData));
        // An empty first page switches the pager to the not-booked tab.
        assertEquals("the not-booked tab is shown the first time", 1, course.mBinding.viewPager.getCurrentItem());
        View empty = tab.row(0, 0);
        // The empty row is a placeholder with text and no booking button.
        assertNull(empty.findViewById(R.id.tv_booking));
        assertTrue(TestSupport.showsText(empty, "暂无课程"));
        assertTrue("classes to book, so not the no-class picture", shown(course.mBinding.ivNoWaitingClass));
        // With classes waiting to be booked, the picture shows a toast instead of leaving the tab.
        course.mBinding.ivNoWaitingClass.performClick();
        assertTrue(TestSupport.toastShows("请在未预约课表中先预约上课哦"));

        course.mBinding.viewPager.setCurrentItem(2);
        tab.refresh();
        // Only the first empty page moves the pager; a later refresh keeps the tab the user chose.
        assertEquals("later empty pages leave the tab alone", 2, course.mBinding.viewPager.getCurrentItem());
    }

    @Test
    public void topCardStatesAgainstArrangeTime() {
        // Uma's class starts eleven minutes after her first visit.
        MainActivity.sArrangeTime = 0;
        // The arrange time was set to 0 just before opening, so the wait below can see the
        // server's value replace it.
        CourseTab tab = CourseTab.open("tok-i4-uma");
        MyCourseFragment course = tab.course;
        // The server's lock window is three hours, 10800 s.
        TestSupport.waitFor("the server's lock window", () -> MainActivity.sArrangeTime == 3 * 60 * 60);
        tab.refresh();
        // The class starts in 11 minutes, inside the three-hour window, so re-booking is locked
        // and the label is dimmed to 0.6.
        assertEquals(tab.main.getString(R.string.str_booking_locked), course.mBinding.tvClassState.getText().toString());
        assertEquals(0.6f, course.mBinding.tvClassState.getAlpha(), 0.01);

        // A 600 s window ends before the class, 11 minutes away, so re-booking is allowed again at
        // full opacity.
        MainActivity.sArrangeTime = 10 * 60;
        tab.refresh();
        assertEquals(tab.main.getString(R.string.str_re_booking), course.mBinding.tvClassState.getText().toString());
        assertEquals(1f, course.mBinding.tvClassState.getAlpha(), 0.01);

        // 90 s later the class is 9.5 minutes away, under ten: the state label gives way to the
        // waiting-to-enter label.
        TestSupport.advance(90 * 1000);
        assertFalse("ten minutes before: enter soon", shown(course.mBinding.llClassState));
        assertTrue(shown(course.mBinding.tvWaitingEnterClass));
        assertEquals(tab.main.getString(R.string.str_enter_class), CourseTab.text(tab.row(0, 0), R.id.tv_re_booking));

        // Wes's class started 24 minutes before his first visit: a minute later the lists reload.
        tab = CourseTab.open("tok-i4-wes");
        // This class started 24 minutes before the visit, so the card offers entry at once.
        MyCourseFragment started = tab.course;
        assertTrue(shown(started.mBinding.tvStartingEnterClass));
        assertFalse(shown(started.mBinding.tvWaitingEnterClass));
        long before = CourseTab.listRequests("ready", "tok-i4-wes");
        TestSupport.advance(40 * 1000);
        // No reload yet after 40 s.
        assertEquals(before, CourseTab.listRequests("ready", "tok-i4-wes"));
        TestSupport.advance(25 * 1000);
        // By 65 s the lists have been reloaded exactly once.
        TestSupport.waitFor("the reload at the class end", () -> CourseTab.listRequests("ready", "tok-i4-wes") == before + 1);
    }
}
