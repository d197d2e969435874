/*
 * Reads a slice of the album from the intent and builds ImagePagerAdapter2 over its size. The
 * current page is tracked in shared fields (position, imageUrl, imageName, indexText): initPager
 * sets them for the first page, and the helper listeners, each holding this activity, can read and
 * change them. Photo views fetch their tap and long-press listeners through the PhotoViewListeners
 * getters. Videos download through the shared HttpUtils into the video folder. A "finish"
 * broadcast closes the screen; its receiver is registered in initPager and removed in onDestroy.
 */
package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.HttpUtilsHelper;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.PhotoViewListeners;
import com.norvedor.g1app.basefunc.PicOperaPopup;
import com.norvedor.g1app.data.DataAlbumInfos;
import com.norvedor.g1app.fragment.ImageDetailFragment;
import com.norvedor.g1app.view.ViewPagerIllegal;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 相册大图浏览：the camera album and the cloud album open their photos and videos here. Extras:
 * "data" is the album list as JSON, "start" and "end" bound the section shown (end inclusive,
 * default the last item) and "position" is the page inside that section. Videos get a download
 * button; a long press opens the save/share menu.
 */
public class ActPhotosDetails extends FragmentActivity implements PhotoViewListeners, View.OnClickListener {

    final String TAG = getClass().getSimpleName();
    /**
     * Holds only the slice from start to end. Indexes used with it, and with the pager, are
     * relative to the slice, not the full album.
     */
    List<DataAlbumInfos> photoList = new ArrayList<DataAlbumInfos>();
    /**
     * 当前显示的页面
     */
    ImageDetailFragment imageFragment;
    ViewPagerIllegal viewPager;
    int position;
    TextView indexText;
    /**
     * Stays "" until a page is known. With an empty name, downloadCurrent does nothing.
     */
    String imageUrl = "";
    String imageName = "";
    ImageView downloadButton;
    private ProgressBar downloadProgress;
    /**
     * Target file of the latest download, set just before the request is made.
     */
    String downloadPath = "";
    PicOperaPopup shareMenu;
    private ImagePagerAdapter2 adapter;

    private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoTapListener(this);
    private PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewTapListener(this);
    private View.OnLongClickListener longClickListener = new PhotoLongClickListener(this);
    private BroadcastReceiver exitReceiver = new PhotosExitReceiver(this);

    @Override
    public PhotoViewAttacher.OnPhotoTapListener getPhotoTapListener() {
        return photoTapListener;
    }

    @Override
    public PhotoViewAttacher.OnViewTapListener getViewTapListener() {
        return viewTapListener;
    }

    @Override
    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * Switches the download progress on or off: on when a download starts, off when it ends.
     */
    void showProgress() {
        // A toggle, so calls must come strictly in pairs: one when a download starts and one when
        // it ends. An extra call inverts the state.
        if (downloadProgress.getVisibility() == View.VISIBLE) {
            downloadProgress.setVisibility(View.GONE);
            downloadButton.setEnabled(true);
        } else {
            downloadProgress.setVisibility(View.VISIBLE);
            downloadButton.setEnabled(false);
        }
    }

    /**
     * Downloads the current video into the video folder, unless it is there already.
     */
    private void downloadCurrent() {
        // An empty name, for example from an empty list, stops the download before anything is
        // shown.
        if (TextUtils.isEmpty(imageName)) {
            return;
        }
        // The check is made by URL, so a video already saved is not fetched again.
        if (FileUtil.hasLocalVideo(imageUrl)) {
            AppUtils.showShortToast(getApplicationContext(), "已下载");
            return;
        }
        try {
            // Target path is the video folder followed by the name taken from the URL.
            downloadPath = FileUtil.getVideoDir() + imageName;
            LogUtil.information(TAG, TAG + "_download  :  " + imageUrl + "  " + downloadPath);
            // This call switches the progress on. The matching call that switches it off belongs
            // to the end of the download.
            showProgress();
            HttpUtilsHelper.getInstance();
            HttpUtilsHelper.getHttpUtils().download(imageUrl, downloadPath, true, false, new PhotoDownloadCallback(this, imageUrl));
        } catch (Exception e) {
            AppUtils.showShortToast(getApplicationContext(), "下载失敗");
        }
    }

    private void initViews() {
        indexText = (TextView) findViewById(R.id.tv_photodetail_index);
        viewPager = (ViewPagerIllegal) findViewById(R.id.viewPager);
        downloadButton = (ImageView) findViewById(R.id.iv_photodetail_download);
        downloadProgress = (ProgressBar) findViewById(R.id.pb_photodetail_download);
        downloadButton.setOnClickListener(this);
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position");
            // For a missing "data" string Gson returns null, and the list then stays empty.
            List<DataAlbumInfos> albums = new Gson().fromJson(bundle.getString("data"), new AlbumListTypeToken(this).getType());
            if (albums != null) {
                int start = bundle.getInt("start", 0);
                // Example: with 10 items, start 3 and end 5 give pages 3, 4 and 5, three pages in
                // all. The i < size test also stops an end past the last item.
                int end = bundle.getInt("end", albums.size() - 1);
                for (int i = start; i <= end && i < albums.size(); i++) {
                    photoList.add(albums.get(i));
                }
            }
        }
    }

    private void initPager() {
        adapter = new ImagePagerAdapter2(this, getSupportFragmentManager(), photoList.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // The first page is not reported to the listener, so its state is set here.
        if (position < photoList.size()) {
            imageUrl = photoList.get(position).getmImageUrl();
            imageName = FileUtil.getFileNameFromUrl(imageUrl);
        }
        // Shown 1-based: position 2 of 5 reads "3/5". An empty list reads "1/0".
        indexText.setText((position + 1) + "/" + photoList.size());
        if (FileUtil.isImageUrl(imageUrl)) {
            downloadButton.setVisibility(View.INVISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
        shareMenu = new PicOperaPopup(new PhotoShareProvider(this));
        // Registered here so the unregister in onDestroy always has a match, which requires
        // initPager to have run in onCreate.
        registerReceiver(exitReceiver, new IntentFilter("finish"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_photodetail_download) {
            downloadCurrent();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Applied right after finish so the screen fades out instead of using the default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.information(TAG, TAG + "_onCreate:" + getClass().getName());
        setContentView(R.layout.act_photos_details);
        initViews();
        // Must come before initPager, because the adapter's page count and the first page's URL
        // both come from photoList.
        readExtras();
        initPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }
}
