/*
 * Backs a sticky-header photo grid of album entries grouped by section: the section number is each
 * entry's header id, and the header shows the entry's time string. Each cell loads its thumbnail
 * through one CachedImageLoader, marks videos by file suffix, and routes taps to a shared
 * PhotoClickListener, which finds the entry through tags set in getView. In selection mode the
 * shared ShareState.albumList holds the chosen entries, and cells are drawn selected or unselected
 * against it. Detail screens open only after setData has supplied a section map, and sendRefresh
 * posts an empty message to the caller's handler after each selection change.
 */
package com.norvedor.g1app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActPhotosDetails;
import com.norvedor.g1app.activity.AlbumScrollState;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataAlbumInfos;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.share.ShareState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    final String tag = getClass().getSimpleName();
    List<DataAlbumInfos> albums;
    Context context;
    /**
     * When true, cells show a select icon, and taps toggle membership in ShareState.albumList
     * instead of opening details.
     */
    boolean selectMode = false;
    /**
     * Picks the delete icon set while selecting and lifts the nine-item limit in
     * PhotoClickListener; setting it through setSelectionMode also clears the shared selection.
     */
    boolean deleteMode = false;
    private LayoutInflater inflater;
    private final CachedImageLoader imageLoader;
    private Handler handler;
    /**
     * Maps an entry's time string to its section's start index and count; it stays null until
     * setData supplies it.
     */
    private Map<String, AlbumScrollState> sectionMap;
    /**
     * One listener for all cells; it identifies the tapped cell through the tags getView puts on
     * the container.
     */
    private View.OnClickListener clickListener = new PhotoClickListener(
            this);

    public AlbumAdapter(Context mContext, List<DataAlbumInfos> list,
                        Handler hd) {
        this.albums = list;
        this.context = mContext;
        imageLoader = new CachedImageLoader(context);
        handler = hd;
        inflater = LayoutInflater.from(mContext);
    }

    public void onRecycle() {
        LogUtil.information(tag, "onRecyle");
    }

    public void setData(List<DataAlbumInfos> infos,
                        Map<String, AlbumScrollState> map) {
        // A null list is ignored and keeps the current data; a non-null list replaces both the
        // entries and the section map, even when map is null.
        if (infos != null) {
            albums = infos;
            sectionMap = map;
            LogUtil.information(tag, "size:" + albums.size());
            this.notifyDataSetChanged();
        }
    }

    public void setImageLoadPaused(boolean paused) {
        imageLoader.setSkipLoad(paused);
    }

    public void setSelectionMode(boolean mode, boolean del) {
        // Passing del clears the shared selection first; without it the existing selection is kept
        // across mode changes.
        if (ShareState.albumList != null && del) {
            ShareState.albumList.clear();
        }
        selectMode = mode;
        deleteMode = del;
        this.notifyDataSetChanged();
    }

    /**
     * Matches by thumbnail URL rather than identity, so an equal entry from a reloaded list still
     * counts as selected; returns -1 when none matches. Requires ShareState.albumList to be
     * non-null.
     */
    int indexOfThumbnail(String thumbnail) {
        for (int i = 0; i < ShareState.albumList.size(); i++) {
            if (ShareState.albumList.get(i).getmThumbnailUrl().equals(thumbnail))
                return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public long getHeaderId(int position) {
        return this.albums.get(position).getmSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.headerText = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.headerText.setText(albums.get(position).getmStringTime());

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return this.albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;

        // For a new cell, child views are looked up once and kept in a holder, and the play badge
        // image is set here once; later rows only change its visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_grid_photo, parent, false);
            holder = new PhotoViewHolder();
            assert convertView != null;
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.image);
            holder.selectIcon = (ImageView) convertView
                    .findViewById(R.id.id_item_select);
            holder.videoMark = (ImageView) convertView
                    .findViewById(R.id.iv_video_mark);
            holder.videoMark.setBackgroundResource(R.drawable.play);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (deleteMode)
                holder.selectIcon
                        .setImageResource(R.drawable.delete_selected);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        DataAlbumInfos info = albums.get(position);

        // Video detection goes by URL suffix only: .mp4 and .3gp show the play badge, and any
        // other ending, including uppercase forms, counts as a photo.
        if (info.getmImageUrl().endsWith(".mp4")
                || info.getmImageUrl().endsWith(".3gp")) {
            holder.videoMark.setVisibility(View.VISIBLE);

        } else {
            holder.videoMark.setVisibility(View.GONE);
        }

        // Position and holder are stored on the container so the shared click listener can find
        // the entry and redraw this cell.
        holder.container.setTag(R.id.tag_position, position);
        holder.container.setTag(R.id.tag_photo, holder);
        holder.container.setOnClickListener(clickListener);

        String url = albums.get(position).getmThumbnailUrl();

        imageLoader.loadImage(holder.container, "" + position, url,
                R.drawable.load_err);

        // Reset first, because a recycled cell may still show a previous row's selected state.
        markUnselected(holder);

        // The cell is drawn selected if the list holds this entry, or any entry with the same
        // thumbnail URL; an empty list leaves it unselected.
        if (selectMode) {
            for (int i = 0; i < ShareState.albumList.size(); i++) {
                if (ShareState.albumList.contains(info))
                    markSelected(holder);
                else if (ShareState.albumList.get(i).getmThumbnailUrl()
                        .equals(info.getmThumbnailUrl()))
                    markSelected(holder);
            }
        }

        return convertView;
    }

    /**
     * Resets the icon for the current mode and restores full opacity on the image, the container's
     * first child cast to CustomView; if no child exists yet, only the icon changes.
     */
    void markUnselected(PhotoViewHolder holder) {
        if (holder != null) {
            if (deleteMode)
                holder.selectIcon
                        .setImageResource(R.drawable.delete_unselected);
            else
                holder.selectIcon
                        .setImageResource(R.drawable.picture_unselected);
            if (holder.container.getChildAt(0) != null)
                ((CustomView) holder.container.getChildAt(0))
                        .setAlpha(1.0f);
        }
    }

    /**
     * Shows the selected icon for the current mode and dims the thumbnail to 0.3 alpha.
     */
    void markSelected(PhotoViewHolder holder) {
        if (holder != null) {
            if (deleteMode)
                holder.selectIcon
                        .setImageResource(R.drawable.delete_selected);
            else
                holder.selectIcon
                        .setImageResource(R.drawable.pictures_selected);
            if (holder.container.getChildAt(0) != null)
                ((CustomView) holder.container.getChildAt(0))
                        .setAlpha(0.3f);
        }
    }

    /**
     * Sends an empty message; the handler passed to the constructor decides what to update.
     */
    final void sendRefresh() {
        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);
    }

    /**
     * Opens the detail screen for a photo, with the position relative to its section. Example: the
     * section starts at index 12 and the tapped entry is 15, so the screen gets position 3, start
     * 12 and end equal to the section's count. The whole album list is serialised to JSON in the
     * data extra.
     */
    void openPhotoDetails(int position) {
        if (sectionMap == null) {
            return;
        }
        Intent it = new Intent(context, ActPhotosDetails.class);
        Bundle mbundle = new Bundle();

        ArrayList<String> strs = new ArrayList<String>();
        Gson gson = new Gson();
        AlbumScrollState scrollState = sectionMap.get(albums
                .get(position).getmStringTime());
        mbundle.putInt("position", position - scrollState.getIndex());
        mbundle.putStringArrayList("AlbumInfosStringList", strs);
        mbundle.putString("blogid", "0");
        mbundle.putString("PhotosOrVideo", "0");
        mbundle.putString("data", gson.toJson(albums));
        mbundle.putInt("start", scrollState.getIndex());
        mbundle.putInt("end", scrollState.getCount());
        LogUtil.information(tag,
                "start:" + scrollState.getIndex() + " end:"
                        + scrollState.getCount() + " position"
                        + (position - scrollState.getIndex()));
        it.putExtras(mbundle);
        context.startActivity(it);
        ((Activity) context).overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Same as openPhotoDetails but flagged as video; it also does nothing until setData has
     * supplied a section map.
     */
    void openVideoDetails(int position) {
        if (sectionMap == null) {
            return;
        }
        Intent it = new Intent(context, ActPhotosDetails.class);
        Bundle mbundle = new Bundle();
        ArrayList<String> strs = new ArrayList<String>();
        Gson gson = new Gson();
        AlbumScrollState scrollState = sectionMap.get(albums
                .get(position).getmStringTime());
        LogUtil.information(tag,
                scrollState.getIndex() + "  "
                        + scrollState.getCount() + " "
                        + (position - scrollState.getIndex()));
        mbundle.putInt("position", position - scrollState.getIndex());
        mbundle.putStringArrayList("AlbumInfosStringList", strs);
        // Differs from the photo path by the video flag, no blogid extra, and the app's own
        // fade-in animation in place of the platform cross-fade.
        mbundle.putString("PhotosOrVideo", "1");
        mbundle.putString("data", gson.toJson(albums));
        mbundle.putInt("start", scrollState.getIndex());
        mbundle.putInt("end", scrollState.getCount());
        it.putExtras(mbundle);
        context.startActivity(it);
        ((Activity) context).overridePendingTransition(
                R.anim.anim_alpha_in, 0);
    }

}
