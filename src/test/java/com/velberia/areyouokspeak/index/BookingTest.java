/*
 * Exercises booking a class time and moving a booked class from the course tab. It also covers the
 * gate that sends users without a mobile number to the bind screen, and the lock window in
 * MainActivity.sArrangeTime that blocks changes near a class. CourseTab opens the main screen for
 * a login token and exposes its rows, course fragment and started intents, and it is reset after
 * each test. Booking screens are built from intents the tab started and confirmed with their OK
 * button. Results are read from toasts, local broadcasts and the course card's bound bean.
 */
package com.velberia.areyouokspeak.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.velberia.areyouokspeak.BindMobileActivity;
import com.velberia.areyouokspeak.ChooseClassInfoActivity;
import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.databinding.ItemClassCardBinding;
import com.velberia.areyouokspeak.index.bean.ClassBean;
import com.velberia.areyouokspeak.util.Utils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 12: booking and rescheduling a class behind the mobile-bind gate, and the lock window. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @After
    public void reset() {
        CourseTab.reset();
    }

    /** The screen the gate opened, with its dates and the first date's times loaded. */
    private static ChooseClassInfoActivity chooser(CourseTab tab) {
        // Builds the booking screen from the tab's next started intent. It then waits until the
        // first entry in the time list is no longer "00:00", which the test treats as the value
        // shown before the free times load.
        Intent intent = tab.started();
        assertEquals(ChooseClassInfoActivity.class.getName(), intent.getComponent().getClassName());
        ChooseClassInfoActivity chooser = Robolectric.buildActivity(ChooseClassInfoActivity.class, intent).setup().get();
        ListView times = chooser.findViewById(R.id.sub_wheelview);
        TestSupport.waitFor("the free times", () -> !"00:00".equals(String.valueOf(times.getAdapter().getItem(0))));
        return chooser;
    }

    private static List<String> broadcasts(Context context) {
        // Registers a local receiver for the class-time update action and returns the live list it
        // appends to. The receiver stays registered for the rest of the test.
        List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent.getAction());
            }
        }, new IntentFilter("action_update_class_time"));
        return got;
    }

    @Test
    public void bookAndRescheduleBehindTheMobileGate() {
        CourseTab tab = CourseTab.open("tok-i4-quinn");
        List<String> got = broadcasts(tab.main);
        tab.row(1, 0).findViewById(R.id.tv_booking).performClick();
        ChooseClassInfoActivity book = chooser(tab);
        book.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor("the booking", book::isFinishing);
        assertTrue(TestSupport.toastShows("预约上课时间成功"));
        // One booking yields exactly one update broadcast.
        assertEquals("[action_update_class_time]", got.toString());
        MyCourseFragment course = tab.course;
        TestSupport.waitFor("the booked class on the card", () -> course.mBinding.getBean() != null);
        assertEquals("tr301", course.mBinding.getBean().getTrainId());

        tab = CourseTab.open("tok-i4-sam");
        ClassBean before = tab.course.mBinding.getBean();
        tab.course.mBinding.llClassState.performClick();
        ChooseClassInfoActivity move = chooser(tab);
        // The current-time label starts with the old start time, formatted as a date and HH:mm
        // then a dash in the China locale. A prefix check is used so the end time that follows is
        // ignored.
        String current = new SimpleDateFormat("yyyy年MM月dd日HH:mm-", Locale.CHINA).format(before.getPtStart());
        assertTrue(CourseTab.text(move.getWindow().getDecorView(), R.id.tv_current_time).startsWith(current));
        move.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor("the new time", move::isFinishing);
        MyCourseFragment moved = tab.course;
        // The start times are long millis compared with !=, so the card counts as moved once its
        // start differs from the earlier bean's.
        TestSupport.waitFor("the card at the new time", () -> moved.mBinding.getBean() != null
                && moved.mBinding.getBean().getPtStart() != before.getPtStart());

        // Frank has no mobile number: the gate opens the bind screen with the booking's arguments.
        CourseTab frank = CourseTab.open("tok-frank");
        frank.row(1, 0).findViewById(R.id.tv_booking).performClick();
        Intent bind = frank.started();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("c100", bind.getStringExtra("campId"));
        assertTrue(bind.getBooleanExtra("isStartChooseTimeActivity", false));
        // The check fails: a toast, no screen.
        Utils.clearLoginState();
        frank.row(1, 0).findViewById(R.id.tv_booking).performClick();
        TestSupport.waitFor("the failed check", () -> TestSupport.toastShows(frank.main.getString(R.string.net_error)));
        assertNull(TestSupport.nextStarted(frank.main));
    }

    @Test
    public void bookingTheServerRefuses() {
        // Rose opens the booking screen for both of her classes; the first takes the time, so the
        // server refuses the second at that time.
        CourseTab tab = CourseTab.open("tok-i4-rose");
        tab.row(1, 0).findViewById(R.id.tv_booking).performClick();
        ChooseClassInfoActivity first = chooser(tab);
        tab.row(1, 1).findViewById(R.id.tv_booking).performClick();
        ChooseClassInfoActivity second = chooser(tab);
        // Order matters here: both screens load the same free time before the first confirm, so
        // the second confirm sends a time the server has already given away.
        first.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor("the first booking", first::isFinishing);
        second.findViewById(R.id.btn_ok).performClick();
        View warning = second.findViewById(R.id.warning_layout);
        TestSupport.waitFor("the refusal", () -> warning.getVisibility() == View.VISIBLE);
        assertEquals(second.getString(R.string.appointment_teacher_fail), CourseTab.text(second.getWindow().getDecorView(), R.id.tv_warning));
        assertFalse(second.isFinishing());
    }

    @Test
    public void lockedWindowShowsTheDialogInsteadOfBooking() {
        // Zeroed first so the wait below can see the value from the server's response: 3 hours in
        // seconds, 10800.
        MainActivity.sArrangeTime = 0;
        CourseTab tab = CourseTab.open("tok-alice");
        TestSupport.waitFor("the server's lock window", () -> MainActivity.sArrangeTime == 3 * 60 * 60);
        MyCourseFragment course = tab.course;
        // A lock window 20 s shorter than the time left before Alice's second class: the first
        // class is locked, the second can still be moved.
        ClassBean second = DataBindingUtil.<ItemClassCardBinding>getBinding(tab.row(0, 1)).getBean();
        // Sets the window to the seconds between server time and the second class's start, minus
        // 20. For example, 7200 s left gives a window of 7180 s, which leaves the second class 20
        // s outside it.
        MainActivity.sArrangeTime = (int) ((second.getPtStart() - second.getSysTime()) / 1000) - 20;
        // Refreshing re-renders the card and rows against the new window.
        tab.refresh();
        assertEquals(tab.main.getString(R.string.str_booking_locked), course.mBinding.tvClassState.getText().toString());
        course.mBinding.llClassState.performClick();
        TestSupport.advance(10);
        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "预约已锁定"));
        ShadowDialog.getLatestDialog().dismiss();

        // Half a minute later the second row still offers to move the class, but its time is
        // inside the window now: the dialog again, not the booking screen.
        View row = tab.row(0, 1);
        assertEquals(tab.main.getString(R.string.str_re_booking), CourseTab.text(row, R.id.tv_re_booking));
        // Advancing 30 s, more than the 20 s margin, puts the second class inside the window even
        // though its row still shows the move label.
        TestSupport.advance(30 * 1000);
        row.findViewById(R.id.ll_re_booking).performClick();
        TestSupport.advance(10);
        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "预约已锁定"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // One more second passes to confirm that no booking screen was started behind the dialog.
        TestSupport.advance(1000);
        assertNull(TestSupport.nextStarted(tab.main));
    }
}
