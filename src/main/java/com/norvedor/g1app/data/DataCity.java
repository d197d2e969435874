package com.norvedor.g1app.data;

/**
 * 城市名称（由 Gson 解析）
 */
public class DataCity {

    private String mCityName;

    public String getmCityName() {
        return mCityName;
    }

}
