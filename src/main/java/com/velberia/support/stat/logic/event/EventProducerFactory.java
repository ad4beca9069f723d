package com.velberia.support.stat.logic.event;

/**
 * Public access to the package-private producer singleton.
 */
public class EventProducerFactory {

    private EventProducerFactory() {
    }

    public static EventProducer getEventProducer() {
        return EventProducerImpl.getInstance();
    }
}
