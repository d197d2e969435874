/*
 * Runs the car album screen. onCreate binds the views and handlers, then initAnimationsAndDialogs
 * shows a loading dialog and starts the first page load on the AppBmap executor. Paging is driven
 * by pageIndex and mediaType: reloadFirstPage and loadMore set the page and pick the video or
 * image loader task. Downloads go through an xUtils HttpHandler shown in a full-screen progress
 * dialog. Delete and lock copy names out of the shared ShareState sparse arrays into a JSON array
 * string and run a background task. resetState and the success callbacks end in
 * sendRefreshMessage, which posts an empty message to workHandler.
 */
package com.norvedor.g1app.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.AlbumCarAdapter;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.basefunc.DialogCallback;
import com.norvedor.g1app.basefunc.DownloadDialogHelper;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.HttpUtilsHelper;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.ToastDialogView;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.UpgradeDialogView;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.data.VideoBean;
import com.norvedor.g1app.func.WifiAutoConnectManager;
import com.norvedor.g1app.func.WifiAutoConnectManager.WifiCipherType;
import com.norvedor.g1app.func.share.ShareState;
import com.norvedor.g1app.view.XAutoLoadListView;
import com.norvedor.g1app.view.AlbumCarActionListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Album screen for media on the car device: lists videos or photos page by page, and downloads,
 * deletes or locks the selected items. Selections live in the static ShareState maps, which
 * this activity clears in onDestroy.
 */
public class ActAlbumCar extends BaseActivity {
	/**
	 * Log tag taken from the runtime class, so a subclass would log under its own simple name.
	 */
	final String tag = getClass().getSimpleName();
	private View downloadDialogView;
	private View albumBgView;
	private WifiAutoConnectManager wifiManager;// wifi管理类
	private RadioGroup titleRadioGroup;
	private RadioButton videoRadio;
	private RadioButton photoRadio;
	TextView backText;// 下载界面的返回/取消按钮
	ProgressBar downloadProgressBar;// 下载的进度条
	TextView speedText;// 下载速度
	TextView progressText;// 下载进度百分比
	TextView editModeText;// 编辑模式
	TextView totalText;// 下载进度总的大小
	TextView downloadedText;// 已下载
	TextView taskNameText;// 下载的名字
	TextView emptyText;// 没有文件的提示
	private Animation slideOutAnim; // 菜单滑出动画
	private Animation slideInAnim;// 菜单滑进动画
	ImageView titleLeftImage;// 标题左边的返回按钮
	ImageView downloadImage;// 下载
	ImageView deleteImage;// 删除
	XAutoLoadListView listView = null;
	AlbumCarAdapter albumAdapter;
	/**
	 * Page number starting at 1; reloadFirstPage puts it back to 1 and loadMore raises it before
	 * the loader task runs.
	 */
	int pageIndex = 1;
	ArrayList<VideoBean> videoList = new ArrayList<VideoBean>();
	final private int gridColumns = 3;
	final private int typeVideo = 1;
	final private int typePhoto = 2;
	/**
	 * Holds 1 for videos or 2 for photos; showEmptyHint, loadMore and reloadFirstPage compare it
	 * with the literals 1 and 2, so typeVideo and typePhoto must keep these values.
	 */
	int mediaType = typeVideo;
	boolean isDownloading = false;// 正在下载标志位
	boolean isDeleting = false;// 为true时操作栏不显示删除、下载按钮
	boolean isLocking = false;// 选择模式（删除或下载），为true时显示操作栏
	/**
	 * Local target of the latest download (directory plus the URL's last segment); cancelDownload
	 * deletes the file here when this is non-empty.
	 */
	String downloadFilePath = "";
	HttpHandler<File> downloadHandler;
	boolean pendingCheck = false;
	long lastRefreshTime = 0;
	long lastDownloadTime;
	DecimalFormat integerFormat = new DecimalFormat("0");
	DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
	DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
	private Dialog downloadDialog;// 下载进度对话框
	private final int longDelay = 5000;
	private final int shortDelay = 4000;
	boolean wifiReset = false;
	boolean isDownloadSelecting;
	boolean isDeleteSelecting;
	boolean isEditMode = false;
	private final String lowStorageMessage = "当前手机存储空间不足\n视频无法保存，请清理手机。";
	private int selectedPosition = -1;
	/**
	 * Compared with ShareState.bucketNames in onDestroy, index by index, to decide whether a final
	 * lock request is sent.
	 */
	SparseArray<String> lockedItems = new SparseArray<String>();
	private Animation.AnimationListener slideOutListener;
	private Animation.AnimationListener slideInListener;

