/*
 * Handles a tap on a row's avatar the same way: it opens the user blog list of the author of the
 * blog at the captured row position.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final CommunityAdapter host ;
    final int position ;
    AvatarClickListener(CommunityAdapter host, int position) {
        this.host = host;
        this.position =position ;
    }

    @Override
    public void onClick(View v) {
        host.openUserBlogList(host.blogs.get(position));
    }
}
