/*
 * Stand-in for com.ypy.eventbus.EventBus (a fork of greenrobot EventBus 2.x that no registry
 * serves). It hands every call on to de.greenrobot.event.EventBus 2.4.0, which dispatches the same
 * onEvent / onEventMainThread subscriber methods.
 */
package com.ypy.eventbus;

public class EventBus {
    private static final EventBus defaultInstance = new EventBus(de.greenrobot.event.EventBus.getDefault());

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