	/**
	 * Hidden in initViews; onDeleteSuccess and onLockSuccess slide it out with slideOutAnim.
	 */
	View operationBar;// 删除下载的菜单栏

	/**
	 * Passed to the adapter and used by sendRefreshMessage; onDestroy drops its queued messages
	 * with what 108.
	 */
	AlbumMessageHandler workHandler;
	/**
	 * cancelDownload removes its queued messages with what 124.
	 */
	AlbumCarHandler uiHandler;
	Context context;
	PopupWindow menuPopup;
	private LoadingDialog loadingDialog;
	private UpgradeDialogView actionDialog;
	ToastUtil toaster;
	ToastDialogView taskDialog;
	DownloadDialogHelper downloadDialogHelper;
	private View.OnClickListener clickListener;
	private DialogCallback confirmListener;
	private DialogInterface.OnKeyListener keyListener;
	private AlbumCarActionListener listLoadListener;

	/**
	 * The listeners get this activity when it is built, so they already exist when initViews and
	 * the dialog builders attach them to views.
	 */
	public ActAlbumCar() {
		this.pendingCheck = false;
		this.lastRefreshTime = 0L;
		this.integerFormat = new DecimalFormat("0");
		this.oneDecimalFormat = new DecimalFormat("0.0");
		this.twoDecimalFormat = new DecimalFormat("0.00");
		this.wifiReset = false;
		this.selectedPosition = -1;
		this.lockedItems = new SparseArray<String>();
		this.slideOutListener = new CarAlbumAnimationListener(this);
		this.slideInListener = new SlideInAnimationListener(this);
		this.isEditMode = false;
		this.clickListener = new AlbumClickListener(this);
		this.confirmListener = new AlbumLoadListener(this);
		this.keyListener = new AlbumKeyListener(this);
		this.listLoadListener = new AlbumCarListener(this);
	}

	/**
	 * Builds the popup once and reuses it afterwards; it is inflated with the context field, so
	 * this must run after onCreate has set that field. With a null anchor the popup is only built,
	 * not shown. The -2 sizes are WRAP_CONTENT.
	 */
	void showMenuPopup(View anchor, Context callerContext) {
		if (menuPopup == null) {
			View menuView = LayoutInflater.from(context).inflate(R.layout.pop_photo_menu, null);
			menuPopup = new PopupWindow(menuView, -2, -2);
			menuView.measure(0, 0);
			menuView.getMeasuredWidth();
			menuView.getMeasuredHeight();
			// An empty BitmapDrawable background is what lets setOutsideTouchable close the popup
			// on a touch outside it.
			menuPopup.setBackgroundDrawable(new BitmapDrawable());
			menuPopup.setOutsideTouchable(true);
			menuPopup.setFocusable(true);
			TextView browseText = (TextView) menuView.findViewById(R.id.tv_browse);
			TextView deleteText = (TextView) menuView.findViewById(R.id.tv_delete);
			TextView downloadText = (TextView) menuView.findViewById(R.id.tv_download);
			downloadText.setVisibility(View.VISIBLE);
			browseText.setOnClickListener(this.clickListener);
			deleteText.setOnClickListener(this.clickListener);
			downloadText.setOnClickListener(this.clickListener);
		}
		if (mediaType == typeVideo) {

		}
		if (anchor != null) {
			int[] arrayOfInt = new int[2];
			anchor.getLocationOnScreen(arrayOfInt);
			menuPopup.setAnimationStyle(R.style.pop_up_loc_anim);
			// -60dp converted to pixels moves the popup left of the anchor's left edge, just below
			// the anchor.
			int i = DensityUtil.dip2px(context, -60.0F);
			menuPopup.showAsDropDown(anchor, i, 0);
		}
	}

