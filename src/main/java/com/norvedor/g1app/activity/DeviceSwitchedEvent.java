/*
 * Event object carrying a reference to the device screen; it holds no other data.
 */
package com.norvedor.g1app.activity;

public class DeviceSwitchedEvent {
    final ActMyDevice deviceActivity;

    public DeviceSwitchedEvent(ActMyDevice device) {
        this.deviceActivity = device;
    }
}
