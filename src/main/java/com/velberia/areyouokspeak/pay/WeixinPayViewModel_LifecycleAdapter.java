/*
 * Routes lifecycle events from the owner to the view model. Calls flagged onAny return at once,
 * and every event other than ON_DESTROY is ignored. On ON_DESTROY it passes the owner to
 * unregisterWxReceiver, which can then skip a configuration change.
 */
package com.velberia.areyouokspeak.pay;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * Generated code
 */
public class WeixinPayViewModel_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Holds the view model whose method is invoked, not a broadcast receiver.
     */
    final WeixinPayViewModel mReceiver;

    WeixinPayViewModel_LifecycleAdapter(WeixinPayViewModel receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Without a logger the call always runs; with one, it runs only when the logger
            // approves it.
            if (!hasLogger || logger.approveCall("unregisterWxReceiver", 2)) {
                mReceiver.unregisterWxReceiver(owner);
            }
            return;
        }
    }
}