	private void showDownloadDialog(String path) {
		if (downloadDialog == null) {
			createDownloadDialog();
		}
		taskNameText.setText(path.substring(path.lastIndexOf("/") + 1).replace(".mp4", "").replace(".jpg", ""));
		if (downloadDialog != null) {
			downloadDialog.show();
		}
	}

	/**
	 * The target is the directory joined directly to the URL's last segment, so directory must end
	 * with a separator: "/sdcard/v/" with ".../a.mp4" gives "/sdcard/v/a.mp4". The returned
	 * handler is kept for cancelDownload. Errors thrown while starting show a toast; later results
	 * go to AlbumDownloadCallback.
	 */
	void downloadFile(String path, String directory) {
		LogUtil.information(tag, tag + "_download  :  " + path + "  " + directory);
		try {
			downloadFilePath = directory + path.substring(path.lastIndexOf("/") + 1);
			HttpUtilsHelper.getInstance();
			downloadHandler = HttpUtilsHelper.getHttpUtils().download(path, downloadFilePath, true, false, new AlbumDownloadCallback(this, path, directory));
		} catch (Exception e) {
			AppUtils.showShortToast(getApplicationContext(), "下载失敗");
		}
	}

	void setListPullLoadEnable(boolean enable) {
		if (this.listView != null) {
			this.listView.setPullLoadEnable(enable);
		}
	}

