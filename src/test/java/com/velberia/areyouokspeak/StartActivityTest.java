/*
 * Checks where the splash screen sends the user, with one test for each kind of stored login.
 * routeAfterSplash builds StartActivity on a paused main looper, so nothing runs until advance
 * moves the clock. The three tests differ only in what TestSupport.loginAs stored beforehand.
 */
package com.velberia.areyouokspeak;

import android.content.Intent;

import com.velberia.areyouokspeak.identity.IdentityActivity;
import com.velberia.areyouokspeak.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the splash routes after two seconds by the stored login. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static String routeAfterSplash() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        // Back is pressed before any time passes, so the later isFinishing check shows that back
        // did not close the splash.
        activity.onBackPressed();
        // 1900 ms and then 200 more bracket the two-second delay: at 1900 nothing is queued, and
        // by 2100 the route must be queued and the splash finishing.
        TestSupport.advance(1900);
        assertNull("nothing opens before two seconds", TestSupport.nextStarted(activity));
        assertFalse("back is ignored", activity.isFinishing());
        TestSupport.advance(200);
        Intent next = TestSupport.nextStarted(activity);
        assertTrue(activity.isFinishing());
        // If nothing was started by 2100 ms, next is null and this line throws, which fails the
        // test.
        return next.getComponent().getClassName();
    }

    @Test
    public void noTokenGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void tokenWithoutIdentityGoesToIdentity() {
        // With false, loginAs stores the token and name but no is_identity_choose entry.
        TestSupport.loginAs("tok-erin", false);
        assertEquals(IdentityActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void tokenWithIdentityGoesToMain() {
        TestSupport.loginAs("tok-alice", true);
        assertEquals(MainActivity.class.getName(), routeAfterSplash());
    }
}
