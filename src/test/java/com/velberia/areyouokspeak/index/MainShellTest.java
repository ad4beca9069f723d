/*
 * Robolectric test of the main screen's bottom navigation. Clicking a tab or calling selectMainTab
 * moves the main pager, and in stat mode showing the recommend or user-centre tab uploads an event
 * to the stub server. Two back presses exit the screen. CourseTab opens the screen, and
 * CourseTab.reset in the After hook turns stat mode back off.
 */
package com.velberia.areyouokspeak.index;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.application.Kapp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 9: the main shell's bottom navigation over the course, recommend and user-centre pages. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @After
    public void reset() {
        CourseTab.reset();
    }

    /**
     * Scans every stat upload the stub server received, reading its events value as text and
     * matching the event name as a substring.
     */
    private static boolean uploaded(String event) {
        for (Map<String, Object> upload : StubServer.statUploads()) {
            if (String.valueOf(upload.get("events")).contains(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tabsSwitchPagesAndTwoBacksExit() {
        // Stat mode is set before the screen opens so its events are sent.
        Kapp.mIsStatMode = true;
        CourseTab tab = CourseTab.open("tok-alice");
        ViewGroup nav = tab.main.bottomNavigation;
        ViewPager pager = tab.main.findViewById(R.id.view_pager);
        assertEquals(3, nav.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(TestSupport.showsText(nav.getChildAt(0), tab.main.getString(R.string.str_second_tab)));

        nav.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Uploads happen asynchronously, so the event is polled for.
        TestSupport.waitFor("the recommend tab's event", () -> uploaded("recommend_show"));
        nav.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        TestSupport.waitFor("the user centre tab's event", () -> uploaded("my_show"));
        tab.main.selectMainTab(1);
        assertEquals(1, pager.getCurrentItem());
        // Index 7 is outside 0 to 2, and the screen falls back to tab 0.
        tab.main.selectMainTab(7);
        assertEquals("an unknown tab falls back to the course tab", 0, pager.getCurrentItem());

        tab.main.onBackPressed();
        // A first back press only shows a toast; the screen keeps running.
        assertFalse(tab.main.isFinishing());
        assertTrue(TestSupport.toastShows("再按一次退出"));
        tab.main.onBackPressed();
        assertTrue("a second back within 2 s exits", tab.main.isFinishing());
    }
}
