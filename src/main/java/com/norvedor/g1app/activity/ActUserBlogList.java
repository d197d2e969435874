/*
 * Shows a user's profile header and their paged blog list, and lets the viewer follow or unfollow
 * that user, view the avatar, and, on their own profile, change the header background. onCreate
 * reads the intent extras, builds the header (which also requests the background images and builds
 * the list), then binds the name and signature and asks for the follow and fan counts. Each server
 * call posts through NetworkRequest to a ResultCallback held in a field. Those callback and
 * listener objects take this activity and work on its package-private fields such as blogs,
 * currentPage, attentionData and advList. Own-profile checks compare pubUserId with the logged-in
 * uid. The avatar dialog and the background popup are built on first use and reused.
 */
package com.norvedor.g1app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.BitmapCache;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.PhotoPopupHelper;
import com.norvedor.g1app.basefunc.ShareHost;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.basefunc.listview.RefreshListView;
import com.norvedor.g1app.data.Adv;
import com.norvedor.g1app.data.DataAttention;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.Callback;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;
import com.norvedor.g1app.view.KeyboardListenRelativeLayout;
import com.norvedor.g1app.view.ViewPersonalHead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Callback so that call() can close the comment bar; onCreate also stores this in
 * listCallback.
 */
@SuppressLint("NewApi")
public class ActUserBlogList extends BaseActivity implements Callback {
	RelativeLayout headBgLayout;
	RelativeLayout avatarLayout;
	TextView attentionNumView, fansNumView;

	DataAttention attentionData;
	int countA;
	int countB;
	int itemIndex;

	/**
	 * Built lazily in showAvatarDialog and cleared in onDestroy.
	 */
	Dialog avatarDialog;

	// 上拉刷新、下拉加载 列表
	RefreshListView listView;
	View footerView;
	final String tag = this.getClass().getSimpleName();
	Callback listCallback;
	Context context;
	String textValue = "";
	/* 是否已经加载过 */
	boolean loaded = false;



	private TextView titleView;
	private TextView nicknameView;
	private TextView signatureView;
	private ViewPersonalHead headView;
	private LinearLayout attentionLayout;
	public CheckBox attentionCheck;
	private View titleLeftView;
	private InputMethodManager inputMethodManager;
	private Button commentSendButton;
	private KeyboardListenRelativeLayout keyboardLayout;
	private View commentLayout;
	private TextView commentEdit;

	float scrollX = 0;
	float scrollY = 0;

	/** 请求参数 */
	private String pubUserId;
	private String nickname;
	private String signature;
	private String userType;
	private String isLeft;
	
	String headUrl;

	private String attentionStatus = "0";
	private DataAttention attentionInfo = new DataAttention();

	/**
	 * An empty or "0" value means not followed; any other value, e.g. "1", checks the box and
	 * shows the cancel text. On the viewer's own profile the whole block is hidden whatever the
	 * value.
	 */
	void updateAttentionState(String att) {

		String uid = UserUtils.getUid(context.getApplicationContext());

		/* 是当前登录用户 */
		if (pubUserId.equals(uid)) {
			attentionLayout.setVisibility(View.GONE);
		} else {
			/* 不是当前登录用户 */
			attentionLayout.setVisibility(View.VISIBLE);
			/* 点过 */
			if (!("".equals(att) || "0".equals(att))) {
				attentionCheck.setChecked(true);
				attentionCheck.setText(R.string.cancel_attention);
			}
			/* 未点过 */
			else {
				attentionCheck.setChecked(false);
				attentionCheck.setText(R.string.add_attention);
			}
		}
	}

	// ---------------------------------- 数据 -----------------------------
	boolean isRefreshing = false;
	boolean isLoadingMore = false;
	/* 当前列表页码 */
	int currentPage = 1;
	int pageCount = 0;
	/* 粉丝数 */
	Integer pageFlag = 0;
	/**
	 * This list instance is the one handed to ListController in initListView.
	 */
	List<DataBlog> blogs = new ArrayList<DataBlog>();
	private Handler handler;
	com.norvedor.g1app.adapter.ListController blogAdapter;

	// ---------------------------------- 请求 -----------------------------
	private ShareHost dialogCallback = new BlogImageProvider(this);

