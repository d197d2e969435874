/*
 * Handles a location fix from the Baidu location SDK for the address screen. It posts a message
 * with what 7 carrying the text to show, and when the fix has a city it stores the province and
 * city on the activity.
 */
package com.norvedor.g1app.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norvedor.g1app.basefunc.LogUtil;

/**
 * @desc : 定位结果回调
 */
class CityLocationListener implements BDLocationListener{

    final ActAddress address;

    CityLocationListener(ActAddress address){
        this.address = address;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // With no city in the fix, another location request is made and the prompt text is shown
        // instead; the return code of requestLocation is only logged.
        if (location.getCity() == null) {
            int codeValue = address.locationClient.requestLocation();
            LogUtil.info2(address.tag,"first request false"+codeValue);
            address.addressListener.sendMessage(address.addressListener.obtainMessage(7, "点击选择城市"));
        } else {
            // The shown text joins province and city with a hyphen, so province "A" and city "B"
            // give "A-B".
            address.addressListener.sendMessage(address.addressListener.obtainMessage(7, location
                    .getProvince() + "-" + location.getCity()));
        }

        // Only a fix with a city overwrites provinceName and cityName, so earlier values survive a
        // fix without one.
        if (location.getCity() != null) {
            address.provinceName = location.getProvince();
            address.cityName = location.getCity();
        }
    }
}
