/*
 * Routes clicks on the add-friend screen: the search button starts a friend search with the
 * trimmed phone text, and the back button closes the screen.
 */
package com.norvedor.g1app.activity;

import android.text.TextUtils;
import android.view.View;

import com.norvedor.g1app.R;

/**
 * 点击事件
 */
class AddFriendClickListener implements View.OnClickListener {

    final ActAddFriend friend;

    AddFriendClickListener(ActAddFriend context) {
        this.friend = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_addfriend_search) {
            String phone = friend.searchEdit.getText().toString().trim();
            // Empty or whitespace-only input is ignored, so no search is started.
            if (!TextUtils.isEmpty(phone)) {
                friend.searchFriend(phone);
            }
        } else if (v.getId() == R.id.ibtn_addfriend_back) {
            friend.finish();
        }
    }


}
