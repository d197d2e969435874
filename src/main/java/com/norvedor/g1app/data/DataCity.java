/*
 * Read-only city entry of the address tree; only parsing fills its two fields, since there are no
 * setters.
 */
package com.norvedor.g1app.data;

/**
 * 城市：名称和编码（由 Gson 解析）
 */
public class DataCity {

    private String mCityName;
    private String mCityCode;

    public String getmCityName() {
        return mCityName;
    }

    public String getmCityCode() {
        return mCityCode;
    }

}
