/*
 * Shows a cloud photo album, keyed by the IMEI stored under car_imei, as a three-column grid with
 * date headers. Photos load page by page from getPhotoInfo, and the user can switch between
 * browsing, multi-select for sharing and multi-select for deleting. onCreate wires the views and
 * creates photoRequest before initViews sends the first page request and attaches AlbumAdapter;
 * load replies go to AlbumLoadCallback and delete replies to AlbumDeleteCallback. Popup menu items
 * set the adapter's selection mode and then post an empty message to AlbumHandler. The share and
 * delete buttons read the selection from the static ShareState.albumList, which the back button
 * clears.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.AlbumAdapter;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.UpgradeDialogView;
import com.norvedor.g1app.data.DataAlbumInfos;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.StorageUtil;
import com.norvedor.g1app.func.UserUtils;
import com.norvedor.g1app.func.share.PublishedActivity;
import com.norvedor.g1app.func.share.ShareState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表
 */
public class ActAlbumXList extends BaseActivity implements View.OnClickListener {
    ImageView shareButton;
    ImageView deleteButton;
    /**
     * Passed to AlbumAdapter in initViews; groupByDate walks this list, and the edit button only
     * opens the menu while it is non-empty.
     */
    List<DataAlbumInfos> albumList = new ArrayList<DataAlbumInfos>();
    // Adapter
    AlbumAdapter adapter;
    private ImageView backButton;
    private TextView titleText;
    // 云相册
    File cloudPhotoDir;
    /**
     * Set to the activity itself in onCreate and used for inflation, dialogs, the animation and
     * the adapter.
     */
    Context context;
    // 用于请求接口
    NetworkRequest photoRequest;
    /**
     * 当前页数
     */
    int currentPage = 1;
    // 显示图片gridView
    StickyGridHeadersGridView gridView;
    /**
     * A new popup is built on every showPopupMenu call; the tv_* cases in onClick dismiss it,
     * which works because those views exist only inside the popup.
     */
    private PopupWindow popupMenu;
    /**
     * 编辑模式
     */
    private TextView editModeText;
    /**
     * 编辑模式布局
     */
    RelativeLayout operationLayout;
    /**
     * Created in onCreate before initViews, so the adapter is built with a non-null handler;
     * notifyHandler posts to it.
     */
    private AlbumHandler messageHandler;
    /**
     * Created as a field initializer, so it already exists when loadSlideAnimation attaches it.
     */
    private Animation.AnimationListener animationListener = new AlbumAnimationListener(this);
    private Animation slideInAnimation;

    /**
     * 是否可以加载数据
     */
    boolean isLoadingMore;
    /**
     * 是否还有更多数据
     */
    boolean hasMore;
    long lastRequestTime;
    /**
     * 照片的最大显示数量
     */
    private final int maxCount = 1000;
    /**
     * 是否是分享过来的
     */
    String publishFlag = "";
    /**
     * 是否为编辑模式
     */
    private boolean isEditMode = false;
    /**
     * 是否为删除模式
     */
    boolean isDeleting = false;
    /**
     * 滑动状态监听
     */
    private AbsListView.OnScrollListener scrollListener = new AlbumScrollListener(this);
    /**
     * 分组索引集合
     */
    private Map<String, Integer> sectionIndexMap = new HashMap<String, Integer>();
    /**
     * 各分组的起始位置与计数
     */
    Map<String, AlbumScrollState> sectionHeaderMap = new HashMap<String, AlbumScrollState>();
    /**
     * 分组数量
     */
    private int sectionCount = 0;

    /**
     * 格式化时间
     *
     * @param pTimeInMS 时间数据
     * @return 格式化后的时间数据
     */
    String formatDate(long pTimeInMS) {
        try {
            // The pattern prints year, month and day followed by Chinese unit characters; if
            // formatting throws, the method falls back to an empty string.
            return new SimpleDateFormat("yyyy年MM月dd日").format(pTimeInMS);
        } catch (Exception e) {
        }
        return "";
    }

