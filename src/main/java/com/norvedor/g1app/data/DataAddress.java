/*
 * Holds one country object, created with the instance and never replaced, so getCountry never
 * returns null.
 */
package com.norvedor.g1app.data;

/**
 * 服务器返回地址 对象
 *
 */

public class DataAddress {
    private DataCountry country = new DataCountry();

    public DataCountry getCountry(){
        return country;
    }

}
