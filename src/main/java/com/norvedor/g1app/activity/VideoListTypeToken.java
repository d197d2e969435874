/*
 * Subclasses Gson's TypeToken to capture the List<VideoBean> type for deserialisation, keeping a
 * reference to its owning handler.
 */
package com.norvedor.g1app.activity;

import com.google.gson.reflect.TypeToken;
import com.norvedor.g1app.data.VideoBean;

import java.util.List;

class VideoListTypeToken extends TypeToken<List<VideoBean>> {

    final AlbumMessageHandler owner;

    VideoListTypeToken(AlbumMessageHandler owner) {
        this.owner = owner;
    }
}
