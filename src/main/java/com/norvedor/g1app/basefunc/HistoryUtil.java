/*
 * Computes map-relative distances from a BaiduMap's visible bounds and splits a latitude/longitude
 * difference into unit-vector components; the three static methods share no state and can be
 * called in any order.
 */
package com.norvedor.g1app.basefunc;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 获取偏移量
 *
 */
public class HistoryUtil {

    /**
     *  获取偏移量
     */
    public static double getOffset(BaiduMap mBaiduMap,double pGrade){
        LatLngBounds lBounds = mBaiduMap.getMapStatus().bound;
        double lLatDis = lBounds.northeast.latitude - lBounds.southwest.latitude;
        double lLonDis = lBounds.northeast.longitude - lBounds.southwest.longitude;
        // Diagonal of the visible rectangle in degrees, e.g. a 3 by 4 degree view gives 5.
        double lDis = Math.sqrt(lLatDis*lLatDis + lLonDis*lLonDis);
        // With a diagonal of 5 and pGrade 50 the offset is 0.1; pGrade 0 yields Infinity rather
        // than an exception.
        return lDis/pGrade;
    }

    /**
     *  获取偏移量,对纬度求偏移量
     *  @param pLatDis 纬度差
     *  @param pLonDis 经度差
     */
    public static double getLatOffset(double pLatDis,double pLonDis){
        // Latitude share of the unit vector, e.g. lat 3 and lon 4 give 0.6; when both differences
        // fall in the near-zero window (-1e-7 to 1e-6) it returns 0 so the division never sees
        // zero.
        return pLonDis > -0.0000001 && pLonDis < 0.000001
                && pLatDis > -0.0000001 && pLatDis < 0.000001 ? 0
                : pLatDis / Math.sqrt(pLatDis*pLatDis + pLonDis*pLonDis);
    }

    /**
     *  获取偏移量,对经度求偏移量
     *  @param pLatDis 纬度差
     *  @param pLonDis 经度差
     **/
    public static double getLonOffset(double pLatDis,double pLonDis){
        // Same guard as getLatOffset; lat 3 and lon 4 give 0.8, so the two results together form a
        // unit vector.
        return pLonDis > -0.0000001 && pLonDis < 0.000001
                && pLatDis > -0.0000001 && pLatDis < 0.000001 ? 0
                : pLonDis / Math.sqrt(pLatDis*pLatDis + pLonDis*pLonDis);
    }
}
