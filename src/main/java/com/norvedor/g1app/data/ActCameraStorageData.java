/*
 * Holds storage sizes for internal memory and the SD card, three longs each: maximum, used and
 * available, each with a plain getter and setter. Values are kept as given. Nothing checks that
 * used plus available equals the maximum, and no unit is fixed here.
 */
package com.norvedor.g1app.data;

public class ActCameraStorageData extends ResultData {

    private long mMemoryMaxsize;
    private long mMemoryUsed;
    private long mMemoryAvailable;

    private long mSdMaxsize;
    private long mSdUsed;
    private long mSdAvailable;


    public long getMemoryAvailable() {
        return mMemoryAvailable;
    }

    public long getMemoryMaxsize() {
        return mMemoryMaxsize;
    }

    public long getMemoryUsed() {
        return mMemoryUsed;
    }

    public long getSdAvailable() {
        return mSdAvailable;
    }

    public long getSdMaxsize() {
        return mSdMaxsize;
    }

    public long getSdUsed() {
        return mSdUsed;
    }

    public void setMemoryAvailable(long mMemoryAvailable) {
        this.mMemoryAvailable = mMemoryAvailable;
    }

    public void setMemoryMaxsize(long mMemoryMaxsize) {
        this.mMemoryMaxsize = mMemoryMaxsize;
    }

    public void setMemoryUsed(long mMemoryUsed) {
        this.mMemoryUsed = mMemoryUsed;
    }

    public void setSdAvailable(long mSdAvailable) {
        this.mSdAvailable = mSdAvailable;
    }

    public void setSdMaxsize(long mSdMaxsize) {
        this.mSdMaxsize = mSdMaxsize;
    }

    public void setSdUsed(long mSdUsed) {
        this.mSdUsed = mSdUsed;
    }

    /**
     * The text is labelled DataMemory rather than with the class name, so log searches must use
     * that label.
     */
    @Override
    public String toString() {
        return "DataMemory [mMemoryMaxsize=" + mMemoryMaxsize + ", mMemoryUsed="
                + mMemoryUsed + ", mMemoryAvailable=" + mMemoryAvailable
                + ", mSdMaxsize=" + mSdMaxsize + ", mSdUsed=" + mSdUsed
                + ", mSdAvailable=" + mSdAvailable + "]";
    }


}
