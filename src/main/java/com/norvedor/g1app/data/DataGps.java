package com.norvedor.g1app.data;

/**
 * 上线返回的GPS: the "data" text of the login reply.
 */
public class DataGps {

    /**
     * Raw text from the login reply; it is not parsed here.
     */
    private String gps;

    public DataGps(String gps) {
        this.gps = gps;
    }

    public String getGps() {
        return gps;
    }
}
