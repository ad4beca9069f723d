package com.velberia.areyouokspeak.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.velberia.areyouokspeak.util.Const;
import com.velberia.areyouokspeak.util.Utils;
import com.velberia.support.stat.StatAgent;
import com.velberia.support.stat.StatConfig;

public class Kapp extends Application {

    private static Kapp sApplication;

    /**
     * 打点测试模式: switched on by eight quick taps in the user centre; KsoStatic then sends
     * every event at once.
     */
    public static boolean mIsStatMode = false;

    public static Kapp getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // The stat SDK logs and sends on every event in debug builds.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        StatConfig config = StatConfig.newBuilder()
                .setContext(this)
                .setAppKey(Const.STAT_APP_KEY)
                .setChannelId(Utils.getChannelNumAll())
                .setAccountId(Utils.getUid())
                .setDebug(debug)
                .build();
        StatAgent.init(config);
    }
}
