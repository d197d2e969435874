package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * Holds the views of a circle message row; it stores itself as the row's tag for reuse.
 */
class MsgListViewHolder {
	TextView nameText;
	TextView contentText;

	MsgListViewHolder(View view) {
		nameText = (TextView) view.findViewById(R.id.tv_msg_list_name);
		contentText = (TextView) view.findViewById(R.id.tv_msg_list_content);
		view.setTag(this);
	}
}
