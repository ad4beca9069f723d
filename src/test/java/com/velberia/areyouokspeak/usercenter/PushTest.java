/*
 * Robolectric tests of push registration on the main screen and of push messages delivered through
 * PushManager. push() plays the cloud's part: it delivers a payload, runs the intent service the
 * manager started, and returns the intent that service starts MainActivity with. That intent goes
 * to a new MainActivity when no screen is running, or to a running one through newIntent, and each
 * test checks which screen follows. mainOfAlice empties the service queue after registration, so a
 * later push() reads its own service intent first.
 */
package com.velberia.areyouokspeak.usercenter;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.igexin.sdk.PushManager;
import com.velberia.areyouokspeak.InnerWebViewActivity;
import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.service.GeTuiIntentService;
import com.velberia.areyouokspeak.service.GeTuiPushService;
import com.velberia.areyouokspeak.util.Const;
import com.velberia.areyouokspeak.util.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 20: Getui registration on the main screen and push messages reaching MainActivity.handlePush. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * The application shadow records started services and activities in queues that the get-next
     * calls empty one by one.
     */
    private static ShadowApplication app() {
        return Shadows.shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    /**
     * Plays the push cloud: the message goes to the registered intent service, which runs as the
     * system would run it; returns the intent it starts MainActivity with.
     */
    private static Intent push(String jumpContent) {
        // The manager must accept the payload, passed as UTF-8 bytes.
        assertTrue(PushManager.getInstance().deliverTransmitMessage(RuntimeEnvironment.getApplication(),
                jumpContent.getBytes(StandardCharsets.UTF_8)));
        Intent toService = app().getNextStartedService();
        // Runs the service as the system would: create, then one start command with flags 0 and
        // start id 1.
        Robolectric.buildService(GeTuiIntentService.class, toService).create().startCommand(0, 1);
        Intent toMain = app().getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        return toMain;
    }

    /** The main screen for Alice; the services its push registration started are checked and taken. */
    private static ActivityController<MainActivity> mainOfAlice() {
        TestSupport.loginAs("tok-alice", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The first service started by registration is the push service.
        assertEquals(GeTuiPushService.class.getName(), app().getNextStartedService().getComponent().getClassName());
        while (app().getNextStartedService() != null) {
            // the client id handed to the intent service
        }
        return controller;
    }

    @Test
    public void registersAndAPushStartsTheClass() {
        ActivityController<MainActivity> first = mainOfAlice();
        PushManager gt = PushManager.getInstance();
        // Registration sets the intent service class, an alias equal to the device UUID, and the
        // channel and version tags.
        assertSame(GeTuiIntentService.class, gt.getIntentServiceClass());
        assertEquals(Utils.getUUID(), gt.getAlias());
        assertEquals(Arrays.asList("channel:default", "version:1.0.0"), gt.getTags());
        // Destroys the first screen so the push below meets no running screen.
        first.pause().stop().destroy();

        // not running any more: the push starts it
        Intent toMain = push("{\"action\":\"jump_action_enter_class\",\"classId\":\"cls504\"}");
        // Setup with the push intent makes the new screen start the classroom at once, with the
        // logged-in token.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent classroom = TestSupport.nextStarted(main);
        assertEquals(Const.ACTION_ENTER_CLASSROOM, classroom.getAction());
        assertEquals("cls504", classroom.getStringExtra("classId"));
        assertEquals("tok-alice", classroom.getStringExtra("token"));
    }

    @Test
    public void eachPushActionReachesItsScreen() {
        ActivityController<MainActivity> controller = mainOfAlice();
        MainActivity main = controller.get();
        // Jump type 1 opens the URL inside the app's web view.
        controller.newIntent(push("{\"action\":\"jump_action_other_activity\",\"content\":{\"jumpType\":1,\"jumpUrl\":\"https://app.example/index.html#/feedback\"}}"));
        Intent inner = TestSupport.nextStarted(main);
        assertEquals(InnerWebViewActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals("https://app.example/index.html#/feedback", inner.getStringExtra("web_url"));
        // Jump type 2 hands the URL to an outside VIEW intent instead.
        controller.newIntent(push("{\"action\":\"jump_action_other_activity\",\"content\":{\"jumpType\":2,\"jumpUrl\":\"https://app.example/index.html\"}}"));
        Intent outer = TestSupport.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, outer.getAction());
        assertEquals("https://app.example/index.html", outer.getDataString());

        controller.newIntent(push("{\"action\":\"jump_action_playback\",\"classId\":\"cls502\"}"));
        Intent[] playback = new Intent[1];
        // Playback starts asynchronously; the assignment inside the lambda keeps the intent that
        // ends the wait.
        TestSupport.waitFor("the playback", () -> (playback[0] = TestSupport.nextStarted(main)) != null);
        assertEquals(Const.ACTION_PLAYBACK, playback[0].getAction());
        assertEquals("cls502", playback[0].getStringExtra("classId"));
        // A class with a single part plays part "1" without a chooser.
        assertEquals("1", playback[0].getStringExtra("part"));

        controller.newIntent(push("{\"action\":\"jump_action_playback\",\"classId\":\"cls501\"}"));
        // A class with two parts shows a chooser instead.
        TestSupport.waitFor("the playback chooser", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView parts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, parts.getCount());
        // Clicks position 1, the second entry, which is part "2".
        parts.performItemClick(parts.getChildAt(1), 1, 1);
        assertEquals("2", TestSupport.nextStarted(main).getStringExtra("part"));

        Utils.clearLoginState();
        controller.newIntent(push("{\"action\":\"jump_action_enter_class\",\"classId\":\"cls504\"}"));
        // With the login state cleared, handlePush starts nothing.
        assertNull("a logged-out user's push is dropped", TestSupport.nextStarted(main));
    }
}
