/*
 * Handles a tap on a row's author nickname: it opens the user blog list for the blog at the row
 * position captured when the listener was made.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

class AuthorClickListener implements View.OnClickListener {

    final CommunityAdapter host ;
    AuthorClickListener(CommunityAdapter host,final int position) {
        this.host = host ;
        this.position =position;

    }
    final int position ;

    @Override
    public void onClick(View v) {
        host.openUserBlogList(host.blogs.get(position));
    }
}
