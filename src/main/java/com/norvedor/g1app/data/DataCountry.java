/*
 * Top of the address tree: one country with its code and its provinces, each of which holds its
 * cities; all levels are read only through getters.
 */
package com.norvedor.g1app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家：编码和省份列表（地址数据 getAddress 的 "country"，由 Gson 解析）
 */
public class DataCountry {

    private String mCountryCode;
    /**
     * Starts as an empty list, so a new instance can be iterated without a null check.
     */
    private List<DataProvince> mProvinceList = new ArrayList<DataProvince>();

    public String getmCountryCode() {
        return mCountryCode;
    }

    public List<DataProvince> getmProvinceList() {
        return mProvinceList;
    }

}
