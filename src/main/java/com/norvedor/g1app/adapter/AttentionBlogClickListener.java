/*
 * Opens the followed user's blog list, passing the id, nickname, logo and signature as extras with
 * isLeft set to "1", then closes any rows left swiped open in the adapter.
 */
package com.norvedor.g1app.adapter;

import android.content.Intent;
import android.view.View;

import com.norvedor.g1app.activity.ActUserBlogList;
import com.norvedor.g1app.data.DataAttention;

class AttentionBlogClickListener implements android.view.View.OnClickListener {
    final AttentionAdapter adapter;
    final DataAttention attention;

    AttentionBlogClickListener(AttentionAdapter attentionAdapter, DataAttention dataattention) {
        adapter = attentionAdapter;
        attention = dataattention;
    }

    @Override
    public void onClick(View view) {
        Intent intent1 = new Intent(adapter.context, ActUserBlogList.class);
        intent1.putExtra("pubUserId", attention.getPubUserId());
        intent1.putExtra("nickname", attention.getName());
        intent1.putExtra("headStr", attention.getUserLogo());
        intent1.putExtra("signature", attention.getmSignature());
        intent1.putExtra("isLeft", "1");
        adapter.context.startActivity(intent1);
        // Runs after startActivity, so no row is still swiped open when the list shows again.
        adapter.closeOpenLayouts();
    }
}
