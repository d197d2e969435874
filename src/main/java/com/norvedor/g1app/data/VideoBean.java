/*
 * Describes one video entry with strings for a thumbnail image, a display file name, the real file
 * name and a lock flag, plus an int position. It implements Serializable, so an instance can go
 * through Java serialization, for example as an Intent or Bundle extra.
 */
package com.norvedor.g1app.data;

import java.io.Serializable;

public class VideoBean implements Serializable{
    private String minimage;
    private String filename;
    private String realfilename;
    private String islock;
    /**
     * As an int, position reads 0 until it is set.
     */
    private int position;

    public String getMinimage() {
        return minimage;
    }

    public String getFilename() {
        return filename;
    }

    public String getRealfilename() {
        return realfilename;
    }

    public String getIslock() {
        return islock;
    }

    public int getPosition() {
        return position;
    }

    public void setMinimage(String minimage) {
        this.minimage = minimage;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setRealfilename(String realfilename) {
        this.realfilename = realfilename;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // The lock flag is not part of this text.
        return "VideoBean{" +
                "minimage='" + minimage + '\'' +
                ", filename='" + filename + '\'' +
                ", realfilename='" + realfilename + '\'' +
                ", position=" + position +
                '}';
    }

}
