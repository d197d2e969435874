/*
 * Caches one album grid cell's image container, select icon and video badge.
 */
package com.norvedor.g1app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class PhotoViewHolder {
    RelativeLayout container;
    ImageView selectIcon;
    ImageView videoMark;
}
