/*
 * Tests BindMobileActivity as the booking gate opens it, against the server that TestSupport
 * starts. Each test types into the screen's fields and clicks its buttons. It then either waits
 * for the server's reply through waitFor or moves the paused looper's clock with advance to drive
 * the countdown. The successful case reads the generated SMS code back from StubServer and checks
 * both the local mobile-bind flag and the server's isVerified. The refusal cases check the warning
 * row and the absence of a request.
 */
package com.velberia.areyouokspeak.account;

import com.velberia.areyouokspeak.WeChatHost;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velberia.areyouokspeak.BindMobileActivity;
import com.velberia.areyouokspeak.ChooseClassInfoActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.util.SharedPreferencesUtil;
import com.velberia.areyouokspeak.util.Utils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 8: binding a mobile number by SMS code (seed user erin, who has none), and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {

    private BindMobileActivity screen;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Opened as the booking gate opens it, for the camp's next class. */
    @Before
    public void open() {
        TestSupport.loginAs("tok-erin", true);
        // startThisActivity only queues an intent from a throwaway Activity. The screen is then
        // built from that queued intent, so extras such as "c100" reach it as the app passes them.
        BindMobileActivity.startThisActivity(Robolectric.setupActivity(Activity.class), true, "c100", "tr106", false, 0);
        screen = Robolectric.buildActivity(BindMobileActivity.class, WeChatHost.nextStarted()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private TextView view(int id) {
        return screen.findViewById(id);
    }

    private void sendCode(String phone) {
        type(R.id.et_mobile_num, phone);
        view(R.id.btn_get_code).performClick();
        // Waiting on the countdown row's visibility, rather than for a fixed time, gives the reply
        // time to arrive from another thread.
        TestSupport.waitFor("the SMS code", () -> view(R.id.tv_time).getVisibility() == View.VISIBLE);
    }

    private boolean warns(int text) {
        // A warning counts only when the row is visible and its text equals the given string
        // resource.
        return screen.findViewById(R.id.warning_layout).getVisibility() == View.VISIBLE
                && screen.getString(text).contentEquals(view(R.id.tv_warning).getText());
    }

    @Test
    public void smsCodeBindsTheNumberAndGoesOnToBooking() {
        sendCode("13900000301");
        assertEquals(View.GONE, view(R.id.btn_get_code).getVisibility());
        // Countdown traced: right after sending it reads 60s. One advanced second gives 59s. After
        // 59000 ms more, 60 s in all, the row is hidden and the send button is back.
        assertEquals("60s", view(R.id.tv_time).getText().toString());
        TestSupport.advance(1000);
        assertEquals("59s", view(R.id.tv_time).getText().toString());
        TestSupport.advance(59000);
        assertEquals(View.VISIBLE, view(R.id.btn_get_code).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_time).getVisibility());

        // lastSmsCode returns the code the server recorded for this number, so the verification
        // uses the right code without guessing it.
        type(R.id.et_sms_num, StubServer.lastSmsCode("13900000301"));
        view(R.id.btn_verify).performClick();
        TestSupport.waitFor("the verification", screen::isFinishing);
        Intent booking = WeChatHost.nextStarted();
        assertEquals(ChooseClassInfoActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("c100", booking.getStringExtra("campId"));
        assertTrue(SharedPreferencesUtil.getBoolean(screen, "are_you_ok_mobile_bind", false));
        // The server must also agree: erin's user info has to report isVerified, not only the
        // local flag.
        assertTrue(IdentityTest.userInfo("tok-erin").optBoolean("isVerified"));
    }

    @Test
    public void wrongSmsCodeShowsTheWarningRow() {
        sendCode("13900000302");
        String code = StubServer.lastSmsCode("13900000302");
        // The typed code always differs from the one sent: 111111 if the sent code was 000000,
        // otherwise 000000.
        type(R.id.et_sms_num, code.equals("000000") ? "111111" : "000000");
        view(R.id.btn_verify).performClick();
        TestSupport.waitFor("the refusal", () -> warns(R.string.verification_code_error));
        assertFalse(screen.isFinishing());
        assertFalse(SharedPreferencesUtil.getBoolean(screen, "are_you_ok_mobile_bind", false));
    }

    @Test
    public void numberThatIsNot11DigitsIsRefusedBeforeSending() {
        // Ten digits first, then an 11-character string that holds only 9 digits; each must be
        // refused on the screen with mobile_error.
        type(R.id.et_mobile_num, "1390000030");
        view(R.id.btn_get_code).performClick();
        assertTrue(warns(R.string.mobile_error));
        type(R.id.et_mobile_num, "139 0000 30");
        type(R.id.et_sms_num, "123456");
        view(R.id.btn_verify).performClick();
        assertTrue(warns(R.string.mobile_error));
        String device = Utils.getUUID();
        // None of the server's recorded phone-verify requests may carry this device's UUID, so
        // both refusals happened before any request was sent.
        assertFalse(StubServer.requests().stream().anyMatch(r -> r.contains("/weixin/verify/phone") && r.contains(device)));
    }
}
