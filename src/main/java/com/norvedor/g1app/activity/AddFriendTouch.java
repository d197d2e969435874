/*
 * Hides the add-friend screen's keyboard on any touch of the attached view.
 */
package com.norvedor.g1app.activity;

import android.view.MotionEvent;
import android.view.View;

class AddFriendTouch implements View.OnTouchListener {

    final ActAddFriend addFriend;

    AddFriendTouch(ActAddFriend friend) {
        this.addFriend = friend;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        addFriend.hideKeyboard();
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
