/*
 * Handles the reply to posting a comment on the blog held by owner.commentHolder: success raises
 * that blog's comment total by one, and either failure shows a toast.
 */
package com.norvedor.g1app.adapter;

import android.widget.Toast;

import com.norvedor.g1app.data.DataComment;
import com.norvedor.g1app.func.ResultCallback;

class CommentCallback implements ResultCallback
{
    final CommunityAdapter owner;
    CommentCallback(CommunityAdapter owner)
    {
        super();
        this.owner=owner;
    }

    @Override
    public void onSuccess(String response)
    {
        DataComment comment = new DataComment();
        // The total is a string parsed as an int, so "4" becomes "5"; a non-numeric value throws
        // NumberFormatException.
        int count = Integer.parseInt(owner.blogs.get(
                owner.commentHolder.getPosition()).getmCommentsTotal()) + 1;
        String countString = count + "";
        owner.blogs.get(owner.commentHolder.getPosition())
                .setmCommentsTotal(countString);
        // The pending comment is added to the row only while the new total is 5 or less; a sixth
        // comment updates the count only.
        if (Integer.parseInt(countString) <= 5)
        {
            owner.addPendingComment();
        }
    }

    @Override
    public void onError(String response)
    {
        Toast.makeText(owner.context, "操作失败！", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onNetworkError(String response)
    {
        Toast.makeText(owner.context, "连接失败！", Toast.LENGTH_SHORT)
                .show();
    }
}
