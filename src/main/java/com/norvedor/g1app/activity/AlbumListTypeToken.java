/*
 * Captures the generic type List<DataAlbumInfos> by subclassing Gson's TypeToken, so Gson can
 * parse a JSON array of album entries into that list type.
 */
package com.norvedor.g1app.activity;

import com.google.gson.reflect.TypeToken;
import com.norvedor.g1app.data.DataAlbumInfos;

import java.util.List;

/**
 * @desc : 相册列表的Gson解析类型
 */
class AlbumListTypeToken extends TypeToken<List<DataAlbumInfos>>{

    final ActPhotosDetails details;

    AlbumListTypeToken(ActPhotosDetails details){
        this.details = details;
    }
}
