/*
 * Delete-button handler for one followed user: it stores the entry in the adapter's pendingRemoval
 * before sending the cancel request, so the callback can report which entry to remove.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

import com.norvedor.g1app.data.DataAttention;

class AttentionCancelClickListener implements android.view.View.OnClickListener {
    final AttentionAdapter adapter;
    final DataAttention attention;

    AttentionCancelClickListener(AttentionAdapter attentionAdapter, DataAttention dataattention) {
        adapter = attentionAdapter;
        attention = dataattention;
    }

    @Override
    public void onClick(View view) {
        adapter.pendingRemoval = attention;
        adapter.cancelAttention(attention);
    }
}
