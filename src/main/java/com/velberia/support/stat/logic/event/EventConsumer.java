/*
 * One callback per event record; implementations decide storage and sending.
 */
package com.velberia.support.stat.logic.event;

import com.velberia.support.stat.logic.model.EventRecord;

/**
 * 事件消费者: 存储事件并检测是否需要发送
 */
public interface EventConsumer {
    void consumer(EventRecord event);
}
