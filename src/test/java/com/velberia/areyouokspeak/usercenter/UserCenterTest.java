/*
 * Drives the main screen's user centre tab under Robolectric. mainOnUserCentre stores a login, a
 * nick name and an avatar URL in shared preferences before building MainActivity, so the tab finds
 * them when it first draws. Each test then clicks views and checks labels, started intents, the
 * clipboard and the stored user. The static Kapp.mIsStatMode is shared across tests and is reset
 * after each one, and the logout test builds a second MainActivity to see the logged-out row.
 */
package com.velberia.areyouokspeak.usercenter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberia.areyouokspeak.InnerWebViewActivity;
import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.login.LoginActivity;
import com.velberia.areyouokspeak.util.SharedPreferencesUtil;
import com.velberia.areyouokspeak.util.Utils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 16: the user centre tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any activity in these tests is built.
        TestSupport.server();
    }

    /** Alice's login as LoginActivity stores it, then the main screen on its user centre tab. */
    static MainActivity mainOnUserCentre() {
        // Everything is stored before buildActivity, so the screen that setup() creates already
        // sees a logged-in user with a name and avatar.
        TestSupport.loginAs("tok-alice", true);
        SharedPreferencesUtil.saveString(Kapp.getApplication(), "are_you_ok_user_name", "Alice");
        SharedPreferencesUtil.saveString(Kapp.getApplication(), "are_you_ok_user_avatar", "http://cache.example/img/avatar/u1001.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the user centre tab; the advance lets work posted by the tab switch run
        // before the views are read.
        main.selectMainTab(2);
        TestSupport.advance(10);
        return main;
    }

    @After
    public void statModeOff() {
        // a static of the app: later tests in this JVM must not send every event at once
        Kapp.mIsStatMode = false;
    }

    @Test
    public void profileVersionPagesUidAndStatMode() {
        MainActivity main = mainOnUserCentre();
        assertEquals("Alice", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
        // The avatar comes from the stored URL asynchronously, so the test polls until the
        // ImageView holds a bitmap instead of asserting at once.
        TestSupport.waitFor("the avatar", () -> ((ImageView) main.findViewById(R.id.iv_avatar)).getDrawable() instanceof BitmapDrawable);
        assertEquals("当前版本 1.0.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());

        main.findViewById(R.id.rl_qa).performClick();
        // nextStarted yields started intents in order, so each check has to follow its own click.
        Intent faq = TestSupport.nextStarted(main);
        assertEquals(InnerWebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("常见Q&A", faq.getStringExtra("web_title"));
        main.findViewById(R.id.rl_feedback).performClick();
        Intent feedback = TestSupport.nextStarted(main);
        // The feedback page gets the stored token, tok-alice, as a query after the #/feedback
        // route.
        assertTrue(feedback.getStringExtra("web_url").endsWith("#/feedback?token=tok-alice"));

        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long click on the about row copies the uid to the clipboard.
        main.findViewById(R.id.rl_about).performLongClick();
        assertEquals(Utils.getUid(), cm.getText().toString());

        // Seven taps leave stat mode off and the eighth turns it on, so the assertFalse depends on
        // this loop count being one short of the threshold.
        for (int i = 0; i < 7; i++) {
            main.findViewById(R.id.view_stat).performClick();
        }
        assertFalse(Kapp.mIsStatMode);
        main.findViewById(R.id.view_stat).performClick();
        assertTrue(Kapp.mIsStatMode);
        // Turning stat mode on also copies a stat URL ending in the device UUID, overwriting the
        // uid copied above.
        assertEquals("http://192.168.37.73/test/stat/" + Utils.getUUID(), cm.getText().toString());
    }

    @Test
    public void logoutClearsTheStoredUser() {
        MainActivity main = mainOnUserCentre();
        main.findViewById(R.id.tv_logout).performClick();
        // Logout first shows a confirmation dialog; the advance lets it appear before the shown
        // dialogs are searched.
        TestSupport.advance(10);
        // the app update dialog may come up after this one, so the logout dialog is found by its button
        ShadowDialog.getShownDialogs().stream().<View>map(d -> d.findViewById(R.id.tv_confirm))
                .filter(v -> v != null).findFirst().get().performClick();
        // Confirming clears the login flag, the stored nick name and avatar read back as empty
        // strings, the screen finishes and the login screen is started.
        assertFalse(Utils.isLogin());
        assertEquals("", Utils.getUserNickName());
        assertEquals("", Utils.getUserAvatar());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());

        // Logged out, the user centre's top row leads to the login screen.
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        out.selectMainTab(2);
        TestSupport.advance(10);
        assertEquals("点击登录", ((TextView) out.findViewById(R.id.tv_nick_name)).getText().toString());
        out.findViewById(R.id.ll_user_info).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(out).getComponent().getClassName());
    }
}