	/**
	 * Free space on external storage is available blocks times block size; for example 1000 blocks
	 * of 4096 bytes give 4,096,000. The method returns true only when free space is strictly
	 * larger, so a requiredSize of exactly 4,096,000 gives false.
	 */
	boolean hasEnoughStorage(long requiredSize) { //判断手机可用内存是否大于指定大小
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = 0L;
		long availableBlocks = 0L;
		long blockCount = 0;
		// The long-returning StatFs getters exist from API 18; older releases use the int getters,
		// cast to long.
		if (Build.VERSION.SDK_INT >= 18) {
			blockSize = statFs.getBlockSizeLong();
			blockCount = statFs.getBlockCountLong();
			availableBlocks = statFs.getAvailableBlocksLong();
		} else {
			blockSize = statFs.getBlockSize();
			blockCount = (long) statFs.getBlockCount();
			availableBlocks = (long) statFs.getAvailableBlocks();
		}
		// 剩余大小
		long availableSize = availableBlocks * blockSize;

		String storageSizeDescrib = FileUtil.formatFileSize(availableSize, integerFormat);// 剩余内存

		LogUtil.information(tag, "checkAvaStorage:" + storageSizeDescrib);
		boolean b = false;
		if (availableSize > requiredSize) { // 存储空间足够
			b = true;
		}
		return b;
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators; does nothing before initViews
	 * has found the list.
	 */
	final void stopListLoading() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/**
	 * An empty message keeps the dialog's earlier text. Does nothing until
	 * initAnimationsAndDialogs has created the dialog.
	 */
	void showLoadingMessage(String message) {
		if (loadingDialog != null) {
			if (!TextUtils.isEmpty(message)) {
				loadingDialog.setMessage(message);
			}
			loadingDialog.show();
		}
	}

	/**
	 * Skipped only when lockedItems and bucketNames are both empty. Otherwise the bucketNames
	 * values are put in key order into a JSON array such as ["a.mp4","b.mp4"]. changeDialog is
	 * false from onDestroy, so no loading dialog appears for a screen that is closing.
	 */
	private void lockSelectedFiles(final boolean changeDialog) {
		JSONArray fileNames = new JSONArray();
		int size = ShareState.bucketNames.size();
		if (lockedItems.size() != size || size != 0) {
			for (int i = 0; i < size; i++) {
				fileNames.put(ShareState.bucketNames.valueAt(i));
			}
			final String str = fileNames.toString();
			LogUtil.information(tag, tag + "_lock  filename=:" + str);
			if (!TextUtils.isEmpty(str)) {
				if (changeDialog) {
					loadingDialog.setMessage("正在锁定");
					loadingDialog.show();
				}
				Thread thread = new Thread(new LockFileTask(this, str, changeDialog));
				AppBmap.getInstance();
				AppBmap.getExecutor().execute(thread);
			}
		}
	}

	/**
	 * Leaves every selection mode, puts the adapter back to normal display, then posts a refresh
	 * so the list is redrawn with the cleared flags.
	 */
	final void resetState() {
		isEditMode = false;
		isDownloadSelecting = false;
		isDeleteSelecting = false;
		isLocking = false;
		if (albumAdapter != null) {
			albumAdapter.setSelectMode(false, false);
		}
		sendRefreshMessage();
	}

	/**
	 * Once the download has finished (isEditMode, as in AlbumKeyListener), this closes the
	 * download dialog. While it runs, it asks the user to confirm cancelling.
	 */
	final void toggleEditMode() {
		if (this.isEditMode) {
			dismissDownloadDialog();
		} else {
			showActionDialog();
		}
	}

	final void showActionDialog() {
		if (this.actionDialog != null) {
			actionDialog.show();
		}
	}

	/**
	 * Fades the hint from opaque to transparent over two seconds while its visibility stays
	 * VISIBLE; each call starts again from alpha 1.
	 */
	final void showEmptyHint() {
		emptyText.setVisibility(View.VISIBLE);
		if (mediaType == 1) {
			emptyText.setText("暂无视频列表");
		} else if (mediaType == 2) {
			emptyText.setText("暂无图片列表");
		}
		ObjectAnimator.ofFloat(emptyText, "alpha", new float[] { 1.0F, 0.0F }).setDuration(2000L).start();
	}

	/**
	 * The adapter drops its items before resetState posts the refresh, so the redraw works on the
	 * shortened list.
	 */
	final void onDeleteSuccess() {
		if (operationBar != null) {
			operationBar.startAnimation(this.slideOutAnim);
		}
		if (albumAdapter != null) {
			albumAdapter.removeDownloaded();
		}
		resetState();
		if (toaster != null) {
			toaster.show("删除成功");
		}
	}

	/**
	 * Same steps as onDeleteSuccess without touching the adapter, because locked files stay in the
	 * list.
	 */
	final void onLockSuccess() {
		if (operationBar != null) {
			operationBar.startAnimation(this.slideOutAnim);
		}
		resetState();
		if (toaster != null) {
			toaster.show("锁定成功");
		}
	}

	/**
	 * Needs the context field, so it runs after onCreate sets it. The loading dialog opens at once
	 * with the video-list text because mediaType starts as video, and loadLocalVideos at the end
	 * starts that first load.
	 */
	private void initAnimationsAndDialogs() {
		this.slideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
		this.slideInAnim.setAnimationListener(this.slideInListener);
		this.slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
		this.slideOutAnim.setAnimationListener(this.slideOutListener);
		this.loadingDialog = new LoadingDialog(this);
		this.loadingDialog.setMessage("正在获取视频列表");
		this.loadingDialog.show();
		this.actionDialog = new UpgradeDialogView(this);
		this.actionDialog.setMessage(getString(R.string.sd_download_describ2));
		this.actionDialog.setTitle(getString(R.string.sd_download_describ));
		this.actionDialog.setListener(this.confirmListener);
		this.toaster = new ToastUtil(getApplication());
		this.taskDialog = new ToastDialogView(this);
		loadLocalVideos();
	}

	/**
	 * dismissDownloadDialog also reloads page 1. After it the transfer is cancelled, the partial
	 * file is deleted off the UI thread, and uiHandler messages with what 124 are dropped.
	 */
	final void cancelDownload() {
		dismissDownloadDialog();
		LogUtil.information(this.tag, this.tag + "_download cancle");
		if (this.downloadHandler != null) {
			this.downloadHandler.cancel();
		}
		if (!TextUtils.isEmpty(this.downloadFilePath)) {
			FileUtil.deleteFileAsync(this.downloadFilePath);
		}
		this.uiHandler.removeMessages(124);
	}

	/**
	 * The dialog is not cancelable, so Back reaches keyListener instead of closing it. Its window
	 * is sized to the full screen, and the 0.01 dim amount leaves the screen behind almost
	 * undimmed.
	 */
	private void createDownloadDialog() {
		this.downloadDialog = new Dialog(this, R.style.dialog_no_title);
		this.downloadDialog.getWindow().setWindowAnimations(R.style.popup_anim);
		this.downloadDialogView = getLayoutInflater().inflate(R.layout.dialog_download, null);
		this.backText = (TextView) this.downloadDialogView.findViewById(R.id.tv_sddownload_back);
		AppUtils.setBackgroundResource(getApplicationContext(), this.downloadDialogView, R.drawable.bg);
		this.backText.setOnClickListener(this.clickListener);
		this.taskNameText = (TextView) this.downloadDialogView.findViewById(R.id.tv_sddownload_taskname);
		this.progressText = (TextView) this.downloadDialogView.findViewById(R.id.tv_sddownload_progress);
		this.downloadedText = (TextView) this.downloadDialogView.findViewById(R.id.tv_sddownload_downloaded);
		this.speedText = (TextView) this.downloadDialogView.findViewById(R.id.tv_sddownload_speed);
		this.totalText = (TextView) this.downloadDialogView.findViewById(R.id.tv_sddownload_total);
		this.downloadProgressBar = (ProgressBar) this.downloadDialogView.findViewById(R.id.pb_sddownload);
		this.downloadDialog.setContentView(this.downloadDialogView);
		this.downloadDialog.setCancelable(false);
		this.downloadDialog.setOnKeyListener(this.keyListener);
		// 下载对话框铺满屏幕
		WindowManager.LayoutParams attributes = this.downloadDialog.getWindow().getAttributes();
		attributes.width = DensityUtil.getScreenWidth(getApplicationContext());
		attributes.height = DensityUtil.getScreenHeight(getApplicationContext());
		attributes.alpha = 1.0F;
		attributes.dimAmount = 0.01F;
		this.downloadDialog.getWindow().setAttributes(attributes);
		this.downloadDialogHelper = new DownloadDialogHelper(this);
	}

	/**
	 * Clears the fields so the next showDownloadDialog starts blank, and reloads page 1 even when
	 * the dialog was never built.
	 */
	final void dismissDownloadDialog() {
		this.isDownloading = false;
		if (this.downloadDialog != null) {
			this.progressText.setText("");
			this.downloadProgressBar.setProgress(0);
			this.taskNameText.setText("");
			this.speedText.setText("0KB/S");
			this.downloadedText.setText("");
			this.totalText.setText("");
			this.backText.setText(getString(R.string.cancel));
			this.downloadDialog.dismiss();
		}
		reloadFirstPage();
	}

	/**
	 * Runs VideoAlbumLoader on the shared AppBmap executor, with this activity as its argument.
	 */
	final void loadLocalVideos() {
		Thread thread = new Thread(new VideoAlbumLoader(this));
		AppBmap.getInstance(); AppBmap.getExecutor().execute(thread);
	}

	/**
	 * Same as loadLocalVideos but runs ImageAlbumLoader; loadMore and reloadFirstPage choose it
	 * when mediaType is 2.
	 */
	final void loadRemoteVideos() {
		Thread thread = new Thread(new ImageAlbumLoader(this));
		AppBmap.getInstance(); AppBmap.getExecutor().execute(thread);
	}

	/**
	 * Must run after setContentView. The handlers are created before the adapter because the
	 * adapter is given workHandler; 3 is the column count passed to it.
	 */
	private void initViews() {
		this.titleLeftImage = ((ImageView) findViewById(R.id.r_ib_title_left));
		this.titleLeftImage.setVisibility(View.VISIBLE);
		this.emptyText = ((TextView) findViewById(R.id.tv_album_car__norecode));
		this.albumBgView = findViewById(R.id.rlyt_album_car_bg);
		AppUtils.setBackgroundResource(getApplicationContext(), this.albumBgView, R.drawable.bg);
		this.listView = ((XAutoLoadListView) findViewById(R.id.gridView1));
		stopListLoading();
		this.uiHandler = new AlbumCarHandler(this);
		this.workHandler = new AlbumMessageHandler(this);

		this.albumAdapter = new AlbumCarAdapter(this, this.workHandler, 3);
		this.listView.setXListViewListener(this.listLoadListener);
		this.listView.setPullLoadEnable(true);
		this.listView.setAdapter(this.albumAdapter);
		this.operationBar = findViewById(R.id.rlyt_album_car_operation_item);
		this.operationBar.setVisibility(View.GONE);
		this.deleteImage = ((ImageView) findViewById(R.id.iv_album_car_delete_photo));
		this.deleteImage.setOnClickListener(this.clickListener);
		this.downloadImage = ((ImageView) findViewById(R.id.iv_album_car_download_photo));
		this.downloadImage.setOnClickListener(this.clickListener);
		this.titleLeftImage.setOnClickListener(this.clickListener);
		this.editModeText = ((TextView) findViewById(R.id.tv_album_car_edit_mode));
		this.editModeText.setOnClickListener(this.clickListener);
		this.titleRadioGroup = ((RadioGroup) findViewById(R.id.rg_title_select));
		this.titleRadioGroup.setVisibility(View.VISIBLE);
		this.videoRadio = ((RadioButton) findViewById(R.id.rb_title_left));
		this.videoRadio.setText("视频");
		this.photoRadio = ((RadioButton) findViewById(R.id.rb_title_right));
		this.photoRadio.setText("图片");
		this.titleRadioGroup.setOnCheckedChangeListener(new AlbumTypeChangeListener(this));
	}

	/**
	 * A video URL as the first selection with more than one item selected only gives the limit
	 * toast. Otherwise each selected path is either reported as already downloaded, started when
	 * it is an http URL and a target directory is known, or logged. With several photos, each
	 * later item replaces downloadHandler and downloadFilePath.
	 */
	final void downloadSelected() {
		int i = 0;
		String str = null;
		if ((ShareState.thumbnailPaths != null) && (ShareState.thumbnailPaths.size() > 0)) {
			if ((!FileUtil.isVideoUrl(ShareState.thumbnailPaths.valueAt(0)))
				|| (ShareState.thumbnailPaths.size() <= 1)) { // 一次只能下载一个视频
				if (mediaType == typeVideo) {
					str = FileUtil.getVideoDir();
				} else if (mediaType == typePhoto) {
					str = FileUtil.getImageDir();
				} else {
					str = "";
				}
				for (i = 0; i < ShareState.thumbnailPaths.size(); i++) {
					String str2 = ShareState.thumbnailPaths.valueAt(i);
					LogUtil.information(tag, tag + "_downloadCarAlbum download:" + str2);
					if (FileUtil.hasLocalVideo(str2) || FileUtil.hasLocalImage(str2)) {
						toaster.show("已下载");
						albumAdapter.resetSelectionStore();
					} else if (!TextUtils.isEmpty(str2) && (str2.contains("http://")) &&
							(!TextUtils.isEmpty(str))) {
						showDownloadDialog(str2);
						downloadFile(str2, str);
						resetState();
					} else {
						LogUtil.information(tag, tag + "_download  :path error");
					}
				}
			} else {
				toaster.show("一次只能下载一个视频");
			}
		}
	}

	/**
	 * Builds a new dialog on each call; confirmation is handled by AlbumStateListener, and
	 * touching outside does not close it.
	 */
	final void showDeleteConfirm() {
		UpgradeDialogView deleteDialog = new UpgradeDialogView(this);
		deleteDialog.setMessageText(getString(R.string.sure_to_delete));
		deleteDialog.setRightText(getString(R.string.sure));
		deleteDialog.setLeftText(getString(R.string.cancel));
		deleteDialog.setListener(new AlbumStateListener(this));
		deleteDialog.setCancelableOnTouchOutside(false);
		deleteDialog.show();
	}

	/**
	 * Copies the ShareState.imageNames values into a JSON array. "[]" means nothing is selected,
	 * so only the adapter's selection store is reset and no delete task or dialog is started.
	 */
	final void deleteSelected() {
		JSONArray fileNames = new JSONArray();
		int size = ShareState.imageNames.size();
		for (int i = 0; i < size; i++) {
			fileNames.put(ShareState.imageNames.valueAt(i));
		}
		final String str = fileNames.toString();
		LogUtil.information(tag, tag + "_deleteCarAlbum filename=:" + str);
		if (!TextUtils.isEmpty(str)) {
			if ("[]".equals(str)) {
				albumAdapter.resetSelectionStore();
			} else {
				loadingDialog.setMessage("正在删除");
				loadingDialog.show();
				Thread thread = new Thread(new DeleteFileTask(this, str));
				AppBmap.getInstance();
				AppBmap.getExecutor().execute(thread);
			}
		}
	}

	final void hideLoadingMessage() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}

