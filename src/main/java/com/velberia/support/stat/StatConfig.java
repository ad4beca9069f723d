/*
 * Holds the settings the statistics module starts with: context, app key, channel, account, debug
 * flag and a map of app-wide parameters. Builder gathers these, and build calls the public
 * constructor. The constructor copies the parameter map into a new HashMap, so later builder
 * changes do not reach a built config. Setters on the config can still change the channel,
 * account, debug flag and parameters. The string getters return "" instead of null.
 */
package com.velberia.support.stat;

import android.content.Context;

import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class StatConfig {

    private Context mContext;
    private String mChannelId;
    private String mAccountId;
    private String mAppKey;
    private boolean mDebug;
    /**
     * Always non-null after construction, so setAppParam and setAppParams can write to it
     * directly.
     */
    private Map<String,Object> mAppPrams;

    public void setChannelId(String channelID) {
        this.mChannelId = channelID;
    }

    public String getChannelId() {
        return mChannelId == null ? "" : mChannelId;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppKey() {
        return mAppKey == null ? "" : mAppKey;
    }

    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    public String getAccountId() {
        return mAccountId == null ? "" : mAccountId;
    }

    /**
     * Also switches LogUtil output at once, before anything reads mDebug.
     */
    public void setDebug(boolean b) {
        LogUtil.setOut(b);
        this.mDebug = b;
    }


    public boolean getDebug() {
        return mDebug;
    }

    public void setAppParam(String key, Object value){
        mAppPrams.put(key, value);
    }

    public void setAppParams(Map<String, ? extends Object> params){
        if (! Utils.isEmpty(params)){
            mAppPrams.putAll(params);
        }
    }

    /**
     * Returns the live map, so edits by the caller change this config.
     */
    public Map<String, Object> getAppParams() {
        return mAppPrams;
    }
    // 构建器
    public static class Builder {

        private Context context;

        private String appKey;
        private String channelId;
        private String accountId;

        private boolean debug;
        /**
         * The Builder's own map, which the constructor copies rather than keeps.
         */
        private Map<String, Object> mAppPrams = new HashMap<>();
        public Builder() {

        }

        public StatConfig build() {
            return new StatConfig(context, appKey, channelId, accountId, debug, mAppPrams);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * LogUtil output changes when this setter is called, not when build runs.
         */
        public Builder setDebug(boolean debug) {
            LogUtil.setOut(debug);
            this.debug = debug;
            return this;
        }

        public Builder setAppParam(String key, Object value){
            mAppPrams.put(key, value);
            return this;
        }

        public Builder setAppParams(Map<String, ? extends Object> params){
            if (! Utils.isEmpty(params)){
                mAppPrams.putAll(params);
            }
            return this;
        }
    }

    public StatConfig(Context context, String appKey, String channelId, String accountId
            , boolean debug, Map<String, Object> appPrams) {
        super();
        this.mContext = context;
        this.mAppKey = appKey;
        this.mChannelId = channelId;
        this.mAccountId = accountId;
        this.mDebug = debug;
        // The field has no initializer, so this check always creates a fresh map and the caller's
        // map is never kept.
        if (mAppPrams == null){
            mAppPrams = new HashMap<>();
        }
        // A map that Utils.isEmpty rejects, such as null or empty, leaves the parameters empty.
        if (! Utils.isEmpty(appPrams)){
            mAppPrams.putAll(appPrams);
        }
    }

    public static StatConfig.Builder newBuilder() {
        return new StatConfig.Builder();
    }
}
