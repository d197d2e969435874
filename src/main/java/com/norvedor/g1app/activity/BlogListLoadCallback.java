/*
 * Consumes one page of a user's circle posts for ActUserBlogList. Each reply first stops the
 * list's refresh indicator, then rebuilds attentionData from isAttention and attentionId and
 * updates the follow state. An empty circleInfo array shows the footer with a no-posts or
 * all-loaded message. Otherwise posts are parsed with Gson into blogs, replacing them on page 1
 * and appending on later pages, and the adapter is notified.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataAttention;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BlogListLoadCallback implements ResultCallback {
    final ActUserBlogList blogList;

    BlogListLoadCallback(ActUserBlogList actUserBlogList) {
        this.blogList = actUserBlogList;
    }

    @Override
    public void onSuccess(String str) throws JSONException {
        if (this.blogList.listView != null) {
            this.blogList.listView.stopRefresh();
        }
        // attentionData is replaced rather than updated, so the click listener and attention
        // callbacks work on the object from the latest load.
        this.blogList.attentionData = new DataAttention();
        JSONObject optJSONObject = new JSONObject(str).getJSONObject("data");
        this.blogList.attentionData.setIsAttention(optJSONObject.optString("isAttention"));
        this.blogList.attentionData.setmAttentionID(optJSONObject.optString("attentionId"));
        LogUtil.info2(this.blogList.tag, "attentionId:" + this.blogList.attentionData.getmAttentionID());
        this.blogList.updateAttentionState(this.blogList.attentionData.getIsAttention());
        // getJSONArray throws when circleInfo is missing, after the follow state has already been
        // updated.
        JSONArray jSONArray = optJSONObject.getJSONArray("circleInfo");
        if (jSONArray.length() == 0) {
            this.blogList.footerView.setVisibility(View.VISIBLE);
            TextView textView = (TextView) this.blogList.footerView.findViewById(R.id.iv_footer_text);
            // The message depends on whether any posts were loaded before, e.g. an empty first
            // page versus reaching the end after earlier pages.
            if (this.blogList.blogs.size() == 0) {
                textView.setText("未发表圈子");
            } else {
                textView.setText("圈子加载完成");
            }
            this.blogList.isRefreshing = true;
        } else if (this.blogList.currentPage == 1 || this.blogList.blogs.size() <= 0 || jSONArray.length() <= 0 || !((DataBlog) this.blogList.blogs.get(0)).getmBlogId().equals(jSONArray.getJSONObject(0).optString("circleInfoId"))) {
            if (this.blogList.currentPage == 1) {
                this.blogList.blogs.clear();
            }
            LogUtil.info2(this.blogList.tag, "lJA:" + jSONArray);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                LogUtil.notice(this.blogList.tag, "pI:" + i);
                LogUtil.notice(this.blogList.tag, "lItem:" + jSONObject.toString());
                this.blogList.blogs.add(new Gson().fromJson(jSONObject.toString(), DataBlog.class));
            }
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                ((JSONObject) jSONArray.get(i2)).put("userPhoto", "personal");
            }
            // pageCount records the last page whose posts were added.
            this.blogList.pageCount = this.blogList.currentPage;
            LogUtil.info2(this.blogList.tag, "mDataBlogList.size" + this.blogList.blogs.size());
            this.blogList.blogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String str) {
        // Failures only stop the refresh indicator, leaving blogs and attentionData as they were.
        if (this.blogList.listView != null) {
            this.blogList.listView.stopRefresh();
        }
    }

    @Override
    public void onNetworkError(String str) {
        if (this.blogList.listView != null) {
            this.blogList.listView.stopRefresh();
        }
    }
}
