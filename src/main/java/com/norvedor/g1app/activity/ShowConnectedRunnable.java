package com.norvedor.g1app.activity;

class ShowConnectedRunnable implements Runnable {
    final ActMyDevice deviceActivity;

    ShowConnectedRunnable(ActMyDevice device) {
        this.deviceActivity = device;
    }

    /**
     * Wraps refreshDeviceList so it can be posted as a Runnable.
     */
    @Override
    public void run() {
        this.deviceActivity.refreshDeviceList();
    }
}
