/*
 * Handles the server result of a submitted reply. On either error it shows a short toast. On
 * success it raises the blog's comment count and may append the reply to the local list.
 */
package com.norvedor.g1app.adapter;

import android.widget.Toast;

import com.norvedor.g1app.data.DataComment;
import com.norvedor.g1app.func.ResultCallback;

/**回复提交回调
 */

class CommentCallback2 implements ResultCallback {
    final CommunityAdapter host ;
    CommentCallback2(CommunityAdapter host) {
        this.host = host;
    }

    public void onNetworkError(String errorStr) {
        Toast.makeText(host.context, "连接失败！", Toast.LENGTH_SHORT).show();
    }


    public void onSuccess(String msg) {
        DataComment datComment2 = new DataComment();

        // The total is kept as a string, so "4" becomes "5"; a total that is not numeric makes
        // parseInt throw NumberFormatException.
        String replyNumChange = "" + (Integer.parseInt(host.blogs.get(host.currentPosition).getmCommentsTotal()) + 1);
        host.blogs.get(host.currentPosition).setmCommentsTotal(replyNumChange);
        // Only a new total of 5 or less is appended locally: 5 appends, 6 does not.
        if (Integer.parseInt(replyNumChange) <= 5) {
            host.appendReplyLocally();
        }
    }

    public void onError(String msg) {
        Toast.makeText(host.context, "操作失败！", Toast.LENGTH_SHORT).show();
    }
}
