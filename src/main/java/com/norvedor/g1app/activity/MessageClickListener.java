/*
 * Routes clicks on the message screen. The title's left button closes the screen, and the delete
 * popup's two buttons either delete the selected message or only close the popup.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

/**
 * 删除确认点击
 */
class MessageClickListener implements View.OnClickListener {

    final ActMessage message;

    MessageClickListener(ActMessage context) {
        this.message = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.r_ib_title_left) {
            message.finish();
        } else if (v.getId() == R.id.btn_pop_delete) {
            message.deleteMessage();
        } else if (v.getId() == R.id.btn_pop_delete_cancle) {
            message.dismissDeletePopup();
        }


    }
}