	/**
	 * Callbacks are created during construction, so they already exist for the requests made in
	 * onCreate.
	 */
	private ResultCallback circleInfoCallback = new BlogListLoadCallback(this);
	private ResultCallback cancelAttentionCallback = new AttentionCancelCallback(this);
	private ResultCallback attentionCallback = new AttentionAddCallback(this);
	private View.OnClickListener clickListener = new BlogListClickListener(this);

	private ResultCallback attentionNumCallback = new UserAttentionCountCallback(this);

	private ResultCallback myHeadCallback = new AdvImageLoadCallback(this);

	/**
	 * 修改背景图片
	 * @param index
	 */
	void updateBackImage(int index) {
		// context is set in onCreate; index must be a valid position in a non-null advList.
		if (context != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("imageId", advList.get(index).getUserId());
			params.put("userId", pubUserId);
			NetworkRequest rq = new NetworkRequest(context, backImageCallback);
			rq.postBuffer("updateMyBackImage", params);
		}
	}

	
	/**
	 * 选择背景图片的显示弹框
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	void showBackImagePopup(View view) {
		// Built only on the first call; later calls just show the existing popup again.
		if (backImagePopup == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View layoutColor = layoutInflater.inflate(R.layout.dialog_selectbackimage, null);
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			@SuppressWarnings("deprecation")
			int width = manager.getDefaultDisplay().getWidth();
			// Sized from the screen width with integer math: on a 1080-pixel width the popup is
			// 648 wide and 810 tall.
			backImagePopup = new PopupWindow(layoutColor, width * 3 / 5, width * 3 / 4);
			
			ListView list = (ListView) layoutColor.findViewById(R.id.lv_select_backimage);
			BackImageAdapter adapter = new BackImageAdapter(this);
			list.setAdapter(adapter);
			backImagePopup.setOutsideTouchable(true);
			backImagePopup.setBackgroundDrawable(new BitmapDrawable());
			
			// Centres the popup on screen relative to the anchor: for width 1080 and popup width
			// 648, -324 + 540 gives an x offset of 216. The field is static, so all instances
			// share it.
			dropDownX = -backImagePopup.getWidth() / 2;
			dropDownX += width / 2;
			backImagePopup.showAsDropDown(view, dropDownX, 4);
			
			Button button = (Button) layoutColor.findViewById(R.id.btn_login_sure);
			button.setOnClickListener(new BlogDeleteClickListener(this));
			list.setOnItemClickListener(new BlogListItemClickListener(this, list));
			backImagePopup.setOnDismissListener(new BlogListPopupDismissListener(this));
		}
		backImagePopup.showAsDropDown(view, dropDownX, 4);
	}

	List<Adv> advList;
	static int dropDownX;
	ImageView backImageView;
	PopupWindow backImagePopup;

	private ResultCallback backImageCallback = new BackImageCallback(this);

	public void openBlogDetail(DataBlog bean) {

		// The detail screen receives the blog id under the "blogid" extra.
		Intent i = new Intent(this, ActBlogDetails.class);
		LogUtil.info2(tag, "blogid=" + bean.getmBlogId());
		i.putExtra("blogid", bean.getmBlogId());
		startActivity(i);
	}

	private void initListView() {
		listView = (RefreshListView) findViewById(R.id.ptf_lv_list);
		// 监听滚动条事件接口对象
		listView.setOnMyScrollListener(new BlogListScrollListener(this));
		listView.setOnRefreshListener(new BlogLoadMoreListener(this));
		// The header and footer are added before setAdapter, which ListView required on older
		// platform versions; item positions passed to the item listener count this header.
		listView.addHeaderView(headView, null, false);

		footerView = LayoutInflater.from(context).inflate(R.layout.layout_footer,
				null);
		listView.addFooterView(footerView, null, false);
		// Hidden at first; the same view is also passed to the adapter.
		footerView.setVisibility(View.GONE);

		// Created in onCreate on the main thread and shared with the adapter.
		handler = new Handler();

		blogAdapter = new com.norvedor.g1app.adapter.ListController(handler, this, blogs, pubUserId, footerView);
		listView.setAdapter(blogAdapter);
		listView.setOnTouchListener(new BlogTouchListener(this));
		listView.setOnItemClickListener(new BlogItemClickListener(this));
	}

	/**
	 * 根据位置加载背景图片
	 * @param position
	 */
	final void loadBlogImage(int position) {
		// Only the size is checked, so advList must already be non-null.
		if (advList.size() > position) {
			CachedImageLoader loader = new CachedImageLoader(context);
			loader.loadImage(headBgLayout, "aubl", advList.get(position).getImg_url(), R.drawable.load_err);
		}
	}

