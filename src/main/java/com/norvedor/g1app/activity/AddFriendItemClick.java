/*
 * Handles taps on the add-friend list by opening the tapped user's blog list. It reads the
 * matching record from the activity's friendData and copies that user's fields into the launch
 * intent.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataFriend;

class AddFriendItemClick implements AdapterView.OnItemClickListener {

    final ActAddFriend addFriend;

    AddFriendItemClick(ActAddFriend friend) {
        this.addFriend = friend;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // Positions are offset by one, so tap position 1 reads the record at index 0. Any
            // exception, including an out-of-range index, is caught and the tap does nothing.
            DataFriend.Data lData = addFriend.friendData.getData().get(position - 1);
            LogUtil.information(addFriend.tag, lData.toString());
            Intent intent = new Intent(addFriend, ActUserBlogList.class);
            intent.putExtra("pubUserId", lData.getUserId());
            intent.putExtra("nickname", lData.getNickName());
            intent.putExtra("headStr", lData.getLogo());
            intent.putExtra("signature", lData.getSignature());
            intent.putExtra("isLeft", "1");
            addFriend.startActivity(intent);
        } catch (Exception e) {
        }
    }

}
