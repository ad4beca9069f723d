// Stand-in for Getui push (com.igexin.sdk.PushManager). The push cloud is not rebuilt: this records
// initialization (starting the app's push service), the registered intent service, the client id,
// alias and tags, and deliverTransmitMessage plays the cloud by starting the intent service with a
// transmitted message.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "gt_push_stand_in";
    // Codes the SDK's setTag answers with.
    private static final int TAG_SUCCESS = 0;
    private static final int TAG_NOT_INITIALIZED = 20004;
    private static final int TAG_NULL = 20006;

    private Class<? extends GTIntentService> mIntentServiceClass;
    private String mClientId;
    private String mAlias;
    private final List<String> mTags = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mClientId = sp.getString("cid", null);
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", mClientId).apply();
        }
        if (userServiceClass != null) {
            app.startService(new Intent(app, userServiceClass));
        }
        sendClientId(app);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        mIntentServiceClass = serviceClass;
        sendClientId(context);
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        if (mClientId == null || alias == null || alias.isEmpty()) {
            return false;
        }
        mAlias = alias;
        return true;
    }

    public synchronized int setTag(Context context, Tag[] tags, String sn) {
        if (mClientId == null) {
            return TAG_NOT_INITIALIZED;
        }
        if (tags == null || tags.length == 0) {
            return TAG_NULL;
        }
        mTags.clear();
        for (Tag tag : tags) {
            if (tag != null && tag.getName() != null && !mTags.contains(tag.getName())) {
                mTags.add(tag.getName());
            }
        }
        return TAG_SUCCESS;
    }

    public synchronized String getClientid(Context context) {
        return mClientId;
    }

    public synchronized String getAlias() {
        return mAlias;
    }

    public synchronized List<String> getTags() {
        return Collections.unmodifiableList(new ArrayList<>(mTags));
    }

    public synchronized Class<? extends GTIntentService> getIntentServiceClass() {
        return mIntentServiceClass;
    }

    /**
     * Plays the push cloud: hands a transmitted message's payload to the registered intent service.
     * Returns false when the SDK is not initialized or no intent service is registered.
     */
    public synchronized boolean deliverTransmitMessage(Context context, byte[] payload) {
        if (mClientId == null || mIntentServiceClass == null) {
            return false;
        }
        Intent intent = new Intent(context, mIntentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE_DATA);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        return context.startService(intent) != null;
    }

    private void sendClientId(Context context) {
        if (mClientId != null && mIntentServiceClass != null) {
            Intent intent = new Intent(context, mIntentServiceClass);
            intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID);
            intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, mClientId);
            context.startService(intent);
        }
    }
}
