/*
 * Holds an activation code and an active flag for the current device. The flag starts false, and
 * both values have plain getters and setters.
 */
package com.norvedor.g1app.data;

//当前使用的设备信息
public class DataCurrentDevices {
    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public boolean getisActvice() {
        return isActvice;
    }

    public void setisActvice(boolean actvice) {
        isActvice = actvice;
    }

    private String activationCode;
    private boolean isActvice = false;
}
