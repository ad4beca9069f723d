/*
 * Two event kinds, each with an integer code, 1 or 2, that getValue returns.
 */
package com.velberia.support.stat;

public enum  EventType {
    GENERAL(1), // 包含value的事件
    COUNT(2); // 出现即计数


    int value;

    EventType(int val) {
        this.value = val;
    }

    public int getValue() {
        return this.value;
    }
}
