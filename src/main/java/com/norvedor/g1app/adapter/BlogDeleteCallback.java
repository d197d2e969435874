/*
 * Handles the reply to a "deleteCircle" request made for one post of a ListController.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of deleteCircle: dataCode "200" removes the post from the list and posts it on the
 * EventBus, so the community feed reloads.
 */
class BlogDeleteCallback implements ResultCallback {
    final ListController owner;
    final DataBlog blog;

    BlogDeleteCallback(ListController owner, DataBlog blog) {
        this.owner = owner;
        this.blog = blog;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing, and onSuccess lets it
        // propagate, so nothing in the list changes.
        JSONObject data = new JSONObject(response).getJSONObject("data");
        LogUtil.info2(owner.logTag, "删除圈子:" + data);
        if (data.optString("dataCode").equals("200")) {
            Toast.makeText(owner.activity, "删除成功!", Toast.LENGTH_LONG).show();
            // The post is removed by object, not by index, so a deletePosition that changed
            // meanwhile does not affect which row goes.
            owner.blogs.remove(blog);
            owner.notifyDataSetChanged();
            // The footer text appears only when this deletion leaves the list empty.
            if (owner.blogs.size() == 0) {
                owner.footerView.setVisibility(View.VISIBLE);
                ((TextView) owner.footerView.findViewById(R.id.iv_footer_text)).setText("未发表圈子");
            }
            // The deleted DataBlog itself is the event object.
            EventBus.getDefault().post(blog);
        } else {
            Toast.makeText(owner.activity, "删除失败!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String response) {
    }

    @Override
    public void onNetworkError(String response) {
    }
}
