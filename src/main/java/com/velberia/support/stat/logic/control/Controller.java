package com.velberia.support.stat.logic.control;

import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.StatConfig;

import java.util.Map;

/**
 * What StatAgent forwards to. The implementation ({@link StatController}) sets
 * FrequentAgent.mConf first in init, then installs CrashHandler, records the main process id,
 * starts AppStatusTracker and requests the dynamic params. Every method except init does nothing
 * before init.
 */
public interface Controller {

    void init(StatConfig conf);

    /**
     * Stamps the event with time, session, logic id, count 1 and its send-timely flag and hands it
     * to the event producer. Unavailable parcels and events disabled by the dynamic params are
     * dropped.
     */
    void onEvent(EventParcel parcel);

    /**
     * True when the A/B test tag from the dynamic params carries this test name.
     */
    boolean queryABTestByName(String name);

    /**
     * Reports the use time gathered so far as "_app_end" and sends the stored events.
     */
    void onAppExit();

    void updateAccountId(String accountId);

    void updateAppParam(String key, String value);

    void updateAppParams(Map<String, ? extends Object> params);

    /**
     * An "_app_start" of start type 2 (customize), which begins a new session.
     */
    void customizeAppActive();

    void recordStart();

    void recordEnd();
}
