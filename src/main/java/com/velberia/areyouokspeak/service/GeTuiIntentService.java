package com.velberia.areyouokspeak.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.velberia.areyouokspeak.MainActivity;

import java.nio.charset.StandardCharsets;

/**
 * 个推消息接收服务：透传消息的内容（JumpBean的json）交给MainActivity处理跳转
 */
public class GeTuiIntentService extends GTIntentService {

    private static final String TAG = "GeTuiIntentService";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "onReceiveClientId -> clientid = " + clientid);
    }

    /**
     * The payload goes to MainActivity as the "jumpContent" extra; a running MainActivity gets it
     * in onNewIntent, otherwise it is started and reads it in onCreate.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jumpContent", new String(msg.getPayload(), StandardCharsets.UTF_8));
        context.startActivity(intent);
    }
}
