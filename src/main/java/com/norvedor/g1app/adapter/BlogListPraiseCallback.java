package com.norvedor.g1app.adapter;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of addPraise for a ListController row: keeps the praise id, marks the blog as liked and
 * counts one more like.
 */
class BlogListPraiseCallback implements ResultCallback {
    final ListController owner;
    final DataBlog blog;

    BlogListPraiseCallback(ListController owner, DataBlog blog) {
        this.owner = owner;
        this.blog = blog;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        JSONObject data = new JSONObject(response).getJSONObject("data");
        LogUtil.info2(owner.logTag, "点赞:" + data);
        // The praise id returned by the server is kept on the blog.
        blog.setmPraiseID(data.optString("praiseId"));
        markPraised();
    }

    @Override
    public void onError(String response) throws JSONException {
        // The server answers this message when the user had already liked the blog.
        if ("you is alreadly praise...".equals(new JSONObject(response).optString("message"))) {
            // An "already liked" reply is treated like a success: the blog is marked liked and
            // counted one more.
            markPraised();
        }
    }

    @Override
    public void onNetworkError(String response) {
    }

    private void markPraised() {
        blog.setmStatus("1");
        // The count is kept as a string. For example "4" becomes "5". A non-numeric count throws
        // NumberFormatException.
        blog.setmPraise((Integer.parseInt(blog.getmPraise()) + 1) + "");
        owner.notifyDataSetChanged();
    }
}
