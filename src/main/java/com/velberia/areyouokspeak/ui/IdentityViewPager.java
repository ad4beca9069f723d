package com.velberia.areyouokspeak.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 身份选择页的ViewPager：只能通过选择选项前进、点击返回后退，手势滑动不翻页，
 * 这样当前页总是发出选择的那一页。
 */
public class IdentityViewPager extends ViewPager {

    public IdentityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves taps to the option rows inside the page.
        return false;
    }
}
