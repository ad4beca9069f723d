/*
 * Holds one stored exception: its key, stack text, count, first and current times, and the app
 * version, which the constructor reads from FrequentAgent's configured context the same way
 * EventRecord does.
 */
package com.velberia.support.stat.logic.model;

import android.content.Context;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.utils.AndroidUtils;

/**
 * 异常信息记录类
 * 
 */
public class ExceptionRecord {
    /** 异常记录ID(自增) */
    public int id;
    /**
     * 异常特征key
     */
    public String mExceptionKey;

    /**
     * 应用版本号
     */
    public String mAppVersion;

    /**
     * 异常第一次发生时间(毫秒)
     */
    public long mExceptionFirstTime;
    public long mExceptionCurrentTime;

    /**
     * 异常发生次数
     */
    public int mExceptionCount;

    /**
     * 异常堆栈信息
     */
    public String mExceptionStack;

    public ExceptionRecord() {
        super();
        // Context stays null until FrequentAgent.mConf is set, and that null is passed on to
        // getVersionName.
        Context context = null;
        if (null != FrequentAgent.mConf) {
            context = FrequentAgent.mConf.getContext();
        }
        mAppVersion = AndroidUtils.getVersionName(context);
    }
}
