package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

/**
 * Reply of updateMyBackImage: once the server has the new cover, it is loaded again with
 * getMyHeadImage (the reload the picker starts when it closes may still return the old one).
 */
class BackImageCallback implements ResultCallback {
    final ActUserBlogList blogList;

    BackImageCallback(ActUserBlogList actUserBlogList) {
        this.blogList = actUserBlogList;
    }

    @Override
    public void onSuccess(String str) {
        LogUtil.info2(this.blogList.tag, "修改背景图片:" + str);
        // The cover is reloaded from the server after the update is confirmed.
        this.blogList.requestMyHeadImage();
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onNetworkError(String str) {
    }
}
