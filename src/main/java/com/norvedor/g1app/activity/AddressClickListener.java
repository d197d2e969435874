/*
 * Handles clicks on the address screen. The title-left button closes it, the location row asks the
 * activity to start locating, and the position-here text commits the located province and city.
 * Committing matches those names against the saved address JSON to store province and city
 * indices, then returns RESULT_OK and finishes.
 */
package com.norvedor.g1app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataAddress;

class AddressClickListener implements View.OnClickListener {
    final ActAddress addressActivity;

    AddressClickListener(ActAddress address) {
        this.addressActivity = address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                this.addressActivity.finish();
                return;
            case R.id.rlyt_position_location:
                this.addressActivity.startLocation();
                return;
            case R.id.tv_position_here:
                DataAddress addressData;
                int i;
                // Only the profile province and city are skipped for the community path; the index
                // matching below still runs for it.
                if (!this.addressActivity.fromCommunity) {
                    this.addressActivity.userData.setUserProv(this.addressActivity.provinceName);
                    this.addressActivity.userData.setUserCity(this.addressActivity.cityName);
                }
                // Matching needs stored address JSON and both located names; if any is missing,
                // the result is still returned, just without saved indices.
                if (!SharePreferUtil.getAddressData(this.addressActivity.context).equals("") && this.addressActivity.provinceName != null && this.addressActivity.cityName != null) {
                    addressData = new Gson().fromJson(SharePreferUtil.getAddressData(this.addressActivity.context), DataAddress.class);
                    for (i = 0; i < addressData.getCountry().getmProvinceList().size(); i++) {
                        // Uses contains on the located name, so a stored name that is a substring
                        // counts as a match; for example, a located "North Province" matches a
                        // stored "North".
                        if (this.addressActivity.provinceName.contains(addressData.getCountry().getmProvinceList().get(i).getmProvinceName())) {
                            for (int j = 0; j < addressData.getCountry().getmProvinceList().get(i).getmCityList().size(); j++) {
                                // Every matching pair overwrites the indices and saves the user
                                // again, so when several pairs match, the last one in list order
                                // is what stays stored.
                                if (this.addressActivity.cityName.contains(addressData.getCountry().getmProvinceList().get(i).getmCityList().get(j).getmCityName())) {
                                    this.addressActivity.userData.setmLastProvinceNum(i);
                                    this.addressActivity.userData.setmLastCityNum(j);
                                    this.addressActivity.userData.setmLastLoginCity(this.addressActivity.cityName);
                                    SharePreferUtil.saveUser(this.addressActivity.getApplicationContext(), this.addressActivity.userData);
                                }
                            }
                        }
                    }
                }
                Intent intent = new Intent();
                this.addressActivity.setResult(Activity.RESULT_OK, intent);
                LogUtil.info2(this.addressActivity.tag, "返回1");
                this.addressActivity.finish();
                return;
            default:
                return;
        }
    }
}
