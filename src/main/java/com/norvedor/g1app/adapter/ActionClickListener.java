/*
 * Handles clicks on the comment action item by reading the clicked TextView's label: the copy
 * label calls owner.copyToClipboard and the delete label calls owner.deleteComment.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

class ActionClickListener implements View.OnClickListener
{
    final CommunityAdapter owner;
    ActionClickListener(CommunityAdapter owner)
    {
        super();
        this.owner=owner;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_message_item_delete)
        {
            // Labels are matched as exact strings, so a view with any other text does nothing.
            if (((TextView) v).getText().toString().equals("复制"))
            {
                owner.copyToClipboard();
            }
            else if (((TextView) v).getText().toString().equals("删除"))
            {
                owner.deleteComment();
            }
        }
    }
}