    /***
     * 相册编辑模式
     * @param parent 根空间
     * @param context 上下文
     */
    private void showPopupMenu(View parent, Context context) {
        // 加载popupWindow布局
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.pop_photo_menu, null);
        // 初始化 popupWindow
        popupMenu = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // view.measure当所要显示的view(layout)不包含ListView，GridView的话，
        // 此行代码可不添加
        view.measure(0, 0);
        // 获取menu的宽度和高度
        @SuppressWarnings("unused") int width = view.getMeasuredWidth();
        @SuppressWarnings("unused") int height = view.getMeasuredHeight();
        // 必须设置背景，不然点击popwindow的其他区域，popupwidnow不会消失，点击其他按钮，popwindow也加载不出来
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        // 设置popwindow点击其他区域自动消失
        popupMenu.setOutsideTouchable(true);
        // 设置popwindow获取焦点
        popupMenu.setFocusable(true);
        // 找到框框里的项
        TextView tvBrowse = (TextView) view.findViewById(R.id.tv_browse);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        TextView tvShare = (TextView) view.findViewById(R.id.tv_share);
        // 显示分享项
        tvShare.setVisibility(View.VISIBLE);
        // 设置框框里项目的事件监听
        tvBrowse.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        // Without an anchor view the popup is built and its listeners are set, but it is never
        // shown.
        if (parent != null) {
            int[] outLocation = new int[2];
            parent.getLocationOnScreen(outLocation);
            popupMenu.setAnimationStyle(R.style.pop_up_loc_anim);
            // Shifts the drop-down 60 dp to the left of the anchor, converted to pixels for the
            // current screen density.
            int xOffset = DensityUtil.dip2px(this.context, -60.0F);
            // 设置dropdown的位置
            popupMenu.showAsDropDown(parent, xOffset, 0);
        }
    }

    /**
     * 根据id删除照片
     *
     * @param ids id字符串
     */
    void deletePhotos(StringBuffer ids) {
        // ids holds each selected id followed by a comma, so ids 7 and 9 arrive as "7,9,"; the
        // string is sent unchanged under fileId.
        Map<String, Object> mapValue = new HashMap<String, Object>();
        mapValue.put("fileId", ids.toString());
        // The operation bar is hidden before the request is sent, whatever the outcome.
        operationLayout.setVisibility(View.GONE);
        // A separate NetworkRequest is used so that the reply reaches deleteCallback and not the
        // album load callback held by photoRequest.
        new NetworkRequest(ActAlbumXList.this,
                deleteCallback).postBuffer("deletePhotoInfo", mapValue);
    }

    /**
     * 删除提示
     *
     * @param ids 删除照片id
     */
    private void showDeleteConfirm(StringBuffer ids) {
        UpgradeDialogView udv = new UpgradeDialogView(context);
        udv.setMessageText(getString(R.string.sure_to_delete));
        udv.setRightText(getString(R.string.sure));
        udv.setLeftText(getString(R.string.cancel));
        // The confirm button's action runs inside AlbumShareDialogCallback, which receives the same
        // id buffer.
        udv.setListener(new AlbumShareDialogCallback(this, ids));
        // Touching outside does not close the dialog, so the user has to press one of the two
        // buttons.
        udv.setCancelableOnTouchOutside(false);
        udv.show();
    }

    /**
     * 加载编辑模式动画
     */
    private void loadSlideAnimation() {
        slideInAnimation = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_bottom);
        // onCreate calls this before it creates the handler and views, so the listener is attached
        // before initViews runs.
        slideInAnimation.setAnimationListener(animationListener);
    }

    /**
     * 选中图片并进入编辑模式
     */
    private void enterEditMode() {
        // Reached when the screen opens with publish flag "100": selection is switched on without
        // delete mode and the label shows the preview text.
        isEditMode = true;
        editModeText.setText(R.string.preview);
        adapter.setSelectionMode(isEditMode, false);
    }

    /**
     * Must run after photoRequest exists, because the first page request is sent from here; the
     * adapter is attached right after that request call returns.
     */
    private void initViews() {
        //获取页脚布局
        footView = findViewById(R.id.include_album_foot);
        //隐藏页脚
        footView.setVisibility(View.GONE);
        //加载相册信息
        loadPhotoInfo();
        //grid布局
        gridView = (StickyGridHeadersGridView) findViewById(R.id.ptf_lv_album_list);
        //监听滑动
        gridView.setOnScrollListener(scrollListener);
        //列数
        gridView.setNumColumns(3);
        //相册的适配器
        adapter = new AlbumAdapter(context, albumList, messageHandler);
        gridView.setAdapter(adapter);
    }


    /**
     * 页脚布局
     */
    View footView;

    /**
     * 加载相册信息
     */
    private void loadPhotoInfo() {
        // The album is keyed by the IMEI saved under car_imei in shareprefer_main; the user id and
        // the page number, sent as a string, complete the parameters.
        String carImei = SharePreferUtil.getString2(context,
                "shareprefer_main", "car_imei");
        LogUtil.info2("ActAlbumXList", "获取相册信息 imei" + carImei + " mPage:" + currentPage);
        Map<String, Object> mapValue = new HashMap<>();
        // 请求参数
        mapValue.put("userId", UserUtils.getUid(this.getApplicationContext()));
        mapValue.put("key", carImei);
        mapValue.put("page", "" + currentPage);

        // If photoRequest has not been created yet, no request is sent and nothing reports it.
        if (photoRequest != null) {
            photoRequest.postBuffer("getPhotoInfo",
                    mapValue);
        }
    }

    /**
     * 云相册刷新结果回调
     */
    private ResultCallback photoInfoCallback = new AlbumLoadCallback(this);
    /**
     * 记录按下得照片的位置
     */
    int selectedIndex = 0;

    /**
     * 照片删除请求响应
     */
    private ResultCallback deleteCallback = new AlbumDeleteCallback(this);

    /**
     * 通知handler刷新
     */
    final void notifyHandler() {
        // The message is empty, with no what code and no payload; AlbumHandler only learns that a
        // refresh was requested.
        Message delete = messageHandler.obtainMessage();
        messageHandler.sendMessage(delete);
    }

    /**
     * 加载更多的回调函数  ,添加当前的页数
     * **/
    public void loadNextPage() {
        // Shows the footer while the next page is requested.
        footView.setVisibility(View.VISIBLE);
        // The page counter advances before the request is sent; a failed load rolls it back, so the
        // next call asks for that page again.
        currentPage++;
        loadPhotoInfo();
    }

    /**
     * 将数据进行分组
     */
    public void groupByDate() {
        // Rebuilds the grouping: items that share one time string form a section, numbered in
        // order of first appearance. sectionCount is not reset here, so numbering continues from
        // its current value.
        sectionIndexMap.clear();
        sectionHeaderMap.clear();
        for (int i = 0; i < albumList.size(); i++) {
            DataAlbumInfos mAlbumInfo = albumList.get(i);
            String time = mAlbumInfo.getmStringTime();
            if (!sectionIndexMap.containsKey(time)) {
                /** 若分组中还不包含这个时间段 */
                mAlbumInfo.setmSection(sectionCount);
                sectionIndexMap.put(time, sectionCount);

                // For a new section, both the index and the count start at this item's position i.
                AlbumScrollState groupPosition = new AlbumScrollState(this);

                /** 该项在列表中的位置也记录下来 */
                groupPosition.setIndex(i);

                /** 该组项的计数也记录下来 */
                groupPosition.setCount(i);

                sectionHeaderMap.put(time, groupPosition);

                sectionCount++;
            } else {
                AlbumScrollState groupPosition = sectionHeaderMap.get(time);
                // setCount receives the current position, so after the loop it holds the position
                // of the section's last item; items 0, 1 and 4 with the same time end with index 0
                // and count 4.
                groupPosition.setCount(i);
                // Later items reuse the section number assigned when their time first appeared.
                mAlbumInfo.setmSection(sectionIndexMap.get(time));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_album_x_list);
        // A flag of "100" switches selection on at start and makes sharing return a result instead
        // of opening PublishedActivity.
        publishFlag = getIntent().getStringExtra("publish");
        context = ActAlbumXList.this;

        //设置相册路径
        cloudPhotoDir = StorageUtil.getStorageDir(context,
                "cloudphoto");

        loadSlideAnimation();
        // The handler must exist before initViews builds the adapter with it.
        messageHandler = new AlbumHandler(this);

        operationLayout = (RelativeLayout) findViewById(R.id.operation_item);
        operationLayout.setVisibility(View.GONE);

        shareButton = (ImageView) findViewById(R.id.share_photo);
        deleteButton = (ImageView) findViewById(R.id.delete_photo);
        backButton = (ImageView) findViewById(R.id.r_ib_title_left);
        titleText = (TextView) findViewById(R.id.r_tv_title_text);
        titleText.setText(R.string.album);
        backButton.setVisibility(View.VISIBLE);
        //编辑模式图标
        editModeText = (TextView) findViewById(R.id.edit_mode);
        editModeText.setText(R.string.edit);
        editModeText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        /** 获取webServerApi */
        photoRequest = new NetworkRequest(this, photoInfoCallback);
        // initViews sends the first request through photoRequest, so it has to follow the line
        // above.
        initViews();
        if ("100".equals(publishFlag)) {
            enterEditMode();
        }
    }


    @Override
    protected void onDestroy() {
        isEditMode = false;
        if (adapter != null) {
            adapter.onRecycle();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                // The shared selection is cleared when leaving through the title back button, so a
                // later reader of ShareState.albumList starts with no selection.
                if (ShareState.albumList != null) {
                    ShareState.albumList.clear();
                }
                finish();
                break;
            case R.id.edit_mode:
                // The menu opens only when at least one photo is loaded.
                if (albumList.size() != 0) {
                    showPopupMenu(editModeText, context);
                }
                break;
            case R.id.share_photo:
                sharePhotos();
                break;
            case R.id.delete_photo:
                confirmDeleteSelected();
                break;
            case R.id.tv_delete:
                // Delete mode turns selection on with the deleting flag set; tv_share below turns
                // selection on without it, and tv_browse turns selection off.
                isDeleting = true;
                if (adapter != null) {
                    adapter.setSelectionMode(true, isDeleting);
                }
                notifyHandler();
                popupMenu.dismiss();
                break;

            case R.id.tv_browse:
                if (adapter != null) {
                    adapter.setSelectionMode(false, false);
                }
                notifyHandler();
                popupMenu.dismiss();

                break;
            case R.id.tv_share:
                isDeleting = false;
                // 多次选中
                if (adapter != null) {
                    adapter.setSelectionMode(true, isDeleting);
                }
                notifyHandler();
                popupMenu.dismiss();
                break;
        }

    }

    /**
     * Both branches finish the activity. Opened normally, it launches PublishedActivity with
     * isClouds "1"; with publish flag "100", it hands the same extra back to the caller as
     * RESULT_OK.
     */
    private void sharePhotos() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("isClouds", "1");
        intent.putExtras(bundle);
        if (!"100".equals(publishFlag)) {
            intent.setClass(context, PublishedActivity.class);
            startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    private void confirmDeleteSelected() {
        StringBuffer ids = new StringBuffer();
        // Builds the ids from the shared ShareState.albumList, not from albumList, with one id and
        // a trailing comma per entry; with no entries the confirm dialog still opens with an empty
        // string.
        for (int i = 0; i < ShareState.albumList.size(); i++) {
            ids.append(ShareState.albumList.get(i).getmImageId() + ",");
        }
        showDeleteConfirm(ids);
    }

}
