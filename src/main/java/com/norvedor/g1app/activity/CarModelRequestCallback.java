/*
 * Loads the car model list response into ActCarModel. On failure, a toast is shown and initViews
 * runs without new data. On success, Gson parses the JSON into CarModelForParse. Each entry's
 * name, logo and initial are appended to three parallel lists and, as one map, to carRecords. The
 * records are then stored in carTypeData, persisted through UserUtils.saveObject under the key
 * cardata and through saveCarType, and refreshCarList redraws the list.
 */
package com.norvedor.g1app.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.CarModelForParse;
import com.norvedor.g1app.func.UserUtils;

import java.util.HashMap;

/**
 * 车型列表请求回调。
 */
class CarModelRequestCallback extends RequestCallBack<String> {

    final ActCarModel model;

    CarModelRequestCallback(ActCarModel model) {
        this.model = model;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(model.getApplicationContext(), "网络异常！", Toast.LENGTH_SHORT).show();
        model.initViews();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Gson gson = new Gson();
        CarModelForParse carModelForParse = gson.fromJson(responseInfo.result,
                CarModelForParse.class);
        model.carDatas = carModelForParse.data;

        // The lists are only appended to here. Entry i of carNameList, pinyinList, initialsList
        // and carRecords all describe carDatas entry i, which is what the item click listeners
        // rely on when they index by position.
        for (int i = 0; i < model.carDatas.size(); i++) {
            model.carNameList.add(model.carDatas.get(i).car_name);
            model.pinyinList.add(model.carDatas.get(i).logo);
            model.initialsList.add(model.carDatas.get(i).initial);
            // A new map is created for each entry, so every element of carRecords is a separate
            // object rather than one shared, overwritten map.
            model.carNameMap = new HashMap<String, String>();
            model.carNameMap.put("carName", model.carDatas.get(i).car_name);
            model.carNameMap.put("logoUrl", model.carDatas.get(i).logo);
            model.carNameMap.put("initial", model.carDatas.get(i).initial);
            model.carRecords.add(model.carNameMap);
        }
        // 车型数据保存到本地
        model.carTypeData.setCarDataList(model.carRecords);
        UserUtils.saveObject(model.getApplicationContext(),
                "cardata",
                model.carTypeData.getCarDataList());
        SharePreferUtil.saveCarType(model.getApplicationContext(),
                model.carTypeData);
        model.refreshCarList();
    }
}
