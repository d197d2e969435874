/*
 * Backs the album grid of the hosting ActAlbumXList with photo and video cells. The constructor
 * copies each item's image URL and thumbnail URL into two parallel lists and takes the selection
 * list from the host activity. getView reuses cells through ViewHolder, reads the static
 * ActAlbumXList.isEditMode to show or hide the selector and tint, and loads thumbnails through
 * CacheUtils. In edit mode a tap toggles selection, capped at nine counting Bimp.drr, then signals
 * mHandler; outside edit mode it opens ActPhotosDetails at the tapped position with both URL
 * lists.
 */
package com.norvedor.g1app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAlbumXList;
import com.norvedor.g1app.activity.ActPhotosDetails;
import com.norvedor.g1app.basefunc.CacheUtils;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataAlbumInfos;
import com.norvedor.g1app.func.share.Bimp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 描述： 系统相册界面相册GridView Adapter类 <br>
 */
public class AdpGridPhotos extends BaseAdapter {

    /**
     * Logger tagged with this class's simple name.
     */
    private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());
    private List<DataAlbumInfos> mAlbumInfosList;
    private Context mContext;
    private Handler mHandler;
    /**
     * Built once in the constructor with the same indexes as mAlbumInfosList, so a grid position
     * also indexes this list in the detail screen; later changes to the source list are not copied
     * here.
     */
    private List<String> mImageUrlList;
    private List<String> mThumbnailUrlList;// 图像缩略图列表
    /**
     * Taken from the host activity and changed in place by taps and clearmSelectedPhotosList;
     * membership is tested with DataAlbumInfos equality.
     */
    private List<DataAlbumInfos> mSelectedPhotosList;
    private LayoutInflater inflater;
    private File cacheDir;


    /**
     * Precondition: context must be an ActAlbumXList (the cast below throws otherwise) and pList
     * must be non-null.
     */
    public AdpGridPhotos(Context context, List<DataAlbumInfos> pList, Handler pHandler) {

        mHandler = pHandler;
        mAlbumInfosList = pList;
        mImageUrlList = new ArrayList<>();
        mThumbnailUrlList = new ArrayList<>();
        for (int i = 0; i < pList.size(); i++) {
            mImageUrlList.add(pList.get(i).getmImageUrl());
            // 缩略图地址也放到列表，传给预览界面
            mThumbnailUrlList.add(pList.get(i).getmThumbnailUrl());
        }

        inflater = LayoutInflater.from(context);
        mContext = context;
        mSelectedPhotosList = ((ActAlbumXList) mContext).getmSelectedPhotosList();
    }

    @Override
    public int getCount() {
        return mAlbumInfosList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;

        // Inflate and look up child views only for a fresh cell; recycled cells get their holder
        // back from the tag, so the play background is set once per inflated cell.
        if (view == null) {
            view = inflater.inflate(R.layout.item_grid_photo, parent, false);
            holder = new ViewHolder();
            assert view != null;
            holder.mImageView = (CustomView) view.findViewById(R.id.image);
            holder.mSelector = (ImageView) view.findViewById(R.id.id_item_select);
            holder.mVideoMark = (ImageView) view.findViewById(R.id.iv_video_mark);
            holder.mVideoMark.setBackgroundResource(R.drawable.play);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A recycled cell keeps the previous item's selector image and tint, so every branch sets
        // both explicitly.
        if (ActAlbumXList.isEditMode) {
            holder.mSelector.setVisibility(View.VISIBLE);
            if (mSelectedPhotosList.contains(mAlbumInfosList.get(position))) {
                selectedImageView(holder);
            } else {
                unselectedImageView(holder);
            }
        } else {
            holder.mSelector.setVisibility(View.GONE);
            unselectedImageView(holder);
        }

        final DataAlbumInfos item = mAlbumInfosList.get(position);
        // Video is detected by a case-sensitive suffix only: "clip.mp4" shows the mark, "clip.MP4"
        // does not.
        if (item.getmImageUrl().endsWith(".mp4") || item.getmImageUrl().endsWith(".3gp")) {
            holder.mVideoMark.setVisibility(View.VISIBLE);
        } else {
            holder.mVideoMark.setVisibility(View.GONE);
        }

        // Final copy so the anonymous listener can reach this cell's holder.
        final ViewHolder mHolder = holder;
        // The listener is replaced on every bind, so a recycled cell always acts on the item now
        // bound to it.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLog4j.info("点击了-" + item.getmImageUrl());
                if (ActAlbumXList.isEditMode) {
                    if (mSelectedPhotosList.contains(item)) {
                        mSelectedPhotosList.remove(item);
                        unselectedImageView(mHolder);
                    } else {
                        // The cap counts selections here plus entries already in Bimp.drr; e.g. 6
                        // in drr and 2 selected gives 8 < 9, so the item is added; with 3
                        // selected, 6 + 3 = 9 fails and the toast shows instead.
                        if (mSelectedPhotosList.size() < 9 && Bimp.drr.size() + mSelectedPhotosList.size() < 9) {
                            mSelectedPhotosList.add(item);
                            selectedImageView(mHolder);
                        } else {
                            Toast.makeText(mContext, "最多选择9张图片", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Sent after every edit-mode tap, including one rejected by the cap.
                    sendMessage();
                } else if ("0".equals(item.getmType())) {
                    showPhotosDetails(position);
                } else if ("1".equals(item.getmType())) {
                    // 查看视频
                    showVideoDetails(position);
                }
            }
        });

        // The grid shows only the thumbnail; the full image URL is used in the detail screen.
        String ThumbnailUrl = mAlbumInfosList.get(position).getmThumbnailUrl();
        CacheUtils.getCacheUtils().cacheimg(ThumbnailUrl, holder.mImageView);
        return view;
    }

    public List<DataAlbumInfos> getmSelectedPhotosList() {
        return mSelectedPhotosList;
    }

    public void clearmSelectedPhotosList() {
        mSelectedPhotosList.clear();
        // Notify the handler so the listener sees the emptied selection.
        sendMessage();
    }

    /**
     * Sends an empty message; the handler reacts to its arrival, not its contents.
     */
    private void sendMessage() {
        Message msg = mHandler.obtainMessage();
        mHandler.sendMessage(msg);
    }

    private void selectedImageView(ViewHolder mHolder) {
        mHolder.mSelector.setImageResource(R.drawable.pictures_selected);
        // Semi-transparent white tint (alpha 0x88) marks a selected cell; unselectedImageView
        // removes it with a null filter.
        mHolder.mImageView.setColorFilter(Color.parseColor("#88ffffff"));
    }

    private void unselectedImageView(ViewHolder mHolder) {
        mHolder.mSelector.setImageResource(R.drawable.picture_unselected);
        mHolder.mImageView.setColorFilter(null);
    }

    /**
     * The casts hold because the constructor created both lists as ArrayList; the receiver must
     * read the same key spellings, including "thumbnaiUrls". Context must also be an Activity for
     * the transition call.
     */
    private void showPhotosDetails(int position) {
        Intent lIntent = new Intent(mContext, ActPhotosDetails.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putStringArrayList("imageUrls", (ArrayList<String>) mImageUrlList);
        bundle.putStringArrayList("thumbnaiUrls", (ArrayList<String>) mThumbnailUrlList);
        bundle.putString("PhotosOrVideo", "0");
        lIntent.putExtras(bundle);
        mContext.startActivity(lIntent);
        ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_in, 0);
    }

    /**
     * Same extras as showPhotosDetails except "PhotosOrVideo" is "1"; position indexes the full
     * mixed list of photos and videos.
     */
    private void showVideoDetails(int position) {
        Intent lIntent = new Intent(mContext, ActPhotosDetails.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putStringArrayList("imageUrls", (ArrayList<String>) mImageUrlList);
        bundle.putStringArrayList("thumbnaiUrls", (ArrayList<String>) mThumbnailUrlList);
        bundle.putString("PhotosOrVideo", "1");
        lIntent.putExtras(bundle);
        mContext.startActivity(lIntent);
        ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_in, 0);
    }

    /**
     * Caches the three child views of one cell so getView skips repeated findViewById calls.
     */
    class ViewHolder {
        CustomView mImageView;
        ImageView mSelector;
        ImageView mVideoMark;
    }


}
