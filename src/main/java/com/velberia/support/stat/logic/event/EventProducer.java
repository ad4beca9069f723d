/*
 * StatController hands its stamped records here through EventProducerFactory.
 */
package com.velberia.support.stat.logic.event;

import com.velberia.support.stat.logic.model.EventRecord;

/**
 * 事件生产者: 接收事件记录并交给消费者线程
 */
public interface EventProducer {
    void produce(EventRecord event);
}
