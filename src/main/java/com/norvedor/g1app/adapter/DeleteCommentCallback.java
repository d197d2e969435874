/*
 * Handles the reply to deleting a comment: on success it lowers the comment total, removes the
 * comment through the owner, shows a toast and closes owner.dialog.
 */
package com.norvedor.g1app.adapter;

import android.widget.Toast;

import com.norvedor.g1app.data.DataComment;
import com.norvedor.g1app.func.ResultCallback;

class DeleteCommentCallback implements ResultCallback
{
    final CommunityAdapter owner;
    DeleteCommentCallback(CommunityAdapter owner)
    {
        super();
        this.owner=owner;
    }

    @Override
    public void onSuccess(String response)
    {
        DataComment comment = new DataComment();
        // The new total comes from owner.pendingText, not from the blog, so "3" gives "2"; that
        // text must parse as an int.
        int count = Integer.parseInt(owner.pendingText) - 1;
        String countString = count + "";
        // Writes the new count to the blog at currentPosition before the comment is removed from
        // the view.
        owner.blogs.get(owner.currentPosition).setmCommentsTotal(countString);
        owner.removeComment();
        Toast.makeText(owner.context, "评论删除成功！", Toast.LENGTH_SHORT).show();
        owner.dialog.dismiss();
    }

    /**
     * Errors do nothing here, so the dialog stays open.
     */
    @Override
    public void onError(String response)
    {
    }

    @Override
    public void onNetworkError(String response)
    {
    }
}
