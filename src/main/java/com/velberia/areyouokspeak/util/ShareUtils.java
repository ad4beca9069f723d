/*
 * Sends a local image file to the WeChat client through its open SDK. shareImageToWeixin first
 * shows a failure toast if the client package is not installed. It then registers the app id and
 * wraps the image path in an image message. It tags the request with a transaction id from
 * buildTransaction and picks the scene from the flag before sending.
 */
package com.velberia.areyouokspeak.util;

import android.content.Context;

import com.velberia.areyouokspeak.application.Kapp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 调用各个应用进行分享
 */
public class ShareUtils {
    public static final String TENCENT_WEIXIN_PACKAGENAME = "com.tencent.mm";

    public static void shareImageToWeixin(Context context, boolean isFriend, String imagePath) {
        if (!Utils.isAppInstalled(TENCENT_WEIXIN_PACKAGENAME)) {
            CustomToast.show(context, "微信客户端没有安装", CustomToast.TYPE_FAIL);
        }
        String appId = "YOUR_WEIXIN_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(Kapp.getApplication().getApplicationContext(), appId);
        api.registerApp(appId);
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imagePath);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("image");
        req.message = msg;
        // A true isFriend selects the timeline scene; false selects a one-to-one chat session.
        req.scene = isFriend ?
                SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * The tag is the type followed by the current epoch milliseconds, so "image" at 1234 ms gives
     * "image1234"; a null type gives just "1234".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
