// Stand-in for Getui push (com.igexin.sdk.PushManager). The push cloud is not rebuilt: initialize
// gives the app a client id and starts its push service; the registered intent service, alias and
// tags are recorded; deliverTransmitMessage plays the cloud by starting the intent service with a
// transmitted message.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> mIntentServiceClass;
    private String mClientId;
    private String mAlias;
    private final List<String> mTags = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
        }
        context.startService(new Intent(context, userServiceClass));
    }

    /** Records the app's intent service and hands it the client id (initialize comes first). */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        mIntentServiceClass = serviceClass;
        context.startService(new Intent(context, serviceClass).putExtra(GTIntentService.EXTRA_CLIENT_ID, mClientId));
    }

    public synchronized void bindAlias(Context context, String alias) {
        mAlias = alias;
    }

    public synchronized void setTag(Context context, Tag[] tags, String sn) {
        mTags.clear();
        for (Tag tag : tags) {
            mTags.add(tag.getName());
        }
    }

    public synchronized String getAlias() {
        return mAlias;
    }

    public synchronized List<String> getTags() {
        return mTags;
    }

    public synchronized Class<? extends GTIntentService> getIntentServiceClass() {
        return mIntentServiceClass;
    }

    /**
     * Plays the push cloud: hands a transmitted message's payload to the registered intent service.
     * Returns whether the service was started.
     */
    public synchronized boolean deliverTransmitMessage(Context context, byte[] payload) {
        return context.startService(new Intent(context, mIntentServiceClass)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload)) != null;
    }
}
