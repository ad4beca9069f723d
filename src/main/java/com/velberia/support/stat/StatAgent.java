/*
 * Static facade that forwards every statistics call to one Controller taken from
 * StatControllerFactory when the class loads. The onSimpleEvent and onCountEvent shortcuts build
 * EventParcels with the builder and send them through onEvent. onResume and onPause map to
 * recordStart and recordEnd.
 */
package com.velberia.support.stat;

import com.velberia.support.stat.logic.control.Controller;
import com.velberia.support.stat.logic.control.StatControllerFactory;

import java.util.Map;

public class StatAgent {

    private static Controller sStatController;

    static {
        sStatController = StatControllerFactory.getStatController();
    }

    public static void init(StatConfig conf){
        sStatController.init(conf);
    }

    public static void onEvent(EventParcel parcel) {
        sStatController.onEvent(parcel);
    }

    /**
     * Sends a GENERAL event with only a name and no parameters; none of the shortcuts set
     * sendTimely, so it stays false.
     */
    public static void onSimpleEvent(String name) {
        onSimpleEvent(name, EventType.GENERAL);
    }

    /**
     * Sends the single pair as a string parameter of a GENERAL event.
     */
    public static void onSimpleEvent(String name, String valueKey, String valueValue){
        onEvent(EventParcel.newBuilder()
                .eventName(name)
                .eventType(EventType.GENERAL)
                .eventParam(valueKey,valueValue)
                .build()
        );
    }

    /**
     * The map goes through Builder.eventParams, so entries of unsupported types are dropped.
     */
    public static void onSimpleEvent(String name, Map<String, ? extends Object> map){
        onEvent(EventParcel.newBuilder()
                .eventName(name)
                .eventType(EventType.GENERAL)
                .eventParams(map)
                .build());
    }

    public static void onSimpleEvent(String name, EventType type) {
        onEvent(EventParcel.newBuilder()
                .eventName(name)
                .eventType(type)
                .build());
    }

    /**
     * COUNT events built here carry no parameters.
     */
    public static void onCountEvent(String name) {
        onSimpleEvent(name, EventType.COUNT);
    }

    /**
     * Unlike the other members, this needs a StatAgent instance, but it reads the same static
     * controller.
     */
    public boolean queryABTestByName(String name) {
        return sStatController.queryABTestByName(name);
    }

    public static void onAppExit() {
        sStatController.onAppExit();
    }

    public static void updateAccountId(String accountId) {
        sStatController.updateAccountId(accountId);
    }

    public static void updateAppParam(String key, String value) {
        sStatController.updateAppParam(key, value);
    }

    public static void updateAppParams(Map<String, ? extends Object> params) {
        sStatController.updateAppParams(params);
    }

    public static void customizeAppActive() {
        sStatController.customizeAppActive();
    }

    /**
     * Pair each call with onPause so that recordStart and recordEnd reach the controller in
     * matching order.
     */
    public static void onResume() {
        sStatController.recordStart();
    }

    public static void onPause() {
        sStatController.recordEnd();
    }
}
