/*
 * Processes the reply to an avatar upload for ActUserInfos. A result of "1" stores the returned
 * userLogo as the user's picture, posts the updated user on the default EventBus, persists it with
 * saveUser and shows a success toast. Any other result, or a parse error, goes to onError.
 * Afterwards the avatar view is reloaded from the user's current picture, with default_avatar as
 * the fallback.
 */
package com.norvedor.g1app.activity;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadCallback implements ResultCallback {
    final ActUserInfos userInfos;

    AvatarUploadCallback(ActUserInfos actUserInfos) {
        this.userInfos = actUserInfos;
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getString throws if result is missing; that lands in the catch, which also calls
            // onError.
            if (jSONObject.getString("result").equals("1")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                this.userInfos.user.setUserPic(jSONObject2.getString("userLogo"));
                EventBus.getDefault().post(this.userInfos.user);
                this.userInfos.saveUser(this.userInfos.user);
                this.userInfos.toaster.show("头像保存成功！");
            } else {
                onError(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(str);
        }
        // Runs even on failure or a parse error, reloading the current picture.
        new CachedImageLoader(this.userInfos.context).loadImage(this.userInfos.avatarView, "aui", this.userInfos.user.getUserPic(), R.drawable.default_avatar);
    }

    @Override
    public void onError(String str) {
        this.userInfos.toaster.show("分享失败了");
    }

    @Override
    public void onNetworkError(String str) {
        this.userInfos.toaster.show("分享失败了");
    }
}
