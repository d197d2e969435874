/*
 * Middle level of the address tree: a province with its name and code and its list of cities, all
 * read only.
 */
package com.norvedor.g1app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份：名称、编码和城市列表（由 Gson 解析）
 */
public class DataProvince {

    private String mProvinceName;
    private String mProvinceCode;
    /**
     * Starts as an empty list, so a new instance never returns null here.
     */
    private List<DataCity> mCityList = new ArrayList<DataCity>();

    public String getmProvinceName() {
        return mProvinceName;
    }

    public String getmProvinceCode() {
        return mProvinceCode;
    }

    public List<DataCity> getmCityList() {
        return mCityList;
    }

}
