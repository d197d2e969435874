/*
 * When an item in the car model list is tapped, stores the chosen model in the user profile, saves
 * the profile to preferences and closes the page.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norvedor.g1app.basefunc.SharePreferUtil;

/**
 * 车型列表项点击监听器，将用户选中的车型保存到本地并写入当前用户资料。
 */
class CarModelListItemClickListener implements AdapterView.OnItemClickListener {

    final ActCarModel model;

    CarModelListItemClickListener(ActCarModel model) {
        this.model = model;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes carNameList and pinyinList in parallel. The URL field takes the
        // pinyinList entry, which CarModelRequestCallback fills from each record's logo.
        model.userData.setUserCarModel(model.carNameList.get(position));
        model.userData.setUserCarModelUrl(model.pinyinList.get(position));
        SharePreferUtil.saveUser(model.getApplicationContext(), model.userData);
        model.finish();
    }
}
