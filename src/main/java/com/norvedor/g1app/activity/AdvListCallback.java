/*
 * Turns a server reply into the list of Adv entries held on ActUserBlogList, then opens the
 * background-image popup anchored on headBgLayout. Each success replaces advList, which
 * BackImageAdapter reads, so the popup shows only the latest reply. Errors are ignored and leave
 * the previous list as it was.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.Adv;
import com.norvedor.g1app.func.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdvListCallback implements ResultCallback {
    final ActUserBlogList blogList;

    AdvListCallback(ActUserBlogList actUserBlogList) {
        this.blogList = actUserBlogList;
    }

    @Override
    public void onSuccess(String str) throws JSONException {
        JSONArray jSONArray = new JSONObject(str).getJSONArray("data");
        LogUtil.info2(this.blogList.tag, "所有数据2:" + jSONArray.toString());
        // A fresh list is made before parsing, so an empty data array still opens the popup, with
        // no rows.
        this.blogList.advList = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            Adv adv = new Adv();
            adv.setImg_url(jSONObject.optString("image_url"));
            adv.setTarget_url(jSONObject.optString("url"));
            adv.setType(jSONObject.optString("type"));
            adv.setTitle(jSONObject.optString("title"));
            // The entry's id key is stored through setUserId.
            adv.setUserId(jSONObject.optString("id"));
            LogUtil.info2(this.blogList.tag, "img:" + jSONObject.optString("image_url"));
            this.blogList.advList.add(adv);
        }
        String[] strArr = new String[this.blogList.advList.size()];
        for (int i2 = 0; i2 < this.blogList.advList.size(); i2++) {
            strArr[i2] = this.blogList.advList.get(i2).getTitle();
        }
        this.blogList.showBackImagePopup(this.blogList.headBgLayout);
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onNetworkError(String str) {
    }
}
