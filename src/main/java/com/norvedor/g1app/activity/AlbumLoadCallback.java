/*
 * Parses one page of album results, appends them to the activity's list, then regroups by date and
 * refreshes the adapter. On success it clears the loading flag and hides the footer; an empty page
 * sets hasMore to true, which the scroll listener treats as the end. On either failure it steps
 * currentPage back by one and clears the loading flag so a later scroll can ask for that page
 * again.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.Toast;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataAlbumInfos;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlbumLoadCallback implements ResultCallback{

    final ActAlbumXList albumList;

    AlbumLoadCallback(ActAlbumXList albumList) {
        this.albumList = albumList;
    }

    @Override
    public void onSuccess(String result) throws JSONException {
        albumList.photoRequest.setShowProgress(false);
        JSONObject jsonObject = new JSONObject(result);
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        albumList.isLoadingMore = false;
        albumList.footView.setVisibility(View.GONE);
        if (jsonArray.length() == 0) {
            // The empty-album toast appears only when nothing was loaded before, not when a later
            // page comes back empty.
            if (albumList.albumList.size() == 0) {
                Toast.makeText(albumList.context, "无图片！", Toast.LENGTH_SHORT).show();
            }
            albumList.hasMore = true;
        } else {
            // Marks where the new items begin: with 20 photos already held, selectedIndex becomes
            // 20.
            albumList.selectedIndex = albumList.albumList.size();
            LogUtil.info2("ActAlbumXList", "imageUrl:" + jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objectImage = jsonArray.getJSONObject(i);

                final DataAlbumInfos dataAlbumInfos = new DataAlbumInfos();
                JSONObject objectTime = objectImage.getJSONObject("dateTime");
                // The dateTime object's time field is stored both as a raw long and as formatted
                // text.
                dataAlbumInfos.setmDateTime(objectTime.getLong("time"));
                dataAlbumInfos.setmStringTime(albumList.formatDate(objectTime.getLong("time")));
                dataAlbumInfos.setmImageId(objectImage.getString("id"));
                // Backslashes are stripped from both addresses, so an escaped path such as a\/b
                // becomes a/b.
                String originalUrl = objectImage.getString("url").replace("\\", "");
                dataAlbumInfos.setmImageUrl(originalUrl);
                String mThumbnailUrl = objectImage.getString("thumbnailUrl").replace("\\", "");
                dataAlbumInfos.setmThumbnailUrl(mThumbnailUrl);
                dataAlbumInfos.setmType(objectImage.getString("type"));
                albumList.albumList.add(dataAlbumInfos);
            }
            albumList.groupByDate();
            albumList.adapter.setData(albumList.albumList, albumList.sectionHeaderMap);
        }
    }

    @Override
    public void onError(String msg) {
        albumList.isLoadingMore = false;
        albumList.currentPage--;
        if (albumList.footView != null) {
            albumList.footView.setVisibility(View.GONE);
        }
        if (albumList.gridView != null) {
        }
    }

    @Override
    public void onNetworkError(String errror) {
        albumList.isLoadingMore = false;
        albumList.currentPage--;
        if (albumList.footView != null) {
            albumList.footView.setVisibility(View.GONE);
        }
        if (albumList.gridView != null) {
        }
    }
}
