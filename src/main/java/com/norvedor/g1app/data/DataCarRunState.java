package com.norvedor.g1app.data;

/**
 * 汽车运行状态: 1 started, 0 stopped (also the carState of the login reply).
 */
public class DataCarRunState {

    /**
     * Defaults to 0, so an unset state reads as stopped.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
