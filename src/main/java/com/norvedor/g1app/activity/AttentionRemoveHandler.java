/*
 * Removes the entry carried under the removeData key from the attention list, closes any open
 * swipe rows, posts -1 on the default EventBus and refreshes the adapter.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.data.DataAttention;

class AttentionRemoveHandler extends Handler {

    final ActAttenion attention;

    AttentionRemoveHandler(ActAttenion attention) {
        this.attention = attention;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        DataAttention removeData = (DataAttention) data.getSerializable("removeData");
        // List.remove drops only the first element equal to the received copy.
        attention.attentionList.remove(removeData);
        attention.adapter.closeOpenLayouts();
        EventBus.getDefault().post(-1);

        attention.adapter.notifyDataSetChanged();
    }
}
