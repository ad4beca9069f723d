/*
 * Opens MainActivity under different stored logins. With a known token it must call the update
 * check and send a startup config report. With an unknown token it must clear the stored login and
 * return to LoginActivity. It must also take the booking-lock window from the server. closeMain
 * destroys each screen after its test so that its receivers stop.
 */
package com.velberia.areyouokspeak.account;

import com.velberia.areyouokspeak.WeChatHost;
import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.login.LoginActivity;
import com.velberia.areyouokspeak.util.SharedPreferencesUtil;
import com.velberia.areyouokspeak.util.Utils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 6 and 7: the main screen checks the stored session and loads the booking-lock window. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Its course tab's receivers would otherwise get later tests' broadcasts. */
    @After
    public void closeMain() {
        // The controller is taken through pause, stop and destroy in lifecycle order.
        controller.pause().stop().destroy();
    }

    @Test
    public void validSessionChecksForUpdatesAndReportsStartup() {
        TestSupport.loginAs("tok-alice", true);
        String device = Utils.getUUID();
        MainActivity main = startMain();
        // Both conditions must hold in the same poll. The update request is matched by its path
        // and this device's UUID, and the report by scene, UUID and the seed user's uid u1001.
        TestSupport.waitFor("the update check and the startup report", () -> StubServer.requests().stream()
                .anyMatch(r -> r.startsWith("GET api.example/weixin/app/update/android") && r.contains(device))
                && StubServer.configReports().stream().anyMatch(r -> "startup".equals(r.get("scene"))
                && device.equals(r.get("uuid")) && "u1001".equals(r.get("uid"))));
        assertFalse(main.isFinishing());
        assertTrue(Utils.isLogin());
    }

    @Test
    public void unknownTokenClearsTheLoginAndGoesBackToLogin() {
        // The server does not know this token. The mobile-bind flag is set too, so the test can
        // show that it is cleared along with the identity choice.
        TestSupport.loginAs("i3-unknown-token", true);
        Utils.saveBindMobile(RuntimeEnvironment.getApplication(), true);
        MainActivity main = startMain();
        TestSupport.waitFor("the session check", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), WeChatHost.nextStarted().getComponent().getClassName());
        assertFalse(Utils.isLogin());
        assertEquals("", SharedPreferencesUtil.getString(main, "is_identity_choose", ""));
        assertFalse(SharedPreferencesUtil.getBoolean(main, "are_you_ok_mobile_bind", false));
    }

    @Test
    public void bookingLockWindowComesFromTheServer() {
        TestSupport.loginAs("tok-alice", true);
        // sArrangeTime is static and outlives a test, so it is zeroed first; otherwise an earlier
        // value could satisfy the wait at once.
        MainActivity.sArrangeTime = 0;
        startMain();
        TestSupport.waitFor("the app config", () -> MainActivity.sArrangeTime == 10800);
    }
}
