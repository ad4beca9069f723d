package com.velberia.areyouokspeak.ui;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.AttributeSet;

import org.xwalk.core.XWalkView;

/**
 * 应用内网页控件：Crosswalk的XWalkView，跟随宿主（Activity或Fragment）的生命周期
 * 暂停、恢复和销毁。
 */
public class BaseWebView extends XWalkView implements LifecycleObserver {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds this view to owner's lifecycle: timers and page run while the owner is resumed, and the
     * view is destroyed with the owner. Call before loading a page.
     */
    public void initLifeCycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onHostResume() {
        resumeTimers();
        onShow();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onHostPause() {
        pauseTimers();
        onHide();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onHostDestroy() {
        onDestroy();
    }
}
