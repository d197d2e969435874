/*
 * Applies the reply to an un-praise request to the blog shown in one row: it updates the blog's
 * status, praise count and praise id in host.blogs, and sets the row's laud checkbox to match.
 * Every path ends by re-enabling the checkbox.
 */
package com.norvedor.g1app.adapter;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CancelPraiseCallback implements ResultCallback
{
    final BlogViewHolder holder;
    final CommunityAdapter host;
    CancelPraiseCallback(CommunityAdapter host,BlogViewHolder holder)
    {
        super();
        this.host=host;
        this.holder=holder;
    }

    @Override
    public void onSuccess(String response) throws JSONException
    {
        JSONObject jsonObject = new JSONObject(response);
        // Throws JSONException when the reply has no "data" object, which happens before any state
        // changes.
        JSONObject data = jsonObject.getJSONObject("data");
        LogUtil.error2(host.logTag, "取消成功位置:" + holder.getPosition() + "取消成功数据:" + data);
        host.blogs.get(holder.getPosition()).setmStatus("0");
        // The count is stored as a string and must parse as an int, so "5" becomes "4". The blog
        // index comes from the holder at the moment the reply arrives.
        int t = Integer.parseInt(host.blogs.get(holder.getPosition()).getmPraise());
        t--;
        String tString = t + "";
        host.blogs.get(holder.getPosition()).setmPraise(tString);
        host.blogs.get(holder.getPosition()).setmPraiseID("");
        holder.laudBox.setText(t + "");
        holder.laudBox.setChecked(false);
        holder.laudBox.setEnabled(true);
    }

    @Override
    public void onError(String response) throws JSONException
    {
        JSONObject jsonObject = new JSONObject(response);
        String message = jsonObject.optString("message");
        // A reply with exactly this message is applied as a successful cancel; any other error
        // message leaves the blog unchanged and re-checks the box.
        if ("you is alreadly praise...".equals(message))
        {
            host.blogs.get(holder.getPosition()).setmStatus("0");
            int t = Integer.parseInt(host.blogs.get(holder.getPosition()).getmPraise());
            t--;
            String tString = t + "";
            host.blogs.get(holder.getPosition()).setmPraise(tString);
            host.blogs.get(holder.getPosition()).setmPraiseID("");
            holder.laudBox.setText(t + "");
            holder.laudBox.setChecked(false);
        }
        else
        {
            holder.laudBox.setChecked(true);
        }
        holder.laudBox.setEnabled(true);
    }

    @Override
    public void onNetworkError(String response)
    {
        holder.laudBox.setChecked(true);
        holder.laudBox.setEnabled(true);
    }
}
