/*
 * Covers WeChat login from LoginActivity and the handling of WeChat's replies in WXEntryActivity,
 * with WeChatHost playing WeChat. A login test installs the package, taps the button and reads
 * back the SendAuth request the app started toward WeChat. It then answers through
 * WeChatHost.answer, so the SDK's own intent reaches WXEntryActivity. LocalBroadcastManager is a
 * singleton, so freshBroadcasts resets it before each test and closeLoginScreens destroys every
 * login screen still alive afterwards.
 */
package com.velberia.areyouokspeak.account;

import com.velberia.areyouokspeak.WeChatHost;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.identity.IdentityActivity;
import com.velberia.areyouokspeak.login.LoginActivity;
import com.velberia.areyouokspeak.login.WeixinLogin;
import com.velberia.areyouokspeak.util.SharedPreferencesUtil;
import com.velberia.areyouokspeak.util.Utils;
import com.velberia.areyouokspeak.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 3 and 4: WeChat login from the login screen, and WeChat's results in WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Holds every controller that openLogin opened, so closeLoginScreens can find the ones a test
     * left alive.
     */
    private final List<ActivityController<LoginActivity>> screens = new ArrayList<>();

    @Before
    public void freshBroadcasts() throws Exception {
        WeChatHost.freshBroadcasts();
    }

    /** Login screens left open would still take WeChat's login broadcasts. */
    @After
    public void closeLoginScreens() {
        for (ActivityController<LoginActivity> c : screens) {
            // Skips screens the test already destroyed, such as the first screen in
            // aReusedCodeIsRefusedAndTheUserCanTryAgain.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    private ActivityController<LoginActivity> openLogin() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        screens.add(c);
        return c;
    }

    /** Taps the WeChat button; returns the auth request the app sent to WeChat. */
    private static SendAuth.Req tapLogin(LoginActivity login) {
        login.findViewById(R.id.btn_wx_login).performClick();
        Intent toWeChat = WeChatHost.nextStarted();
        assertEquals(WeChatHost.PACKAGE, toWeChat.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras, so the test sees the scope and state
        // the app actually sent.
        return new SendAuth.Req(toWeChat.getExtras());
    }

    /** WeChat grants the login with the code. */
    private static void grant(SendAuth.Req req, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The reply carries the request's own state back.
        resp.state = req.state;
        WeChatHost.answer(WXEntryActivity.class, resp);
    }

    @Test
    public void wechatLoginStoresTheUserAndOpensMain() throws Exception {
        WeChatHost.install();
        LoginActivity login = openLogin().get();
        SendAuth.Req req = tapLogin(login);
        assertEquals("snsapi_userinfo", req.scope);
        // A second tap while the first login is still pending must only show the please-wait
        // toast.
        login.findViewById(R.id.btn_wx_login).performClick();
        assertTrue(TestSupport.toastShows(login.getString(R.string.str_is_logining_please_wait)));

        grant(req, "i3-grace-code-1");
        TestSupport.waitFor("the login reply", login::isFinishing);
        assertEquals(MainActivity.class.getName(), WeChatHost.nextStarted().getComponent().getClassName());
        assertTrue(TestSupport.toastShows("登录成功"));
        // Only the length of the stored token is checked, because the server supplies its value.
        assertTrue(Utils.getUserToken().length() > 8);
        assertEquals("true", SharedPreferencesUtil.getString(login, "is_identity_choose", ""));
        assertTrue(SharedPreferencesUtil.getBoolean(login, "are_you_ok_mobile_bind", false));
        // The login report is polled for by scene and uid i3-u1, since it arrives on its own
        // schedule after main opens.
        TestSupport.waitFor("the login report", () -> StubServer.configReports().stream()
                .anyMatch(r -> "login".equals(r.get("scene")) && "i3-u1".equals(r.get("uid"))));
    }

    @Test
    public void loginIsRefusedWithoutWeChatOrNetwork() {
        // WeChat is not installed here, so the first tap must show the not-installed toast. The
        // active network is then removed, and the next tap must report a login failure. Neither
        // tap may queue a start intent.
        LoginActivity login = openLogin().get();
        login.findViewById(R.id.btn_wx_login).performClick();
        assertTrue(TestSupport.toastShows(login.getString(R.string.str_wx_client_not_installed)));
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.btn_wx_login).performClick();
        assertTrue(TestSupport.toastShows(login.getString(R.string.str_login_fail)));
        assertNull(WeChatHost.nextStarted());
    }

    @Test
    public void aReusedCodeIsRefusedAndTheUserCanTryAgain() throws Exception {
        WeChatHost.install();
        ActivityController<LoginActivity> first = openLogin();
        // The same code is granted twice. The first grant logs in and routes to IdentityActivity.
        // clearLoginState then logs out, so the second attempt starts from nothing.
        grant(tapLogin(first.get()), "i3-once-code");
        TestSupport.waitFor("the first login", first.get()::isFinishing);
        assertEquals(IdentityActivity.class.getName(), WeChatHost.nextStarted().getComponent().getClassName());
        first.pause().stop().destroy();
        Utils.clearLoginState();

        LoginActivity again = openLogin().get();
        grant(tapLogin(again), "i3-once-code");
        // A refused login changes no screen, so the test waits for the view model's isLogging flag
        // to drop instead.
        WeixinLogin model = ViewModelProviders.of(again).get(WeixinLogin.class);
        TestSupport.waitFor("the refused login", () -> !model.isLogging());
        assertFalse(again.isFinishing());
        assertFalse(Utils.isLogin());
        assertNull(WeChatHost.nextStarted());
        // tapLogin asserts that the app reaches WeChat again, which shows the refusal left the
        // button usable.
        tapLogin(again);
    }

    @Test
    public void wechatResultsShowToastsAndReportLogins() {
        // freshBroadcasts has already replaced the manager, so this receiver only hears broadcasts
        // sent during this test.
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("are_you_ok_weixin_login"));
        // Each row gives the response type, its error code, the expected toast (or null for none),
        // and the expected state in the login broadcast (or null when no broadcast may be sent).
        // For example, a granted SendAuth broadcasts state 1 with the code, a cancelled one toasts
        // and broadcasts state 0, and share replies only toast.
        Object[][] cases = {
                {new SendAuth.Resp(), BaseResp.ErrCode.ERR_OK, null, 1},
                {new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL, "取消了微信登录", 0},
                {new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED, "取消了微信登录", 0},
                {new SendAuth.Resp(), BaseResp.ErrCode.ERR_SENT_FAILED, "登录失败,未知失败", 0},
                {new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL, "分享取消", null},
                {new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED, "分享失败,验证失败", null},
                {new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK, "微信分享成功", null},
                {new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_COMM, "分享失败,未知失败", null},
        };
        for (Object[] c : cases) {
            BaseResp resp = (BaseResp) c[0];
            resp.errCode = (Integer) c[1];
            if (resp instanceof SendAuth.Resp) {
                ((SendAuth.Resp) resp).code = "i3-result-code";
            }
            // Clearing the list for each case means each case counts only its own broadcast.
            received.clear();
            WXEntryActivity entry = WeChatHost.answer(WXEntryActivity.class, resp);
            ShadowLooper.idleMainLooper();
            assertTrue(entry.isFinishing());
            if (c[2] != null) {
                assertTrue(c[2] + " toast", TestSupport.toastShows((String) c[2]));
            }
            assertEquals(c[3] == null ? 0 : 1, received.size());
            if (c[3] != null) {
                assertEquals(c[3], received.get(0).getIntExtra("state", -1));
                // The code travels only with state 1; with state 0 the code extra must be null.
                assertEquals(c[3].equals(1) ? "i3-result-code" : null, received.get(0).getStringExtra("code"));
            }
        }
    }
}
