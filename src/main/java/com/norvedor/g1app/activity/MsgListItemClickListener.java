/*
 * Opens a message's detail when a list row is clicked. It acts only when hasMore is false and the
 * two recorded touch coordinates are equal; otherwise it resets them to zero and drops the click.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norvedor.g1app.basefunc.LogUtil;

class MsgListItemClickListener implements AdapterView.OnItemClickListener {
    final ActMsgList msgList;

    MsgListItemClickListener(ActMsgList list) {
        this.msgList = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!this.msgList.hasMore) {
            if (this.msgList.lastTouchX != this.msgList.lastTouchY) {
                this.msgList.lastTouchX = 0.0f;
                this.msgList.lastTouchY = 0.0f;
                return;
            }
            if (this.msgList.messages.size() > 0) {
                // The list position is offset by one, so row 1 opens messages index 0.
                this.msgList.openBlogDetail(this.msgList.messages.get(position - 1));
            }
            LogUtil.info2(this.msgList.tag, "点击位置=" + position);
        }
    }
}
