/*
 * Handles reverse-geocoding replies for the car-state map. It shows an info window with the
 * address only while isGeocoding is set, and clears that flag on every path. It first removes any
 * pending message 111, which CarStateHandler only logs. After a shown lookup it stores province
 * and city in the shared AppBmap instance. Forward geocoding results are ignored.
 */
package com.norvedor.g1app.fragment;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.LogUtil;

class CarStateGeoCoderListener implements OnGetGeoCoderResultListener
{
    final FrgCarState state;

    CarStateGeoCoderListener(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    public void onGetGeoCodeResult(GeoCodeResult result)
    {

    }

    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
    {
        try
        {
            state.handler.removeMessages(111);

            // A null or failed result clears the flag and returns without touching the map; the
            // finally block would clear it as well.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
            {
                state.isGeocoding = false;
                return;
            }

            // A successful reply that arrives after isGeocoding was cleared is logged and dropped,
            // so a late reply does not open a window.
            if (state.isGeocoding == true)
            {

                LogUtil.info2("FrgCarState", "搜索成功，文字金纬度:" + result.getLocation().toString());
                String locationName = result.getAddressDetail().province + result.getAddressDetail().city + result.getAddressDetail().district;
                String locationDetail = result.getAddressDetail().street + result.getAddressDetail().streetNumber;
                state.showLocationInfoWindow(locationName, locationDetail, result.getLocation());
                AppBmap.getInstance().setExtraStringOne(result.getAddressDetail().province);
                AppBmap.getInstance().setExtraStringTwo(result.getAddressDetail().city);
            }
            else
            {
                LogUtil.info2("FrgCarState", "搜索成功，不用显示出来:");
                return;
            }

        } catch (Exception e)
        {
            LogUtil.error2("FrgCarState", e.toString());
        } finally
        {
            state.isGeocoding = false;
        }
    }
}
