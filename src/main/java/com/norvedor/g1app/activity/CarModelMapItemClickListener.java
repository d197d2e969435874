/*
 * Same selection flow as the list listener, but the chosen entry is read from the map records kept
 * in carTypeData.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norvedor.g1app.basefunc.SharePreferUtil;

import java.util.Map;

/**
 * 车型数据列表项点击：保存选中车型并返回。
 */
class CarModelMapItemClickListener implements AdapterView.OnItemClickListener {

    final ActCarModel model;

    CarModelMapItemClickListener(ActCarModel model) {
        this.model = model;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each record is a map with carName and logoUrl keys, as built in CarModelRequestCallback.
        // mAddr holds the carName value and becomes the model name; mRegion holds the logoUrl
        // value and becomes the model URL.
        String mAddr = (String) ((Map) model.carTypeData.getCarDataList()
                .get(position)).get("carName");
        String mRegion = (String) ((Map) model.carTypeData.getCarDataList()
                .get(position)).get("logoUrl");
        model.userData.setUserCarModelUrl(mRegion);
        model.userData.setUserCarModel(mAddr);
        SharePreferUtil.saveUser(model.getApplicationContext(), model.userData);
        model.finish();

    }
}
