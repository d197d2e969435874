/*
 * Receives reverse-geocoding results for the camera screen and stores the address in the shared
 * AppBmap instance: province in extra one, city in extra two, and district plus street in extra
 * three. Forward geocoding results are ignored. A null or failed result is only logged, and any
 * exception while reading the address is logged instead of thrown.
 */
package com.norvedor.g1app.fragment;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.LogUtil;

class CameraGeoCoderListener implements OnGetGeoCoderResultListener
{
    final FrgCamera camera;

    CameraGeoCoderListener(FrgCamera poscam_instance)
    {
        camera = poscam_instance;
    }

    public void onGetGeoCodeResult(GeoCodeResult result)
    {
    }

    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
    {
        try
        {
            // A null result and any error code both take the else branch, so AppBmap keeps its
            // previous address after a failure.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
            {
                LogUtil.notice("FrgCamera", (new StringBuilder()).append("\u4FDD\u5B58\u62CD\u7167\u6444\u50CF\u7701\u4EFD=").append(result.getAddressDetail().province).toString());
                LogUtil.notice("FrgCamera", (new StringBuilder()).append("\u4FDD\u5B58\u62CD\u7167\u6444\u50CF\u57CE\u5E02=").append(result.getAddressDetail().city).toString());
                AppBmap.getInstance().setExtraStringOne(result.getAddressDetail().province);
                AppBmap.getInstance().setExtraStringTwo(result.getAddressDetail().city);
                // Null parts are skipped rather than joined, so district "A" with a null street
                // gives "A", and both null give an empty string.
                String total = "";
                String district = result.getAddressDetail().district;
                String street = result.getAddressDetail().street;
                if (district != null)
                {
                    total += district;
                }
                if (street != null)
                {
                    total += street;
                }
                LogUtil.notice("FrgCamera", (new StringBuilder()).append("\u4FDD\u5B58\u62CD\u7167\u6444\u50CF\u8BE6\u7EC6\u5730\u5740=").append(total).toString());
                AppBmap.getInstance().setExtraStringThree(total);
            }
            else
            {
                LogUtil.errorLog("FrgCamera", "\u62CD\u7167GPS\u8F6C\u6362\u5931\u8D25\uFF01\uFF01\uFF01");
            }
        } catch (Exception e)
        {
            LogUtil.error2("FrgCamera", e.toString());
        }
    }
}
