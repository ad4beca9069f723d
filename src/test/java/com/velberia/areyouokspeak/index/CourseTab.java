package com.velberia.areyouokspeak.index;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.util.Utils;
import com.velberia.areyouokspeak.index.viewmodel.BaseClassViewModel;
import com.velberia.areyouokspeak.index.viewmodel.FinishedClassViewModel;
import com.velberia.areyouokspeak.index.viewmodel.WaitingForBookingViewModel;
import com.velberia.areyouokspeak.index.viewmodel.WaitingForClassViewModel;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The course tab as a user reaches it: the main screen of a seed user, its lists and rows. */
final class CourseTab {

    final ActivityController<MainActivity> controller;
    final MainActivity main;
    final MyCourseFragment course;

    private CourseTab(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.main = controller.get();
        MyCourseFragment found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            found = f instanceof MyCourseFragment ? (MyCourseFragment) f : found;
        }
        course = found;
    }

    /** Logs the seed user in (after any earlier one), opens the main screen and waits for the three lists. */
    static CourseTab open(String token) {
        Utils.clearLoginState();
        TestSupport.loginAs(token, true);
        CourseTab tab = new CourseTab(Robolectric.buildActivity(MainActivity.class).setup());
        tab.waitLoaded();
        return tab;
    }

    /** The same screen after the activity is recreated (as a rotation does), its lists loaded again. */
    CourseTab recreate() {
        CourseTab tab = new CourseTab(controller.recreate());
        tab.waitLoaded();
        return tab;
    }

    void waitLoaded() {
        TestSupport.waitFor("the class lists", () -> course.mBinding.includeLoading.animationView.getVisibility() == View.GONE
                && list(0).getAdapter().getItemCount() > 0 && list(1).getAdapter().getItemCount() > 0
                && list(2).getAdapter().getItemCount() > 0);
    }

    /** The RecyclerView of tab i (0 waiting for class, 1 not booked, 2 finished). */
    RecyclerView list(int i) {
        Fragment f = course.getChildFragmentManager().getFragments().get(i);
        return f.getView().findViewById(R.id.recycler_view);
    }

    /** The last answer tab i got: its page of classes, or null for a failure. */
    Object answer(int i) {
        Class<? extends BaseClassViewModel> type = i == 0 ? WaitingForClassViewModel.class
                : i == 1 ? WaitingForBookingViewModel.class : FinishedClassViewModel.class;
        Fragment f = course.getChildFragmentManager().getFragments().get(i);
        return ViewModelProviders.of(f).get(type).getClassDataList().getValue();
    }

    /** Pulls the course tab down with a finger from its top, past the refresh distance, and lets go. */
    void pull() {
        View layout = course.mBinding.refreshLayout;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {1, 100, 400, 400};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], layout.getWidth() / 2f, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Pulls the course tab down and waits until the three lists have answered again. */
    void refresh() {
        Object[] before = {answer(0), answer(1), answer(2)};
        pull();
        TestSupport.waitFor("the lists reloaded", () -> answer(0) != before[0] && answer(1) != before[1] && answer(2) != before[2]);
    }

    /** Row pos of tab i, scrolled into view. */
    View row(int tab, int pos) {
        RecyclerView list = list(tab);
        list.scrollToPosition(pos);
        TestSupport.advance(50);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** How many requests for the list named type the server got with this token. */
    static long listRequests(String type, String token) {
        return StubServer.requests().stream().filter(r -> r.contains("/weixin/pt/list/" + type + "?") && r.contains("token=" + token)).count();
    }

    /** Waits for the next screen (or outside intent) the main screen starts and takes it. */
    Intent started() {
        TestSupport.waitFor("a started screen", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        return TestSupport.nextStarted(main);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Puts back what tests change in the app's static state. */
    static void reset() {
        MainActivity.sArrangeTime = 3 * 60 * 60;
        Kapp.mIsStatMode = false;
    }
}
