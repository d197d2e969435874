/*
 * Handles a server reply listing image entries for ActUserBlogList. It reads the data array,
 * stores an image_url in the shared textValue field, and loads that address into headBgLayout
 * through CachedImageLoader, with load_err as the fallback drawable. Error and network-error
 * replies are ignored, so the header keeps whatever it showed before.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdvImageLoadCallback implements ResultCallback {
    final ActUserBlogList blogList;

    AdvImageLoadCallback(ActUserBlogList actUserBlogList) {
        this.blogList = actUserBlogList;
    }

    @Override
    public void onSuccess(String str) throws JSONException {
        // getJSONArray throws JSONException when data is missing or is not an array, so both the
        // loop and the image load are skipped.
        JSONArray jSONArray = new JSONObject(str).getJSONArray("data");
        LogUtil.info2(this.blogList.tag, "所有数据1:" + jSONArray.toString());
        LogUtil.info2(this.blogList.tag, "lJA:" + jSONArray);
        // Only the last entry's image_url is kept; on an empty array textValue stays unchanged.
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            this.blogList.textValue = jSONObject.optString("image_url");
            LogUtil.info2(this.blogList.tag, "img:" + jSONObject.optString("image_url"));
        }
        // Runs even for an empty array, reloading the previous textValue.
        new CachedImageLoader(this.blogList.context).loadImage(this.blogList.headBgLayout, "aubl", this.blogList.textValue, R.drawable.load_err);
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onNetworkError(String str) {
    }
}
