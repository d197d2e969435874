/*
 * Starts deleting a message on long press: it stores the message's position and id on the message
 * screen and opens the delete popup.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norvedor.g1app.data.Message;

import java.util.List;

/**
 * 长按删除
 */
class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

    final ActMessage message;

    MessageLongClickListener(ActMessage context) {
        this.message = context;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long idx) {
        List<Message> messages = message.adapter.getData();

        // A null list or a position past its end opens nothing, yet returning true still consumes
        // the press, so no click follows.
        if (messages != null && position < messages.size()) {
            message.selectedPosition = position;
            message.selectedMessageId = messages.get(position).getId();
            message.showDeletePopup();
        }
        return true;
    }
}
