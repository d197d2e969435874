/*
 * Handles the message list's title buttons: the left one closes the screen, and the delete one
 * empties the in-memory list and redraws it without any server request.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

/**
 * 返回和清空点击
 */
class MsgListClickListener implements View.OnClickListener {

    final ActMsgList list;

    MsgListClickListener(ActMsgList context) {
        this.list = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                list.closeActivity();
                break;
            case R.id.tv_delete:
                list.messages.clear();
                list.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
