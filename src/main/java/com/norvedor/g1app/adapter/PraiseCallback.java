/*
 * Applies the reply to a praise request to the blog shown in one row: it stores the new praise id,
 * sets status "1", raises the praise count by one and checks the row's laud box. Errors other than
 * one known message, and network failures, uncheck the box instead; every path re-enables it.
 */
package com.norvedor.g1app.adapter;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseCallback implements ResultCallback
{
    final BlogViewHolder holder;
    final CommunityAdapter host;
    PraiseCallback(CommunityAdapter host,BlogViewHolder holder)
    {
        super();
        this.host=host;
        this.holder=holder;
    }

    @Override
    public void onSuccess(String response) throws JSONException
    {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject data = jsonObject.getJSONObject("data");
        LogUtil.error2(host.logTag, "点赞成功位置:" + holder.getPosition() + "点赞成功数据:" + data);
        // getString throws JSONException when "praiseId" is missing, and the blog's status and
        // count then stay unchanged.
        host.blogs.get(holder.getPosition()).setmPraiseID(data.getString("praiseId"));
        host.blogs.get(holder.getPosition()).setmStatus("1");
        holder.laudBox.setChecked(true);
        // The count is a string parsed as an int, so "4" becomes "5". The index is read from the
        // holder when the reply arrives, so the update goes to whatever blog the row shows at that
        // moment.
        int t = Integer.parseInt(host.blogs.get(holder.getPosition()).getmPraise());
        t++;
        String tString = t + "";
        host.blogs.get(holder.getPosition()).setmPraise(tString);
        holder.laudBox.setText(t + "");
        holder.laudBox.setEnabled(true);
        LogUtil.error2(host.logTag, "点赞数据处理完毕:" + holder.getPosition());
        LogUtil.error2(host.logTag, "保存的点赞getmPraiseID:" + host.blogs.get(holder.getPosition()).getmPraiseID());
    }

    @Override
    public void onError(String response) throws JSONException
    {
        JSONObject jsonObject = new JSONObject(response);
        String message = jsonObject.optString("message");
        // This exact message is handled like a success, except that no praise id is stored.
        if ("you is alreadly praise...".equals(message))
        {
            host.blogs.get(holder.getPosition()).setmStatus("1");
            holder.laudBox.setChecked(true);
            int t = Integer.parseInt(host.blogs.get(holder.getPosition()).getmPraise());
            t++;
            String tString = t + "";
            host.blogs.get(holder.getPosition()).setmPraise(tString);
            holder.laudBox.setText(t + "");
            holder.laudBox.setChecked(true);
        }
        else
        {
            holder.laudBox.setChecked(false);
        }
        holder.laudBox.setEnabled(true);
    }

    @Override
    public void onNetworkError(String response)
    {
        holder.laudBox.setChecked(false);
        holder.laudBox.setEnabled(true);
    }
}