	/**
	 * Raises the page before the loader runs, so page 1 becomes page 2 for the next fetch.
	 */
	final void loadMore() {
		this.pageIndex = (1 + this.pageIndex);
		if (this.mediaType == 1) {
			loadLocalVideos();
		} else if (this.mediaType == 2) {
			loadRemoteVideos();
		}
	}

	final void reloadFirstPage() {
		this.pageIndex = 1;
		if (this.mediaType == 1) {
			loadLocalVideos();
		} else if (this.mediaType == 2) {
			loadRemoteVideos();
		}
	}

	final void hideLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}

	/**
	 * Reads the saved password from the "shareprefer_main" preferences and reconnects with WPA to
	 * the SSID currently connected. getSSID returns the name wrapped in quotes, which are stripped
	 * here. wifiReset is set before the attempt, and any exception is only logged.
	 */
	final void reconnectWifi() {
		try {
			LogUtil.information(tag, "reSetWifi start:");
			String str = SharePreferUtil.getString2(getApplicationContext(), "shareprefer_main", "wifipass");
			if (!TextUtils.isEmpty(str)) {
				wifiReset = true;
				WifiManager systemWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				if (wifiManager == null) {
					wifiManager = new WifiAutoConnectManager(systemWifiManager);
				}
				WifiInfo wifiInfo = systemWifiManager.getConnectionInfo();
				LogUtil.information(tag, "reSetWifi : " + wifiInfo.getSSID());
				wifiManager.connect(wifiInfo.getSSID().replace("\"", ""), str, WifiCipherType.WIFICIPHER_WPA);
			} else {
				LogUtil.information(tag, "reSetWifi password is null:");
			}
		} catch (Exception e) {
			LogUtil.information(tag, "reSetWifi Exception:" + e.toString());
		}
	}

	/**
	 * Sends an empty message (what 0) to workHandler; does nothing before initViews has created
	 * it.
	 */
	final void sendRefreshMessage() {
		if (this.workHandler != null) {
			Message message = this.workHandler.obtainMessage();
			this.workHandler.sendMessage(message);
		}
	}

	public ToastUtil getToaster() {
		return this.toaster;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.information(tag, tag + "_onCreate:" + getClass().getName());
		setContentView(R.layout.act_album_car);
		this.context = getApplicationContext();
		initViews();
		initAnimationsAndDialogs();
	}

	@Override
	protected void onDestroy() {
		if (this.albumBgView != null) {
			AppUtils.releaseView(this.albumBgView);
		}
		if (this.downloadDialogView != null) {
			AppUtils.releaseView(this.downloadDialogView);
		}
		// 释放资源
		if (this.videoList != null) {
			this.videoList.clear();
			this.videoList = null;
		}
		if (ShareState.thumbnailPaths != null) {
			ShareState.thumbnailPaths.clear();
		}
		if (ShareState.imageNames != null) {
			ShareState.imageNames.clear();
		}
		if (this.lockedItems != null) {
			// A count mismatch or any value differing at the same index sends the request:
			// lockedItems ["a"] and bucketNames ["a","b"] lock, while equal lists do not.
			if (lockedItems.size() != ShareState.bucketNames.size()) {
				lockSelectedFiles(false);
			} else {
				for (int i = 0; i < lockedItems.size(); i++) {
					if (!lockedItems.valueAt(i).equals(ShareState.bucketNames.valueAt(i))) {
						lockSelectedFiles(false);
						break;
					}
				}
			}
		}
		// lockedItems is nulled only after the comparison above, which still reads it.
		// ShareState.bucketNames is cleared only after lockSelectedFiles has copied its values
		// into the JSON string.
		if (this.lockedItems != null) {
			this.lockedItems.clear();
			this.lockedItems = null;
		}
		if (ShareState.bucketNames != null) {
			ShareState.bucketNames.clear();
		}
		if (this.toaster != null) {
			this.toaster.cancel();
			this.toaster = null;
		}
		if (this.workHandler != null) {
			// Drops queued messages with what 108 so workHandler does not handle them after the
			// activity is gone.
			workHandler.removeMessages(108);
		}
		super.onDestroy();
	}
}
