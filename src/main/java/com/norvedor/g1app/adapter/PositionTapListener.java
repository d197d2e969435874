/*
 * On click, calls host.openImageViewer with the stored blog position and the clicked view's id
 * minus one as the image index, so id 1 gives 0.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

class PositionTapListener implements View.OnClickListener
{
    final int position;
    final CommunityAdapter host;
    PositionTapListener(CommunityAdapter host,int position)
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
