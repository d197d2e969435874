/*
 * Opens the image viewer for the blog at the stored position and passes the clicked view's id
 * minus one as the image index, so id 3 gives image index 2.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener
{
    final int position;
    final CommunityAdapter host;
    PositionClickListener(CommunityAdapter host,int position)
    {
        super();
        this.host=host;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        host.openImageViewer(position, v.getId() - 1);
    }
}
