/*
 * Covers sharing a generated study card to the WeChat timeline and paying for a camp with WeChat.
 * WeChatHost is installed before each test: intents sent to the WeChat package are read back from
 * it, and replies reach the app's entry activities through WeChatHost.answer. A payment's outcome
 * depends on both the client result and the order state on the stub server. The tests call the
 * server's notify endpoint directly to mark an order paid, and count the app's status checks from
 * the request log.
 */
package com.velberia.areyouokspeak.afterclass;

import com.velberia.areyouokspeak.WeChatHost;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.ShareActivity;
import com.velberia.areyouokspeak.TestSupport;
import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.pay.PayActivity;
import com.velberia.areyouokspeak.util.Const;
import com.velberia.areyouokspeak.util.MD5Calculator;
import com.velberia.areyouokspeak.wxapi.WXEntryActivity;
import com.velberia.areyouokspeak.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 24 and 25: sharing a study card to WeChat and paying with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPayTest {

    /**
     * Holds the pay screen's controller so closePay can destroy it. JUnit makes a new instance for
     * each test, so this is only non-null when the current test opened the pay screen.
     */
    private ActivityController<PayActivity> pay;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void weChat() throws Exception {
        WeChatHost.install();
    }

    /** The pay screen's view model listens for WeChat's result until the screen is destroyed. */
    @After
    public void closePay() {
        if (pay != null) {
            // Steps run in lifecycle order (pause, then stop, then destroy), which is the order
            // Robolectric's controller expects for a resumed activity.
            pay.pause().stop().destroy();
        }
    }

    @Test
    public void shareAStudyCard() {
        TestSupport.loginAs("tok-i6-ivy", true);
        Intent intent = new Intent(Kapp.getApplication(), ShareActivity.class).putExtra("campId", "c100").putExtra("trainId", "tr101");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        EditText reply = share.findViewById(R.id.et_reply);
        // The reply field fills once the share data arrives, so a non-empty length marks the end
        // of loading.
        TestSupport.waitFor("the share card", () -> reply.length() > 0);
        assertEquals("我在「30天口语突破营」完成了「Greetings and Introductions」，坚持每天开口说英语！", reply.getText().toString());
        // The expected count text is built from the app's own string resource with 3, so the check
        // follows whatever that resource says.
        assertEquals(share.getString(R.string.finish_class_count, 3), ((TextView) share.findViewById(R.id.tv_finish_count)).getText().toString());

        reply.setText("今天学会了自我介绍");
        share.findViewById(R.id.btn_share).performClick();
        // Rebuilds the card's path the app writes to: the net directory, then the MD5 of the camp
        // id, then .png. The test decodes that file to check the drawn image.
        File card = new File(Const.NET_DIRECTORY + MD5Calculator.calculateMD5("c100") + ".png");
        Intent[] toWeChat = new Intent[1];
        // The lambda stores the polled intent in a one-element array because a lambda can only
        // capture effectively final locals.
        TestSupport.waitFor("the card goes to WeChat", () -> (toWeChat[0] = WeChatHost.nextStarted()) != null);
        assertTrue(TestSupport.toastShows("生成图片成功"));
        Bitmap drawn = BitmapFactory.decodeFile(card.getPath());
        assertEquals("drawn on the whole image", 1080, drawn.getWidth());
        assertEquals(WeChatHost.PACKAGE, toWeChat[0].getComponent().getPackageName());
        // Rebuilds the request from the intent's extras to check that the scene is the timeline
        // and that the image object points at the card file.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat[0].getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(card.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The reply copies the request's transaction, just as a real answer to that request would.
        resp.transaction = req.transaction;
        WXEntryActivity entry = WeChatHost.answer(WXEntryActivity.class, resp);
        assertTrue(TestSupport.toastShows("微信分享成功"));
        assertTrue(entry.isFinishing());
    }

    /** Opens the pay screen for the camp; returns the order WeChat was asked to pay. */
    private PayReq startPay(String campId) {
        TestSupport.loginAs("tok-i6-jay", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayActivity.startActivity(host, "{\"campId\":\"" + campId + "\"}");
        // The first intent read from WeChatHost is the one that opens PayActivity. The next one,
        // awaited below, is the pay request the screen sends to WeChat.
        pay = Robolectric.buildActivity(PayActivity.class, WeChatHost.nextStarted()).setup();
        Intent[] toWeChat = new Intent[1];
        TestSupport.waitFor("the pay request to WeChat", () -> (toWeChat[0] = WeChatHost.nextStarted()) != null);
        assertEquals(WeChatHost.PACKAGE, toWeChat[0].getComponent().getPackageName());
        PayReq req = new PayReq();
        // fromBundle fills the fields the tests use later, such as partnerId, prepayId and
        // extData, from the intent's extras.
        req.fromBundle(toWeChat[0].getExtras());
        return req;
    }

    /** The server's newest order. */
    private static Map<String, Object> lastOrder() {
        List<Map<String, Object>> all = StubServer.orders();
        // Expects at least one order to exist, since an empty list would make get(-1) throw.
        return all.get(all.size() - 1);
    }

    /** WeChat reports the payment to the app with this code. */
    private static void weChatPays(PayReq req, int code) {
        PayResp resp = new PayResp();
        resp.errCode = code;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        // The reply echoes the request's prepay id and extData. The WeChat pay entry activity must
        // finish once it has handled the result.
        assertTrue(WeChatHost.answer(WXPayEntryActivity.class, resp).isFinishing());
    }

    /** What WeChat's server tells the app's server about an order (only tests do this). */
    private static void weChatServerNotifies(String orderId, String result) throws Exception {
        // Posts a form-encoded body with the order id and result code. The 200 check confirms the
        // stub server accepted it before the app runs its own status check.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/wxpay/notify").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + orderId + "&result_code=" + result).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static long statusChecks(String orderId) {
        // Counts every logged request whose line contains this order's status-check path, whatever
        // its method.
        return StubServer.requests().stream().filter(r -> r.contains("/weixin/orders/check/status/" + orderId)).count();
    }

    @Test
    public void payWithWeChat() throws Exception {
        List<Intent> bought = TestSupport.listen("are_you_ok_buy_success");
        PayReq req = startPay("c300");
        Map<String, Object> order = lastOrder();
        assertEquals("i6-u2", order.get("uid"));
        assertEquals("NOTPAY", order.get("state"));
        assertEquals("1900000109", req.partnerId);

        // Notifying SUCCESS first means the server already has the order as paid when the app
        // checks its status after WeChat's OK.
        weChatServerNotifies((String) order.get("orderId"), "SUCCESS");
        weChatPays(req, BaseResp.ErrCode.ERR_OK);
        TestSupport.waitFor("the order check", () -> !bought.isEmpty());
        assertTrue(TestSupport.toastShows(pay.get().getString(R.string.str_pay_success)));
        assertTrue(pay.get().isFinishing());
    }

    private void payEndsWith(int code, String toast) {
        List<Intent> bought = TestSupport.listen("are_you_ok_buy_success");
        PayReq req = startPay("c200");
        String orderId = (String) lastOrder().get("orderId");
        weChatPays(req, code);
        // Waits on isFinishing because the toast and the finish come asynchronously. For a cancel
        // or a failure, the test then expects no status check and no purchase broadcast.
        TestSupport.waitFor(toast, () -> pay.get().isFinishing());
        assertTrue(TestSupport.toastShows(toast));
        assertEquals("no status check", 0, statusChecks(orderId));
        assertTrue(bought.isEmpty());
    }

    @Test
    public void cancelledPayment() {
        payEndsWith(BaseResp.ErrCode.ERR_USER_CANCEL, "取消支付");
    }

    @Test
    public void failedPayment() {
        payEndsWith(BaseResp.ErrCode.ERR_COMM, "支付失败");
    }

    @Test
    public void rotatedPayScreenKeepsItsOrderAndGetsTheResult() {
        PayReq req = startPay("c200");
        int orders = StubServer.orders().size();
        // recreate rebuilds the activity as a configuration change would. Comparing with the order
        // count taken before shows no new order was made, and the reply sent afterwards still
        // reaches the rebuilt screen.
        pay.recreate();
        weChatPays(req, BaseResp.ErrCode.ERR_USER_CANCEL);
        TestSupport.waitFor("the result", () -> pay.get().isFinishing());
        assertTrue(TestSupport.toastShows("取消支付"));
        assertEquals("no second order", orders, StubServer.orders().size());
    }

    @Test
    public void serverStillReportsUnpaid() {
        List<Intent> bought = TestSupport.listen("are_you_ok_buy_success");
        PayReq req = startPay("c200");
        String orderId = (String) lastOrder().get("orderId");
        weChatPays(req, BaseResp.ErrCode.ERR_OK);
        TestSupport.waitFor("the order check", () -> pay.get().isFinishing());
        // An OK from WeChat alone is not enough. Exactly one status check runs, and with no notify
        // sent the order stays NOTPAY, so the fail toast shows and nothing is bought.
        assertEquals(1, statusChecks(orderId));
        assertTrue(TestSupport.toastShows(pay.get().getString(R.string.str_pay_fail)));
        assertTrue(bought.isEmpty());
        assertEquals("NOTPAY", lastOrder().get("state"));
    }
}
