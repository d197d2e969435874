package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * Avatar and nickname of one listitem_alluser row; stores itself as the row's tag.
 */
class UserViewHolder {
    ImageView avatarView;
    TextView nameView;
    final AllUserAdapter adapter;

    UserViewHolder(AllUserAdapter allUserAdapter, View view) {
        adapter = allUserAdapter;
        avatarView = (ImageView) view.findViewById(R.id.iv_alluser_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_alluser_name);
        view.setTag(this);
    }
}
