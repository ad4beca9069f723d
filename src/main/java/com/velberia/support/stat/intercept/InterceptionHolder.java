package com.velberia.support.stat.intercept;

/**
 * Process-wide holder for one optional Interception. It stays null until set, so callers check
 * before each use.
 */
public class InterceptionHolder {

    private Interception mInterception;

    private InterceptionHolder() {

    }

    public static InterceptionHolder getInstance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private final static InterceptionHolder sInstance = new InterceptionHolder();
    }

    public void setInterception(Interception interception) {
        mInterception = interception;
    }

    public Interception getInterception() {
        return mInterception;
    }
}
