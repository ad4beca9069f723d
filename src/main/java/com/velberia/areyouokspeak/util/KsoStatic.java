package com.velberia.areyouokspeak.util;

import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.StatAgent;

/**
 * 打点: hands app events to the stat SDK.
 */
public class KsoStatic {

    /**
     * In stat mode (switched on in the user centre for testers) every event is sent at once
     * instead of waiting for the SDK's send rule.
     */
    public static void onEvent(EventParcel parcel) {
        if (Kapp.mIsStatMode && !parcel.getSendTimely()) {
            parcel = new EventParcel(parcel.getEventType(), parcel.getEventName(), parcel.getParams(), true);
        }
        StatAgent.onEvent(parcel);
    }
}
