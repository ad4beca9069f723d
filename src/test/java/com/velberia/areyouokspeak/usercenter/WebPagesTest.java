/*
 * Checks two screens that host a BaseWebView: the main screen's recommend tab and
 * InnerWebViewActivity opened from the user centre's Q&A row. engineOf reaches the platform
 * WebView inside the container, and Robolectric's ShadowWebView records the loaded URL and the
 * lifecycle calls the container passes on. The second test reuses UserCenterTest.mainOnUserCentre
 * and hands the started intent to a new activity controller, since Robolectric does not launch
 * started activities by itself.
 */
package com.velberia.areyouokspeak.usercenter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.velberia.areyouokspeak.InnerWebViewActivity;
import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 18 and 19: the recommend tab's web page and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any activity is built.
        TestSupport.server();
    }

    /** The engine's view inside a BaseWebView found by id. */
    static WebView engineOf(View root) {
        // Takes the WebView as child 0 of the web_view container; a layout that puts another view
        // first breaks this cast.
        return (WebView) ((ViewGroup) root.findViewById(R.id.web_view)).getChildAt(0);
    }

    @Test
    public void recommendTabLoadsTheCourseListWithTheToken() {
        TestSupport.loginAs("tok-alice", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Index 1 is the recommend tab; the second fragment in the manager is taken as its page,
        // so the test depends on the order the fragments were added.
        main.selectMainTab(1);
        TestSupport.advance(10);
        View page = main.getSupportFragmentManager().getFragments().get(1).getView();
        ShadowWebView engine = Shadows.shadowOf(engineOf(page));
        // The course-list route carries the stored token, tok-alice, as its query.
        assertEquals("https://app.example/index.html#/course-list?token=tok-alice", engine.getLastLoadedUrl());
        assertTrue("shown with its screen", engine.wasOnResumeCalled());

        // Pause, stop and destroy are driven one by one so each forwarded call to the WebView is
        // checked right after its own step.
        controller.pause();
        assertTrue("paused with its screen", engine.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue("destroyed with its screen", engine.wasDestroyCalled());
    }

    @Test
    public void innerPageShowsTitleAndProgressAndClosesOnBroadcast() {
        MainActivity main = UserCenterTest.mainOnUserCentre();
        main.findViewById(R.id.rl_qa).performClick();
        // The intent started by the Q&A click is passed to buildActivity, so the page gets the
        // title and URL extras the click put in.
        InnerWebViewActivity page = Robolectric.buildActivity(InnerWebViewActivity.class, TestSupport.nextStarted(main)).setup().get();
        assertTrue(TestSupport.showsText(page.getWindow().getDecorView(), "常见Q&A"));
        WebView engine = engineOf(page.getWindow().getDecorView());
        assertEquals("https://mp.weixin.qq.com/s/2Ko_XPdZLGh7p9zr7z6bSQ", Shadows.shadowOf(engine).getLastLoadedUrl());

        ProgressBar bar = page.findViewById(R.id.progressbar);
        // Progress is fed straight into the page's WebChromeClient: below 100 the bar shows and
        // follows the value, at 100 it is hidden.
        Shadows.shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        Shadows.shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 100);
        assertEquals(View.GONE, bar.getVisibility());

        assertFalse(page.isFinishing());
        // LocalBroadcastManager delivers through a posted message, so the advance lets the page's
        // receiver run before isFinishing is checked.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("are_you_ok_finish_web"));
        TestSupport.advance(10);
        assertTrue(page.isFinishing());
    }
}
