/*
 * Robolectric tests that open the course tab for a seed user through CourseTab, click a control on
 * the next-class card or on a class row, and check the intent the main screen starts: entering the
 * classroom, playback with a part number, or the courseware screen. The stub server is started
 * once per class and shared by every test. CourseTab.reset runs after each test so static app
 * state set by one test does not reach the next. The courseware test builds CourseWareActivity
 * from the captured intent to check its pages and its error-and-retry path.
 */
package com.velberia.areyouokspeak.index;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.courseware.CourseWareActivity;
import com.velberia.areyouokspeak.util.Const;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Jobs 13 to 15: entering a class, its playback and its courseware. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @After
    public void reset() {
        // sArrangeTime and mIsStatMode are static, so they outlive an activity and would otherwise
        // carry over into the next test in the same process.
        CourseTab.reset();
    }

    @Test
    public void enterTheStartedClass() {
        // Vic's class started five minutes before his first visit.
        CourseTab tab = CourseTab.open("tok-i4-vic");
        // The card's enter control is the one shown for a class that has already started.
        tab.course.mBinding.tvStartingEnterClass.performClick();
        // started() waits for a started activity and takes it from the queue, so a later call
        // returns the next one.
        Intent room = tab.started();
        assertEquals(Const.ACTION_ENTER_CLASSROOM, room.getAction());
        assertEquals("i4-cls31", room.getStringExtra("classId"));
        // The classroom intent also carries the logged-in session token, not only the class.
        assertEquals("tok-i4-vic", room.getStringExtra("token"));
    }

    @Test
    public void playbackOfAFinishedClass() {
        CourseTab tab = CourseTab.open("tok-alice");
        // Second row of the finished tab, a class with a single part: playback starts at once,
        // with part "1".
        tab.row(2, 1).findViewById(R.id.tv_finish_course_video).performClick();
        Intent room = tab.started();
        assertEquals(Const.ACTION_PLAYBACK, room.getAction());
        assertEquals("cls502", room.getStringExtra("classId"));
        assertEquals("1", room.getStringExtra("part"));
    }

    @Test
    public void playbackWithSeveralPartsOffersAChoice() {
        CourseTab tab = CourseTab.open("tok-alice");
        // This row's class has two parts, so a chooser dialog appears instead of a started screen.
        tab.row(2, 2).findViewById(R.id.tv_finish_course_video).performClick();
        TestSupport.waitFor("the chooser", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView parts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, parts.getAdapter().getCount());
        // Nothing may be started before a part is picked.
        assertNull(TestSupport.nextStarted(tab.main));
        // The list index is 0-based while parts are numbered from 1, so index 1 gives part "2".
        Shadows.shadowOf(parts).performItemClick(1);
        Intent room = tab.started();
        assertEquals(Const.ACTION_PLAYBACK, room.getAction());
        assertEquals("cls501", room.getStringExtra("classId"));
        assertEquals("2", room.getStringExtra("part"));
    }

    @Test
    public void coursewareOfTheNextClass() {
        CourseTab tab = CourseTab.open("tok-alice");
        tab.course.mBinding.llCourseWare.performClick();
        Intent intent = tab.started();
        assertEquals("tr104", intent.getStringExtra("trainId"));
        // Robolectric records started intents but does not launch them, so the courseware screen
        // is built here from the captured intent.
        CourseWareActivity pages = Robolectric.buildActivity(CourseWareActivity.class, intent).setup().get();
        RecyclerView list = pages.findViewById(R.id.recycler_view);
        TestSupport.waitFor("the pages", () -> list.getAdapter().getItemCount() == 5);
        // The view holder exists only after layout and the image arrives later, so both conditions
        // are polled together.
        TestSupport.waitFor("the first page's image", () -> list.findViewHolderForAdapterPosition(0) != null
                && ((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_course_ware)).getDrawable() != null);

        // Courseware of a camp Alice has not bought: the server refuses, the no-network view shows.
        intent.putExtra("campId", "c300").putExtra("trainId", "tr301");
        CourseWareActivity refused = Robolectric.buildActivity(CourseWareActivity.class, intent).setup().get();
        TestSupport.waitFor("the no-network view", () -> refused.findViewById(R.id.tv_retry) != null);
        // While the error view is showing, the page's list is not in the view hierarchy at all.
        assertNull(refused.findViewById(R.id.recycler_view));
        refused.findViewById(R.id.tv_retry).performClick();
        // This is checked straight after the click, before any waiting: retry restores the page
        // synchronously.
        assertNotNull("retry puts the page back and loads again", refused.findViewById(R.id.recycler_view));
        // The server still refuses the camp, so the error view returns.
        TestSupport.waitFor("the no-network view again", () -> refused.findViewById(R.id.tv_retry) != null);
    }
}
