/*
 * Opens the copy popup above a row's content text when that text is long-pressed.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final CommunityAdapter host ;
    final BlogViewHolder holder ;


     ItemLongClickListener(CommunityAdapter blogDetailsAdapter,
                                  BlogViewHolder holder) {
        this.host = blogDetailsAdapter ;
        this.holder =holder ;
    }

    public boolean onLongClick(View arg0) {
        // 1: copy type
        host.showCopyMenu(1, holder.contentText);
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }

}