	private void initHeader() {
		titleView = (TextView) findViewById(R.id.r_tv_title_text);
		titleView.setText(R.string.userblog);
		titleLeftView = findViewById(R.id.r_ib_title_left);
		titleLeftView.setVisibility(View.VISIBLE);
		titleLeftView.setOnClickListener(clickListener);

		/* -------------- 个人头部----------------- */
		headView = new ViewPersonalHead(this);
		headBgLayout = (RelativeLayout) headView.findViewById(R.id.iv_head_bg);
		// Relies on context and pubUserId already being set by onCreate and readIntentExtras.
		requestMyHeadImage();
		String uid = UserUtils.getUid(context.getApplicationContext());

		// Only the owner gets the long-press that changes the background.
		if (pubUserId.equals(uid)) {
			headBgLayout.setOnLongClickListener(new BlogLongClickListener(this));
		}

		/* 头像 */
		avatarLayout = (RelativeLayout) headView.findViewById(R.id.iv_user_avatar);
		avatarLayout.setOnClickListener(clickListener);
		nicknameView = (TextView) headView.findViewById(R.id.tv_user_nickname);
		signatureView = (TextView) headView.findViewById(R.id.tv_user_signature);
		attentionNumView = (TextView) headView.findViewById(R.id.tv_attention_num);
		fansNumView = (TextView) headView.findViewById(R.id.tv_fans_num);
		attentionCheck = (CheckBox) headView.findViewById(R.id.cb_attention);
		attentionCheck.setOnClickListener(clickListener);
		attentionLayout = (LinearLayout) headView.findViewById(R.id.ll_person_attention);
		// Stays hidden until updateAttentionState decides whether to show it.
		attentionLayout.setVisibility(View.GONE);
		attentionLayout.setOnClickListener(clickListener);

		// Must come after headView is built, because initListView adds it as the list header.
		initListView();

		commentLayout = findViewById(R.id.llyt_main_comment);
		commentEdit = (EditText) findViewById(R.id.edit_main_comment);
		commentSendButton = (Button) findViewById(R.id.btn_main_comment_send);
		commentSendButton.setOnClickListener(clickListener);
		keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rlyt_main);
		keyboardLayout.setOnKeyboardStateChangedListener(new BlogDialogCallback(this));
	}

	CustomView avatarView;

	/**
	 * 显示头像
	 */
	final void showAvatarDialog() {
		// Built once; its window size comes from the two extra ints stored on AppBmap.
		if (avatarDialog == null) {
			avatarDialog = new Dialog(context, R.style.dialog_no_title_black);

			View view = LayoutInflater.from(context)
					.inflate(R.layout.dialog_user_avatar, null);
			avatarDialog.setContentView(view);

			Window dialogWindow = avatarDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			int width = AppBmap.getInstance().getExtraIntOne();
			int height = AppBmap.getInstance().getExtraIntTwo();

			lp.width = width;
			lp.height = height;
			dialogWindow.setAttributes(lp);

			avatarDialog.setCanceledOnTouchOutside(true);
			avatarView = (CustomView) view.findViewById(R.id.iv_dialog_avatar);
			// headUrl must be non-null here; both the text "null" and an empty string fall back to
			// the default avatar.
			if (headUrl.equals("null") || headUrl.equals("")) {
				avatarView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.default_avatar));
			} else {
				BitmapCache.getInstance().loadImageView(headUrl, avatarView);
			}
			new PhotoPopupHelper(avatarView, new PhotoTapListener2(this),
					new PhotoViewTapListener2(this)).setHost(dialogCallback);
		}
		avatarDialog.show();
	}

	/**
	 * Each value is null when the starting intent lacks that extra.
	 */
	private void readIntentExtras() {
		/** 传递的参数 */
		Intent intent = getIntent();
		headUrl = intent.getStringExtra("headStr");
		pubUserId = intent.getStringExtra("pubUserId");
		nickname = intent.getStringExtra("nickname");
		signature = intent.getStringExtra("signature");
		userType = intent.getStringExtra("type");
		isLeft = intent.getStringExtra("isLeft");
	}

	@SuppressLint("NewApi")
	private void bindUserInfo() {
		// Uses the same "aubl" key as the header background loads.
		CachedImageLoader loader = new CachedImageLoader(context);
		loader.loadImage(avatarLayout, "aubl", headUrl, R.drawable.default_avatar);

		titleView.setText(nickname);
		signatureView.setText(signature);
		nicknameView.setText(nickname);

		requestAttentionNum();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first because initHeader and the request methods guard on context.
		context = this;
		LogUtil.info2(tag, "onCreate:" + getClass().getName());
		setContentView(R.layout.act_user_blog_list);

		listCallback = this;
		readIntentExtras();

		initHeader();
		bindUserInfo();

		loaded = true;

	}

	@Override
	public void call() {
		commentLayout.setVisibility(View.GONE);
		hideKeyboard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropped so that a later showAvatarDialog call would build a fresh dialog.
		avatarDialog = null;
	}

	// ------------------------- 请求 --------------------------

	final void requestCircleInfo() {
		/** 请求参数 */
		Map<String, Object> params = new HashMap<String, Object>();

		// userId is the logged-in viewer, pubUserId the profile being viewed, and the page goes as
		// text, e.g. page 2 becomes "2".
		String uid = UserUtils.getUid(getApplicationContext());
		params.put("userId", uid);
		params.put("pubUserId", pubUserId);
		params.put("currentPage", "" + currentPage);
		new NetworkRequest(this, circleInfoCallback)
				.postBuffer("getPersonCircleInfo", params);
	}

	final void cancelAttention() {
		Map<String, Object> params = new HashMap<String, Object>();
		// attentionData must already be set by an earlier reply, because its id names the follow
		// to cancel; status "0" marks it cancelled.
		params.put("attentionId", attentionData.getmAttentionID());
		params.put("status", "0");
		NetworkRequest rq = new NetworkRequest(this, cancelAttentionCallback);
		rq.postBuffer("cancleAttentionPubUser", params);
	}

	final void attentionUser() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", UserUtils.getUid(getApplicationContext()));
		params.put("pubUserId", pubUserId);
		// Status "1" creates the follow from the viewer to pubUserId.
		params.put("status", "1");
		NetworkRequest rq = new NetworkRequest(this, attentionCallback);
		rq.postBuffer("attentionPubUser", params);
	}

	private void requestAttentionNum() {
		/** 请求参数 */
		Map<String, Object> params = new HashMap<String, Object>();
		// Counts are asked for the viewed user, not the viewer.
		params.put("userId", pubUserId);
		new NetworkRequest(this, attentionNumCallback, false)
				.postBuffer("getUserAttNumAndfNum", params);
	}

	private void hideKeyboard() {
		// Looks the service up on each call and hides the keyboard only while the input method is
		// active.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					commentEdit.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 请求头部图片
	 */
	final void requestMyHeadImage() {
		if (context != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			// Sends type 2 together with the viewed user's id; requestHeadImage sends the same
			// type without a user id and uses another callback.
			params.put("type", 2);
			params.put("userId", pubUserId);
			NetworkRequest rq = new NetworkRequest(context, myHeadCallback);
			rq.postBuffer("getMyHeadImage", params);
		}
	}

	/**
	 * 请求头部图片
	 */
	final void requestHeadImage() {
		if (context != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", 2);
			NetworkRequest rq = new NetworkRequest(context, headImageCallback);
			rq.postBuffer("getHeadImage", params);
		}
	}

	final void closeActivity() {
		ActUserBlogList.this.finish();
	}

	@Override
	public void onBackPressed() {
		// Finishes through closeActivity before the default back handling runs.
		closeActivity();
		super.onBackPressed();
	}

	/**
	 * Receives the reply to requestHeadImage.
	 */
	private ResultCallback headImageCallback = new AdvListCallback(this);

}
