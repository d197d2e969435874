/*
 * Runs the app's main screen: a pager with car-state, camera and community pages, a fourth
 * settings tab, a sliding side menu, and comment and reply input bars for the community page.
 * onCreate reads the stored user and flags through SharePreferUtil and builds the views in a fixed
 * order (setting dot, views and pages, page listener, first page). It then either checks the
 * session and looks for an update, or starts the device service and the message and attention
 * requests. EventBus events and broadcast receivers drive later changes: red dots, the fans count,
 * user data, GPS and a full-screen photo. Opening a side-menu entry clears that entry's dot, and
 * clears the menu-button dot when none of the other dots is shown. onDestroy undoes the
 * registrations and stops the Netty and download services.
 */
package com.norvedor.g1app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAddFriend;
import com.norvedor.g1app.activity.ActAddress;
import com.norvedor.g1app.activity.ActAlbumXList;
import com.norvedor.g1app.activity.ActAttenion;
import com.norvedor.g1app.activity.ActMessage;
import com.norvedor.g1app.activity.ActPay;
import com.norvedor.g1app.activity.ActReserve;
import com.norvedor.g1app.activity.ActSysManger;
import com.norvedor.g1app.activity.ActUserInfos;
import com.norvedor.g1app.adapter.TitledFragmentAdapter;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.AppUpdater;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.MyPushMessageReceiver;
import com.norvedor.g1app.basefunc.PhotoPopupHelper;
import com.norvedor.g1app.basefunc.ShareHost;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.netty.NettyManager;
import com.norvedor.g1app.data.BitmapData;
import com.norvedor.g1app.data.DataAddress;
import com.norvedor.g1app.data.DataAttention;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataGps;
import com.norvedor.g1app.data.DataUpdate;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.data.ReplyData;
import com.norvedor.g1app.func.Callback;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.CrashHandler;
import com.norvedor.g1app.func.DownLoadServices;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;
import com.norvedor.g1app.func.share.PublishedActivity;
import com.norvedor.g1app.func.share.ShareState;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.func.slidemenu.SlidingMenu;
import com.norvedor.g1app.view.BaiduMapContainer;
import com.norvedor.g1app.view.CircleView;
import com.norvedor.g1app.view.KeyboardListenRelativeLayout;
import com.norvedor.g1app.view.PullDownView;
import com.norvedor.g1app.view.ViewPagerScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

/**
 * As View.OnClickListener it receives the clicks of every view that bindViews, initViews and
 * initTabs register with this; as Callback its call() closes both input bars and hides the
 * keyboard.
 */
public class FrgActMain extends FragmentActivity implements View.OnClickListener, Callback {

	public static boolean firstLoad = true;

	final String tag = this.getClass().getSimpleName();

	private final int maxItems = 100;

	private static  Handler mainHandler = new Handler();//消息处理
	private RelativeLayout userLogoView;
	private TextView userNameText;
	private TextView historyText;
	private TextView locationText;
	private InputMethodManager inputMethodManager;
	Context context;
	Activity activity;

	protected boolean serviceStarted=false;
	private ImageView settingUpdateIcon;
	private DataUser userInfo;
	List<String> history = new ArrayList<String>();

	FrgCommunity communityFragment;
	FrgCarState carStateFragment;
	private FrgCamera cameraFragment;
	SlidingMenu slidingMenu;
	private BaiduMapContainer mapContainer;

	private EditText commentEdit;
	private EditText replyEdit;
	private View commentLayout;
	private View replyLayout;

	private View messageUpdateDot;
	/**
	 * These three hold the reply context from the latest ReplyData event until the next one
	 * replaces them.
	 */
	String replyType="";
	String coverNickName="";
	String author="";
	private View menuUpdateDot;
	private View albumUpdateDot;
	private View attentionUpdateDot;
	private Button areaButton;
	/**
	 * Handed to PhotoPopupHelper.setHost when the first BitmapData event creates the helper.
	 */
	private ShareHost photoListener = new ShareInfoProvider(this);
	private Animation fadeOutAnim;

	//显示分享图片
	private ImageView photoViewer;
	/**
	 * Both tap listeners are passed to the PhotoPopupHelper constructor in onEvent(BitmapData).
	 */
	private OnViewTapListener photoViewTapListener = new ViewTapFinishListener(this);
	private OnPhotoTapListener photoTapListener = new PhotoTapFinishListener(this);
	private PhotoPopupHelper photoPopupHelper;
	/**
	 * Attached once, when hideCameraPhoto first creates fadeOutAnim.
	 */
	private Animation.AnimationListener fadeOutListener = new AnimationEndListener(this);

	private ViewPagerScroll viewPager;
	private ArrayList<Fragment> fragments;
	private TitledFragmentAdapter pagerAdapter;

	/**
	 * Indexes match titleResIds and the pager pages 0 to 2; index 3 is the settings tab, which has
	 * no page.
	 */
	private ArrayList<RadioButton> tabButtons;
	private boolean keyboardShown=false;
	private int headerHeight;
	/**
	 * Read by scrollToTarget, which smooth-scrolls only while this is above 100.
	 */
	int scrollY;
	private ImageView titleBackIcon;
	TextView titleText;

	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms exits.
	 */
	private long lastBackTime;
	ToastUtil helper;
	/**
	 * Order follows the tabs: car state, camera, community, settings.
	 */
	private int[] titleResIds = {
		R.string.car_state,
		R.string.camera,
		R.string.community,
		R.string.settings
	};
	Button commentSendButton;
	Button replySendButton;
	private TextView carStateText;
	private View carStateButton;
	private View carStateRoot;
	CircleView dotsView;
	/**
	 * Recomputed by refreshUser from the size of the user's device list.
	 */
	private boolean hasDevice=true;

	private KeyboardListenRelativeLayout keyboardLayout;
	private View menuView;

	private ResultCallback addressCallback = new AddressCallback(this);

	TextView attentionNumberView;
	TextView fansNumberView;
	/**
	 * Running total that onEvent(Integer) adds to and writes into attentionNumberView; it starts
	 * at 0.
	 */
	int fansCount;

	/**
	 * -1 means no target row, and scrollToTarget then does nothing.
	 */
	private int selectedIndex = -1;

	private List<Map<String, String>> listItems = new ArrayList<>();

	/**
	 * Registered for the "finish" action in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver finishReceiver = new FinishBroadcastReceiver(this);
	private FrgActMain.HomeKeyEventBroadCastReceiver homeKeyReceiver;
	private AppUpdater locator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Logs the screen size in pixels as width*height.
		LogUtil.info2(tag, "onCreate:" + this.getClass().getName()+"  "+ getResources().getDisplayMetrics().widthPixels
				+"*"+getResources().getDisplayMetrics().heightPixels);

		SharePreferUtil.putBoolean(FrgActMain.this, "shareprefer_main", "user_online",true);//启动应用，设置用户状态在线
		//去掉默认标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Installed before setContentView, so an exception thrown while the layout inflates
		// already goes to CrashHandler.
		setupCrashHandler();
		// requestWindowFeature above must run before this call, because Android rejects window
		// features once content is set.
		setContentView(R.layout.frgact_main);
		context = this;
		activity = this;

		// This copy feeds only the three log lines; the userInfo field is loaded separately below.
		DataUser dataUser = SharePreferUtil.loadUser(context);
		LogUtil.info2(tag,"局部保存变量="+(dataUser.getmLastLoginCity()));
		LogUtil.info2(tag,"局部保存省份="+(dataUser.getmLastProvinceNum()));
		LogUtil.info2(tag, "局部保存城市=" + (dataUser.getmLastCityNum()));

		//侧滑
		slidingMenu = (SlidingMenu) findViewById(R.id.id_menu);

		slidingMenu.setHorizontalFadingEdgeEnabled(false);
		mapContainer = (BaiduMapContainer) findViewById(R.id.map_container);

		mapContainer.setScrollView(slidingMenu);
		slidingMenu.setOnTouchListener(new NoOpTouchListener(this));
		//广播
		registerReceiver(finishReceiver, new IntentFilter("finish"));
		//注册到EventBus
		EventBus.getDefault().register(this);


		// userInfo must be loaded before showUserInfo and restoreDefaultAddress further down,
		// which both read it.
		userInfo = SharePreferUtil.loadUser(this);
		LogUtil.info2(tag,"全局保存地址="+(userInfo.getmLastLoginCity()));
		LogUtil.info2(tag,"全局保存省份="+(userInfo.getmLastProvinceNum()));
		LogUtil.info2(tag,"全局保存城市="+(userInfo.getmLastCityNum()));



		// setupPageListener and selectPage need the viewPager that initViews creates, so this
		// order has to stay.
		bindSettingDot();
		initViews();
		//添加pager的监听
		setupPageListener();

		// A "UserNologin" value of "0" opens on the community page (2); initViews reads the same
		// flag to turn off swiping.
		if (SharePreferUtil.getString2(this, "shareprefer_main", "UserNologin").equals("0")) {
			selectPage(2);
		} else {
			selectPage(0);
		}
	
		// Resets the reconnect counter on every launch of this screen.
		SharePreferUtil.putInt(context, "shareprefer_main", "isReconnect", 0);//重连参数置零
		
		//1. check auto-login

		if (!"".equals(SharePreferUtil.getString2(getApplicationContext(), "shareprefer_main", "auto_login"))) {

			//2. auto-login
				checkSession();// 检验sessionID
		// With a stored auto_login value the flag is saved as "2" and only the session check and
		// update check run here; without one it is saved as "1" and the services start at once.
		SharePreferUtil.saveAutoLogin(this, "2");
			initLocator();//检测升级
		} else {
			SharePreferUtil.saveAutoLogin(this, "1");
			startServices();

		}
		DisplayMetrics dm = new DisplayMetrics();
		FrgActMain.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stores the screen width and height in AppBmap under these setters.
		AppBmap.getInstance().setConnectTime(dm.widthPixels);
		AppBmap.getInstance().setExtraIntOne(dm.heightPixels);
		// onBackPressed and dispatchCommand use helper; it does not exist until this point.
		helper=new ToastUtil(this);
		
		// Set up after the auto-login branch and before bindViews; onDestroy unregisters it.
		homeKeyReceiver = new FrgActMain.HomeKeyEventBroadCastReceiver(this);
		registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		// showUserInfo writes into userNameText and userLogoView, which bindViews looks up, so
		// bindViews must run first.
		bindViews();
		showUserInfo();
		// Without cached address data the address list comes from the server through
		// addressCallback; otherwise the default area is restored from the cache.
		if(SharePreferUtil.getAddressData(context).equals("")){
			requestAddress();
		}else{
			restoreDefaultAddress();
		}

		Intent iFromMessage= getIntent();
		// When the launching intent carries "startapp" true, the message screen opens on top of
		// this one.
		if(iFromMessage.getBooleanExtra("startapp", false)){
			LogUtil.info2(tag, "有消息:true ");

			Intent i = new Intent(this, ActMessage.class);
			startActivity(i);

		}
		FileUtil.createTempVideoDir(this.getApplicationContext());
	}


	//加载用户信息
	final void loadUser() {
		// Unlike refreshUser, this only replaces userInfo and does not update any view or the
		// device flag.
		userInfo = SharePreferUtil.loadUser(getApplicationContext());
	}

	private void bindViews() {
		// Each side-menu row and the avatar report to onClick, which dispatches on the view id.
		findViewById(R.id.LinearLayout_Rechange).setOnClickListener(this);
		findViewById(R.id.LinearLayout_Album).setOnClickListener(this);
		findViewById(R.id.LinearLayout_misfocrt_seting).setOnClickListener(this);
		findViewById(R.id.LinearLayout_addfriend).setOnClickListener(this);
		findViewById(R.id.LinearLayout_News).setOnClickListener(this);
		findViewById(R.id.rl_menu_reserve).setOnClickListener(this);
		userLogoView=(RelativeLayout)findViewById(R.id.image_userlogo);
		userLogoView.setOnClickListener(this);
		userNameText=(TextView)findViewById(R.id.tv_set_username);
	}

	@Override
	public void onClick(View v) {
		// A single switch on the view id covers clicks from the menu, the title bar, the input
		// bars and the car-state strip.
		switch (v.getId()) {
			case R.id.image_userlogo:
				openUserInfo();
				break;
			case R.id.llyt_attention_number:
				openAttention(true);
				break;
			case R.id.llyt_fans_number:
				openAttention(false);
				break;
			case R.id.btn_main_comment_send:
				// An empty trimmed text shows a toast. Otherwise call() closes the bars without
				// clearing the field, so commentText() still returns the same text for addPraise
				// before the field is cleared.
				String comment=commentText();
				if(comment.equals("")){
					Toast.makeText(context, "请输入文字！", Toast.LENGTH_SHORT).show();
				}else{
					call();
					communityFragment.addPraise(commentText());
					commentEdit.setText("");
				}
				break;
			case R.id.btn_main_reply_send:
				// The reply bar follows the same steps as the comment bar, but passes the trimmed
				// reply text to removePraise.
				if(replyEdit.getText().toString().trim().equals("")){
					Toast.makeText(context, "请输入文字！", Toast.LENGTH_SHORT).show();
				}else{
					call();
					communityFragment.removePraise(replyEdit.getText().toString().trim());
					replyEdit.setText("");
				}
				break;
				
			case R.id.LinearLayout_Album:
				// Every menu row first hides all selection bars and then marks its own. Album and
				// pay open only when AppUtils.checkBound returns true.
				hideRedDots();
				findViewById(R.id.iv_Album_redbar).setVisibility(View.VISIBLE);
				if(AppUtils.checkBound(getApplicationContext(), helper)){
					openAlbum();
				}
				break;
			case R.id.LinearLayout_News:
				hideRedDots();
				findViewById(R.id.iv_News_redbar).setVisibility(View.VISIBLE);
				openMessages();

				break;
			case R.id.LinearLayout_addfriend:
				hideRedDots();
				findViewById(R.id.iv_friend_redbar).setVisibility(View.VISIBLE);
				openAddFriend();
				break;
			case R.id.LinearLayout_Rechange:
				hideRedDots();
				findViewById(R.id.iv_Pay_redbar).setVisibility(View.VISIBLE);
				if(AppUtils.checkBound(getApplicationContext(), helper)){
					openPay();
				}
				break;
			case R.id.LinearLayout_misfocrt_seting:
				hideRedDots();
				findViewById(R.id.iv_Setting_redbar).setVisibility(View.VISIBLE);
				openSysManager();
				break;
			case R.id.rl_menu_reserve:
				hideRedDots();
				findViewById(R.id.iv_reserve_redbar).setVisibility(View.VISIBLE);
				openReserve();
				break;
			case R.id.iv_title_back:
				// The car-state page stops its refresh and resets its view before the side menu
				// opens or closes.
				resetCarState();
				slidingMenu.toggle();
				break;
			case R.id.btn_title_area:
				onAreaClick();
				break;
			case R.id.tv_title_history:
				// The title bar is redrawn for page 0 so that the icon matches
				// carStateFragment.isLocationMode() after the switch.
				carStateFragment.clickHistory();
				updateTitleBar(0);
				break;
			case R.id.tv_title_location:
				carStateFragment.clickLocation();
				updateTitleBar(0);
				break;
			case R.id.llyt_frgmain_carstate:
				// The strip opens the capture screen only while it shows "请添加设备", the text that
				// startDeviceService sets when no uid or imei is stored.
				if("请添加设备".equals(carStateText.getText().toString())){
					IntentUtil.openCapture(this);
				}
			default:
				break;
		}
		
	}

	private void onAreaClick() {
		// While the comment bar is open, tapping the area button only closes the input bars
		// instead of opening the address picker.
		if(commentLayout.getVisibility()==View.VISIBLE){
			call();
		}else{
			Intent iAddress = new Intent(this, ActAddress.class);
			iAddress.putExtra("isFromCommunity", true);
			// Request code 3 is handled in onActivityResult, which rebuilds the area label from
			// the saved province and city indexes.
			this.startActivityForResult(iAddress, 3);
		}
	}

	private void hideRedDots() {

		// Hides the selection bars of all eight menu rows, including the two that no onClick case
		// sets.
		findViewById(R.id.iv_WIFI_redbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_Pay_redbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_Album_redbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_friend_redbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_Accention_redbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_Setting_redbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_News_redbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_reserve_redbar).setVisibility(View.INVISIBLE);
	}

	private void openUserInfo() {
		Intent i_userinfos=new Intent(context, ActUserInfos.class);
		// The userLogo extra is always sent as an empty string.
		i_userinfos.putExtra("userLogo", "");
		startActivity(i_userinfos);
	}

	private void openPay() {
		Intent i_Paynfos = new Intent(context, ActPay.class);
		startActivity(i_Paynfos);
	}

	private void openSysManager() {
		Intent i_setinfos = new Intent(context, ActSysManger.class);
		startActivity(i_setinfos);
	}

	private void openReserve() {
		Intent i_reserves = new Intent(context, ActReserve.class);
		startActivity(i_reserves);
	}

	private void openMessages() {
		LogUtil.info2(tag,"点击消息管理");
		Intent i_setinfos = new Intent(context, ActMessage.class);
		startActivity(i_setinfos);
		// The is...Shown helpers use View.isShown, which is false when the dot or any of its
		// ancestors is not visible.
		if (!(isSettingShown() || isAlbumDotShown() || isAttentionDotShown())) {
			//没有其他提示时移除菜单按钮上的更新提示
			setMenuDotVisible(false);
		}
		setMessageDotVisible(false);
	}

	private boolean isSettingShown() {
		return settingUpdateIcon.isShown();
	}

	private boolean isMessageDotShown() {
		return messageUpdateDot.isShown();
	}

	private boolean isAlbumDotShown() {
		return albumUpdateDot.isShown();
	}

	private boolean isAttentionDotShown() {
		return attentionUpdateDot.isShown();
	}

	private void openAlbum() {
		Intent i_albuminfos = new Intent(context, ActAlbumXList.class);
		// Opens the album list with the "publish" extra set to "101".
		i_albuminfos.putExtra("publish", "101");
		startActivity(i_albuminfos);
		if (!(isSettingShown() || isMessageDotShown() || isAttentionDotShown())) {
			//没有其他提示时移除菜单按钮上的更新提示
			setMenuDotVisible(false);
		}
		setAlbumDotVisible(false);
	}

	final void openPublish() {
		// Clears the shared photo selection before the publish screen opens. Request code 5 then
		// refreshes the community page in onActivityResult, but only when the result is OK and
		// data is not null.
		if (ShareState.selectedPaths != null) {
			ShareState.selectedPaths.clear();
		}
		if (ShareState.albumList != null) {
			ShareState.albumList.clear();
		}
		LogUtil.info2(tag, "   Bimp.mSelectedPhotosList.clear();");

		Intent iPublished = new Intent(context, PublishedActivity.class);
		startActivityForResult(iPublished, 5);
	}

	private void openAddFriend() {
		Intent i_addfriend = new Intent(this, ActAddFriend.class);
		startActivity(i_addfriend);
	}
	
	private void showUserInfo() {
		userNameText.setText(userInfo.getUserNink());
		// Loads the avatar into userLogoView through CachedImageLoader under the "frgam" key, with
		// default_avatar as the placeholder.
		new CachedImageLoader(context).loadImage(userLogoView,"frgam", userInfo.getUserPic(),R.drawable.default_avatar);//加载用户头像
		
	}

	private void refreshUser(){
		// Reads the user again from preferences rather than taking it from an event, then updates
		// the name, the avatar and the hasDevice flag.
		userInfo=SharePreferUtil.loadUser(getApplicationContext());
		userNameText.setText(userInfo.getUserNink());
		new CachedImageLoader(context).loadImage(userLogoView,"frgam", userInfo.getUserPic(),R.drawable.default_avatar);//加载用户头像
		hasDevice=userInfo.getmDeviceinfo().size()>0;
		// With no devices the car-state page shows its no-device view; before initViews creates
		// the fragment, that step is skipped.
		if(!hasDevice&&carStateFragment!=null){
			carStateFragment.showNoDevice();
		}
	}

	private void initLocator() {
		locator = new AppUpdater(context);
		// Update results go to UiCallbackListener, which is given this activity.
		locator.checkUpdate(new UiCallbackListener(this));
	}

	private void selectPage(int index) {
		// Valid indexes are 0 to 2, the three fragments given to the adapter.
		this.viewPager.setCurrentItem(index);
	}

	/**
	 * A tab tapped by a signed-in user (LoginCheckClickListener): marks the tab and its title and
	 * shows its page. The settings tab (3) has no page, so the pager stays where it is.
	 */
	final void loginChecked(int position) {
		selectTab(position);
		if (position < fragments.size()) {
			selectPage(position);
		}
	}

	/**
	 * Signed in with a bound device, the same test onResume uses (AppUtils.isUserLoggedIn).
	 */
	public boolean isLogin() {
		return AppUtils.isUserLoggedIn(getApplicationContext());
	}

	void selectTab(int index) {
		// index runs from 0 to 3 and selects both the tab button and its title string.
		tabButtons.get(index).setChecked(true);
		titleText.setText(getString(titleResIds[index]));
		updateTitleBar(index);
	}

	void updateTitleBar(int index) {
		// The title views are looked up on every call. Each branch also installs a new click
		// listener on the title icon, replacing the one set earlier.
		historyText = (TextView) findViewById(R.id.tv_title_history);
		locationText = (TextView) findViewById(R.id.tv_title_location);
		ImageView photoIdentityView = (ImageView) findViewById(R.id.iv_title_photos);
		TextView loginText=(TextView)findViewById(R.id.tv_login_register);

		// These views are hidden first; the community case shows the area button again and the
		// car state case the history and location texts.
		areaButton.setVisibility(View.GONE);
		loginText.setVisibility(View.GONE);
		historyText.setVisibility(View.GONE);
		locationText.setVisibility(View.GONE);
		switch (index) {
			case 0:
				// The car-state page shows the status strip and stops and clears the camera page.
				// Its icon is selector_title_car in location mode and date_picker otherwise.
				setCarStateVisible(true);
				if(cameraFragment!=null){
					cameraFragment.clearPhoto();
					cameraFragment.stopLoading();
				}
				carStateButton.setBackgroundResource(R.drawable.selector_white_carstate);
				if(!carStateText.isShown()){ carStateText.setVisibility(View.VISIBLE);}
				
				titleBackIcon.setVisibility(View.VISIBLE);
				if(carStateFragment.isLocationMode()){
					photoIdentityView.setImageResource(R.drawable.selector_title_car);
				}else{
					photoIdentityView.setImageResource(R.drawable.date_picker);
				}
				
				photoIdentityView.setVisibility(View.VISIBLE);
				photoIdentityView.setOnClickListener(new MainSearchClickListener(this));
				historyText.setVisibility(View.VISIBLE);
				locationText.setVisibility(View.VISIBLE);
				break;
			case 1:
				resetCarState();
				carStateButton.setBackgroundResource(R.drawable.selector_carstate);
				// On the camera page the status strip is hidden only while the camera reports a
				// connection.
				if(cameraFragment!=null&&cameraFragment.isConnected()){
					setCarStateVisible(false);
				}else{
					setCarStateVisible(true);
				}
				titleBackIcon.setVisibility(View.VISIBLE);
				photoIdentityView.setImageResource(R.drawable.selector_frgact_main_title_settings);
				photoIdentityView.setVisibility(View.VISIBLE);
				photoIdentityView.setOnClickListener(new CameraSettingsClickListener(this));
				break;
			case 2:
				// The community page hides the strip, stops the camera loading and brings back the
				// area button.
				setCarStateVisible(false);
				resetCarState();
				if(cameraFragment!=null){cameraFragment.stopLoading();}

				titleBackIcon.setVisibility(View.VISIBLE);
				areaButton.setVisibility(View.VISIBLE);
				photoIdentityView.setImageResource(R.drawable.title_photos_unselected);
				photoIdentityView.setVisibility(View.VISIBLE);
				photoIdentityView.setOnClickListener(new MainClickListener(this));
				break;
			case 3:
				photoIdentityView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	private void resetCarState() {
		// Null-safe, because the fragment does not exist until initViews runs.
		if(carStateFragment!=null){
			carStateFragment.stopRefresh();
			carStateFragment.resetView();
		}
	}

	public void setViewVisible(View view, boolean visible) {
		// Showing a hidden dot also lights the menu-button dot. Hiding a dot leaves the menu dot
		// alone, so callers such as openMessages decide that themselves. A null view is ignored.
		if (view != null && visible && !view.isShown()) {
			view.setVisibility(View.VISIBLE);
			setMenuDotVisible(true);
		} else if (view != null && !visible && view.isShown()) {
			view.setVisibility(View.GONE);
		}
	}

	public void setMessageDotVisible(boolean visible) {
		setViewVisible(messageUpdateDot, visible);
	}

	public void setAlbumDotVisible(boolean visible) {
		setViewVisible(albumUpdateDot, visible);
	}

	public void setAttentionDotVisible(boolean visible) {
		setViewVisible(attentionUpdateDot, visible);
	}

	private void setMenuDotVisible(boolean visible) {
		// Changes visibility only when the requested state differs from what isShown reports.
		if (menuUpdateDot != null && !visible && menuUpdateDot.isShown()) {
			menuUpdateDot.setVisibility(View.GONE);
		} else if (menuUpdateDot != null && visible && !menuUpdateDot.isShown()) {
			menuUpdateDot.setVisibility(View.VISIBLE);
		}
	}

	final void startServices() {
		// Marks the services as started, then starts the device service, uploads the push channel
		// id and requests the message state and the attention counts.
		serviceStarted=true;
		startDeviceService();
		MyPushMessageReceiver.uploadChannelId(getApplicationContext());
		loadMessageStatus();
		loadAttentionCounts();
	}

	private void openAttention(boolean isAttention) {
		Intent iAttention = new Intent(context, ActAttenion.class);
		// true opens the attention list (attention-number click), false the fans list (fans-number
		// click).
		iAttention.putExtra("isAttention", isAttention);
		startActivity(iAttention);
		if (!(isSettingShown() || isAlbumDotShown() || isMessageDotShown())) {
			//没有其他提示时移除菜单按钮上的更新提示
			setMenuDotVisible(false);
		}
		setAttentionDotVisible(false);
	}


	final void restoreDefaultAddress(){
		LogUtil.info2(tag, "设置默认地址="+ (userInfo.getmLastLoginCity()));
		LogUtil.info2(tag, "设置默认省份=" + (userInfo.getmLastProvinceNum()));
		LogUtil.info2(tag, "设置默认城市=" + (userInfo.getmLastCityNum()));
		// Acts only when a saved province or city index is -1 and cached address data exists. The
		// cached JSON is then scanned for names contained in "全国".
		if ((userInfo.getmLastProvinceNum()==-1||userInfo.getmLastCityNum()==-1)&&!SharePreferUtil.getAddressData(context).equals("")){
			DataAddress dataAddress = new Gson().fromJson(SharePreferUtil.getAddressData(context), DataAddress.class);
			for (int i = 0; i < dataAddress.getCountry().getmProvinceList().size(); i++) {
				// String.contains means any name that is part of "全国", including the full string
				// itself, matches.
				if ("全国".contains(dataAddress.getCountry().getmProvinceList().get(i).getmProvinceName())){
					for (int j = 0; j <dataAddress.getCountry().getmProvinceList().get(i).getmCityList().size(); j++) {
						if ("全国".contains(dataAddress.getCountry().getmProvinceList().get(i).getmCityList().get(j).getmCityName())) {
							userInfo.setmLastProvinceNum(i);
							userInfo.setmLastCityNum(j);
							userInfo.setmLastLoginCity("全国");
							// The loops keep going after a match, so the last matching province
							// and city pair is what stays saved.
							SharePreferUtil.saveUser(getApplicationContext(), userInfo);
						}
					}
				}
			}

			LogUtil.info2(tag, "设置默认省份数：" + (userInfo.getmLastProvinceNum()));
			LogUtil.info2(tag, "设置默认城市数：" + (userInfo.getmLastCityNum()));
		}

	}

	private void requestAddress() {
		HashMap<String, Object> params =new HashMap<>();
		// Empty parameters; the reply goes to addressCallback.
		new NetworkRequest(this, addressCallback).postBuffer("getAddress", params);
	}

	private void setupCrashHandler() {
		CrashHandler crashHandler=CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// Replaces the default uncaught-exception handler of the whole process, not just of this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	
	private void initViews() {

		viewPager =(ViewPagerScroll)findViewById(R.id.r_vps_frg_act_main);
		// A limit of 3 is at least pages minus one (3 - 1 = 2), so none of the three fragments is
		// destroyed when the user swipes between them.
		viewPager.setOffscreenPageLimit(3);

		if (SharePreferUtil.getString2(this, "shareprefer_main", "UserNologin").equals("0")) {
			// Guests cannot swipe between pages; the swipe-enabled branch covers everyone else.
			viewPager.setScanScroll(false);//禁用游客的touch事件,
		} else {
			viewPager.setScanScroll(true);

		}
		carStateText = (TextView)findViewById(R.id.tv_frg_location_carstate);
		carStateButton= findViewById(R.id.llyt_frgmain_carstate);
		carStateButton.setOnClickListener(this);
		carStateRoot= findViewById(R.id.llyt_frgmain_carstate_root);
		dotsView = (CircleView)findViewById(R.id.dots);

		commentLayout= findViewById(R.id.llyt_main_comment);
		commentEdit = (EditText) findViewById(R.id.edit_main_comment);
		replyLayout = findViewById(R.id.llyt_main_reply);
		replyEdit = (EditText) findViewById(R.id.edit_main_reply);
		// CommentTextWatcher and ReplyTextWatcher receive this activity to react to typing in the
		// two bars.
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		replyEdit.addTextChangedListener(new ReplyTextWatcher(this));
		commentSendButton=(Button)findViewById(R.id.btn_main_comment_send);//发送评论
		commentSendButton.setOnClickListener(this);
		replySendButton=(Button)findViewById(R.id.btn_main_reply_send);//发送回复
		replySendButton.setOnClickListener(this);
		keyboardLayout = (KeyboardListenRelativeLayout)findViewById(R.id.rlyt_main);
		final View activityRootView = getWindow().getDecorView();
		// Listens to every global layout pass of the decor view; MainLayoutListener also receives
		// that root view.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new MainLayoutListener(this, activityRootView));
		keyboardLayout.setOnKeyboardStateChangedListener(new MainDialogListener(this));
		menuView = findViewById(R.id.id_menu_main);
		menuView.setOnTouchListener(new MainTouchListener(this));
		fragments = new ArrayList<>();
		carStateFragment = new FrgCarState();
		cameraFragment=new FrgCamera();
		communityFragment=new FrgCommunity();
		// The order here defines the page indexes: 0 car state, 1 camera, 2 community. It matches
		// the first three entries of tabButtons and titleResIds.
		fragments.add(carStateFragment);
		fragments.add(cameraFragment);
		fragments.add(communityFragment);

		// The adapter needs the filled fragment list, and initTabs below calls selectPage, which
		// needs the adapter.
		initPager();
		tabButtons = new ArrayList<RadioButton>();
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		areaButton = (Button) findViewById(R.id.btn_title_area);
		areaButton.setOnClickListener(this);
		// initTabs writes to titleText, so titleText must be assigned before this call.
		initTabs();

		titleBackIcon = (ImageView) findViewById(R.id.iv_title_back);
		titleBackIcon.setOnClickListener(this);
		findViewById(R.id.r_icl_title).setOnClickListener(this);
		attentionNumberView=(TextView)findViewById(R.id.tv_attention_number);
		findViewById(R.id.llyt_attention_number).setOnClickListener(this);
		fansNumberView=(TextView)findViewById(R.id.tv_fans_number);
		findViewById(R.id.llyt_fans_number).setOnClickListener(this);
		// The dots are bound last. setViewVisible and setMenuDotVisible check for null, so calls
		// made before this point do nothing.
		messageUpdateDot = findViewById(R.id.iv_message_isupdate);
		menuUpdateDot = findViewById(R.id.iv_menu_isupdate);
		albumUpdateDot = findViewById(R.id.iv_album_isupdate);
		attentionUpdateDot = findViewById(R.id.iv_attention_isupdate);

		photoViewer=(ImageView)findViewById(R.id.iv_camera_show_photo);
		
	}

	private void showCameraPhoto(){
		// The viewer is made visible first, then fades in.
		photoViewer.setVisibility(View.VISIBLE);
		Animation fadeInAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		photoViewer.startAnimation(fadeInAnim);
	}

	final void hideCameraPhoto(){
		// The fade-out animation is created once and reused. This method does not change
		// visibility; fadeOutListener receives the end of the animation.
		if(fadeOutAnim==null){
			fadeOutAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
			fadeOutAnim.setAnimationListener(fadeOutListener);
		}
		photoViewer.startAnimation(fadeOutAnim);
	}
	
	private void initPager() {
		pagerAdapter=new TitledFragmentAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(pagerAdapter);
	}

	final void scrollToTarget() {
		try {
			if(selectedIndex !=-1){
				// Builds the row at selectedIndex + 2 with a fresh getView call and measures it
				// with unspecified size specs to get its height.
				View v =communityFragment.getListView().getAdapter().getView(selectedIndex +2, null, communityFragment.getListView());
				v.measure(0, 0);
				headerHeight = v.getMeasuredHeight();
				if(scrollY>100){
					// The row's top is placed at screen height minus scrollY, the row height, the
					// footer and the header. For example, 1920 - 800 - 200 - 100 - 120 gives 700
					// px. Exceptions such as a missing adapter or an out-of-range row are
					// swallowed.
					communityFragment.getListView().smoothScrollToPositionFromTop( selectedIndex +2, DensityUtil.getScreenHeight(context)
							-scrollY-headerHeight - getResources().getDimensionPixelOffset(R.dimen.footer_height)
							-getResources().getDimensionPixelOffset(R.dimen.header_height));
				}
			}
		}catch (Exception ignored) {}
	}
	
	private void hideKeyboard() {
		// Clears the flag before hiding, then hides the keyboard for the window tokens of both
		// edit fields while the input method is active.
		keyboardShown=false;
		inputMethodManager = (InputMethodManager) FrgActMain.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					commentEdit.getApplicationWindowToken(), 0);
			inputMethodManager.hideSoftInputFromWindow(
					replyEdit.getApplicationWindowToken(), 0);
		}
	}

	private void setupPageListener() {
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	private void initTabs() {
		tabButtons.add((RadioButton)findViewById(R.id.r_rb_car_state));
		tabButtons.add((RadioButton)findViewById(R.id.r_rb_camera));
		tabButtons.add((RadioButton)findViewById(R.id.r_rb_community));
		tabButtons.add((RadioButton)findViewById(R.id.r_rb_settings));
		for (int i = 0; i < tabButtons.size(); i++) {
			RadioButton button = tabButtons.get(i);
			// Each tab gets a LoginCheckClickListener with its own index and false; loginChecked
			// is the entry point for a tab that passes the check.
			button.setOnClickListener(new LoginCheckClickListener(this, i,false));
		}
		tabButtons.get(0).setChecked(true);

		titleText.setText(getString(titleResIds[0]));//car_state

		ImageView photoIdentityView = (ImageView)findViewById(R.id.iv_title_photos);
		photoIdentityView.setVisibility(View.VISIBLE);
		photoIdentityView.setImageResource(R.drawable.selector_title_car);
		// This refresh listener on the title icon lasts until updateTitleBar installs one for a
		// page.
		photoIdentityView.setOnClickListener(new MainRefreshClickListener(this));
		findViewById(R.id.tv_title_history).setOnClickListener(this);
		findViewById(R.id.tv_title_location).setOnClickListener(this);

		selectPage(0);
	}



	private void bindSettingDot() {
		settingUpdateIcon = (ImageView) findViewById(R.id.iv_setting_isupdate);
	}

	private Runnable refreshTask=new HideViewRunnable(this);


	
	private void loadAttentionCounts(){
		Map<String, Object> params=new HashMap<>();
		// The server returns both the attention count and the fans count for this user id; the
		// reply goes to attentionCallback.
		params.put("userId", userInfo.getUserID());
		// postWithFiles is given null in place of a file map.
		new NetworkRequest(this, attentionCallback).postWithFiles("ibs_frame/ibs/getUserAttNumAndfNum", params, null);

	}

	/**
	 * Declared below loadAttentionCounts, but field initializers finish during construction,
	 * before onCreate can send the request.
	 */
	private ResultCallback attentionCallback = new FollowCallback(this);

	private void checkSession(){
		LogUtil.info2(tag, "checkSessionId...");

		String user_id=UserUtils.getUid(context);
		// With no stored uid no request is sent; the reply to a sent request goes to
		// sessionCallback.
		if(!TextUtils.isEmpty(user_id)){
			Map<String, Object> params=new HashMap<>();
			params.put("user_id", user_id);
			new NetworkRequest(context, sessionCallback,false).postBuffer("getSession", params);//验证sessionID是否有效
		}
	}

	private ResultCallback sessionCallback = new SessionCallback(this);

	/**
	 * Only used to find the SSO handler for a request code in onActivityResult.
	 */
	private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		LogUtil.info2(tag, "主界面requestCode:" + requestCode);
        super.onActivityResult(requestCode, resultCode, data); 

		/** SSO授权回调 */
		UMSsoHandler ssoHandler  =shareService.getConfig().getSsoHandler(requestCode);
          
        if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        
        // Cancelled results and results without data stop here, for both request codes 3 and 5.
        if(data == null || resultCode != RESULT_OK)return;
        switch (requestCode) {

			case 3:
				String mmm;
				String locString;
				DataAddress dataAddress = new Gson().fromJson(SharePreferUtil.getAddressData(context), DataAddress.class);
				final int lProvinceNum = SharePreferUtil.loadUser(context).getmLastProvinceNum();
				final int lCityNum = SharePreferUtil.loadUser(context).getmLastCityNum();
				LogUtil.info2(tag, "lProvinceNum" + lProvinceNum);
				LogUtil.info2(tag, "lCityNum" + lCityNum);
				// The label joins province and city names. "A" with "B" becomes "AB", while a city
				// named like its province, such as "A" with "A", stays "A".
				mmm = dataAddress.getCountry().getmProvinceList().get(lProvinceNum).getmProvinceName();
				locString =dataAddress.getCountry().getmProvinceList().get(lProvinceNum).getmCityList().get(lCityNum).getmCityName();
				if(!mmm.equals(locString)){mmm+=locString;}

				areaButton.setText(mmm);
				// The community list reloads from the network for the newly chosen area.
				communityFragment.refreshFromNetwork();


				break;

		case 5:

			communityFragment.refreshFromNetwork();
			break;

	default:
		break;

	}
        
  
}

	
	@Override
	public void onBackPressed() {
		// Any pending toast is cancelled first, then the first matching step runs: close the menu,
		// fade out the photo, let page 0 consume the press, or handle the exit.
		helper.cancel();

		if (slidingMenu.isOpen()) {//菜单打开
			slidingMenu.closeMenu();
		} else {
			if (photoViewer != null && photoViewer.isShown()) {//照片
				hideCameraPhoto();
			} else if (viewPager.getCurrentItem() == 0 && carStateFragment.onBackPressed()) {
				// 小车页面已收起传感器面板或日历
			} else {
				// Double press to exit. At t=0 the toast shows and lastBackTime is set; a press at
				// t=1500 exits, while a press at t=2500 shows the toast again. The first press
				// after launch always shows the toast, because lastBackTime starts at 0.
				if(System.currentTimeMillis() - lastBackTime > 2000){
					Toast.makeText(this, R.string.exit_notice, Toast.LENGTH_SHORT).show();
					lastBackTime = System.currentTimeMillis();

				}else{
					super.onBackPressed();
				}
			}

		}
	}


	public void setCarStateVisible(boolean visible) {
		// Showing is refused on page 2 and hiding is refused on page 0. For example, false on page
		// 0 changes nothing.
		if(visible&&viewPager.getCurrentItem()!=2){
			carStateRoot.setVisibility(View.VISIBLE);
		}else if(!visible&&viewPager.getCurrentItem()!=0){
			carStateRoot.setVisibility(View.GONE);
		}
	}
	
	public void loadMessageStatus() {
		LogUtil.info2(tag, "开始获取是否有新的消息");
		Map<String, Object> params=new HashMap<>();
		params.put("user_id", UserUtils.getUid(getApplicationContext()));
		// The third argument is false, as in checkSession; the reply goes to
		// ActMainNewMessageCallback.
		new NetworkRequest(this, new ActMainNewMessageCallback(this),false).postBuffer("messageStatus", params);//查询消息
	}

	@Override
	public void call() {
		// Also registered as the Callback, so other components can close both bars and the
		// keyboard through it.
		commentLayout.setVisibility(View.GONE);
		replyLayout.setVisibility(View.GONE);
		hideKeyboard();
	}

	public int currentPage() {
		// -1 before initViews has created the pager.
		return viewPager==null?-1:viewPager.getCurrentItem();
	}

	public void dispatchCommand(String message) {
		LogUtil.info2(tag, message);
		// Logs the message and shows it through helper, which onCreate creates.
		helper.show(message);
	}

	public void updateCarStateText(String message) {
		try{
			// Null or empty messages are ignored. "正在连接" and "设备重启中" start the dots animation. The
			// three other listed states stop it. Any other text only replaces the label and leaves
			// the animation as it is. Exceptions are swallowed.
			if((!TextUtils.isEmpty(message))){

				carStateText.setText(message);
				if(("正在连接".equals(message))||"设备重启中".equals(message)){
					LogUtil.info2(tag, "showAndPlay");
					if(!dotsView.isRunning()){
						dotsView.start();
					}
					dotsView.setVisibility(View.VISIBLE);

				}else if("网络信号差，请稍后尝试".equals(message)||
						"未连接设备".equals(message)||
						"已连接设备".equals(message)){
					if(dotsView.isRunning()){
						dotsView.stop();}
					if("未连接设备".equals(message)||"网络信号差，请稍后尝试".equals(message)){
						LogUtil.info2(tag, "显示重连按钮:" + message);
					}

				}
			}
		}catch (Exception ignored){}
	}

	/**
	 * Connection state of the device from FrgCarState, shown in the status strip.
	 */
	public void showConnectState(String message) {
		updateCarStateText(message);
	}

	/**
	 * Any other notice from the car link (e.g. "请先激活，再进行操作!") is shown as a toast.
	 */
	public void updateSignalInfo(String message) {
		dispatchCommand(message);
	}

	/**
	 * A notice or push from the server (codes 4021/4025, MyPushMessageReceiver.showMessageBadge):
	 * a non-empty one shows the message dot in the side menu.
	 */
	public void setServerNormal(boolean hasMessage) {
		// Passing false hides the message dot but leaves the menu-button dot as it is.
		setMessageDotVisible(hasMessage);
	}

	public void setSettingDotVisible(boolean visible) {
		// Showing this dot also lights the menu-button dot through setViewVisible.
		setViewVisible(settingUpdateIcon, visible);
	}

	public void clearPhoto(){
		if(photoViewer.isShown()&&photoViewer!=null){
			photoViewer.setVisibility(View.GONE);
			AppUtils.releaseView(photoViewer);
		}
		if(photoPopupHelper!=null){
			// The helper is dropped so that the next BitmapData event creates a new one bound to
			// the viewer.
			photoPopupHelper.cleanup();
			photoPopupHelper=null;
		}

	}

	public String commentText() {
		return commentEdit.getText().toString().trim();
	}


	protected void startDeviceService() {
		String uid=SharePreferUtil.getString2(this, "shareprefer_main", "uid");
		String imei=SharePreferUtil.getString2(this, "shareprefer_main", "car_imei");
		LogUtil.info2(tag, "开启服务 UID:"+uid+" imei:"+imei+" "+SharePreferUtil.getInt2(context, "shareprefer_main", "car_state"));
		// Without a uid or car_imei no Netty service starts and the strip shows the add-device
		// text.
		if(TextUtils.isEmpty(uid)||TextUtils.isEmpty(imei)){
			LogUtil.info2(tag, "开启服务,暂无绑定设备.");
			SharePreferUtil.getString2(getApplicationContext(), "shareprefer_main", "auto_login");
			updateCarStateText("请添加设备");

		}else {
			// Compares the stored int with the enum ordinal, so reordering DataCommon.CarState
			// changes which stored value means connected.
			if(SharePreferUtil.getInt2(context, "shareprefer_main", "car_state")==DataCommon.CarState.CAR_CONNECTED.ordinal()){
				updateCarStateText("已连接设备");
				AppUtils.notifyConnected(getApplicationContext());
			}else{
				updateCarStateText("正在连接");
			}
			NettyManager.startNettyService(getApplicationContext());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Under the EventBus naming convention, onEventMainThread runs on the main thread and onEvent
	 * on the thread that posted the event.
	 */
	public void onEventMainThread(DataUpdate dataUpdate) {
		LogUtil.info2(tag,"onEvent更新成功");
		if (dataUpdate != null) {
			if(dataUpdate.isStartUpdate()){
				LogUtil.info2(tag,"更新成功");
				// Once an update has started, the settings dot is hidden, and the menu-button dot
				// too when the message, album and attention dots are all hidden.
				if (!(isMessageDotShown() || isAlbumDotShown() || isAttentionDotShown())) {
					//没有其他提示时移除菜单按钮上的更新提示
					setMenuDotVisible(false);
				}
				setSettingDotVisible(false);

			}
		}
	}

	public void onEvent(ReplyData data){
		replyType=data.getmType();
		coverNickName=data.getmCoverNickName();
		author=data.getmAuthor();
	}

	public void onEvent(Integer number){
		// The value 5 shows a PullDownView and never changes the count. Any other value is added
		// to fansCount, so 3 with -1 becomes 2. The log prints the count before the addition.
		if(number==5){
			PullDownView pulldowm=new PullDownView(context);
			pulldowm.show();
		}else{

			LogUtil.notice(tag, "主页关注变化="+fansCount);
			fansCount=fansCount+number;
			attentionNumberView.setText(""+fansCount);
			setAttentionDotVisible(true);

		}
	}

	public void onEvent(DataAttention data){
		setAttentionDotVisible(true);
	}


	public void onEvent(DataUser dataUser) {
		// The event's own data is not used; refreshUser reads the user again from preferences.
		refreshUser();
	}

	public void onEvent(BitmapData data){
		Bitmap bitmap = data.getmBitmap();
		// The URLs are stored even when the event carries no bitmap.
		photoUrl =data.getmUrl();
		thumbUrl=data.getmThumbUrl();

		if (bitmap!=null) {
			photoViewer.setImageBitmap(bitmap);
			photoViewer.setBackgroundColor(0xFF000000);
			// Kept so that onDestroy can recycle the bitmap; a newer bitmap replaces the reference
			// without recycling the old one.
			currentBitmap = bitmap;
			if(photoPopupHelper==null){
				photoPopupHelper=new PhotoPopupHelper(photoViewer, photoTapListener, photoViewTapListener);
				photoPopupHelper.setHost(photoListener);
			}
			showCameraPhoto();
		}
	}

	public void onEventMainThread(DataGps dataGps) {
		LogUtil.info2(tag,"显示上线GPS");
		if(carStateFragment!=null){
			// Ignored until initViews has created the car-state fragment.
			carStateFragment.updateGps(dataGps.getGps());
		}

	}





	/**
	 * Holds the last bitmap shown in photoViewer; onDestroy passes it to AppUtils.recycleBitmap.
	 */
	Bitmap currentBitmap=null;
	private String lastUrl="";
	String photoUrl ="";
	String thumbUrl="";

	

	@Override
	protected void onResume() {

		// This class clears home_press only in onDestroy, so once it is set, every later resume of
		// a logged-in user sends the wake notice and restarts the device service.
		if(SharePreferUtil.getBoolean2(getApplicationContext(), "shareprefer_main", "home_press")&& AppUtils.isUserLoggedIn(getApplicationContext())){
			AppUtils.notifyWeakingUp(getApplicationContext());
			startDeviceService();
		}

		// Runs on every resume, so user changes made on other screens reach the menu header and
		// the hasDevice flag.
		refreshUser();

		// super.onResume comes after the service restart, the user refresh and the session load.
		UserUtils.loadSession(getApplicationContext(),true);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.info2(tag, "onDestroy:" + this.getClass().getName());
		// Undoes both receiver registrations and the EventBus registration made in onCreate.
		unregisterReceiver(homeKeyReceiver);
		unregisterReceiver(finishReceiver);
		EventBus.getDefault().unregister(this);
		// Clears the Home flag so the next launch does not treat itself as a return from Home.
		SharePreferUtil.putBoolean(getApplicationContext(), "shareprefer_main", "home_press",false);
		NettyManager.stopNettyService(context);
		DownLoadServices.requestStop(getApplicationContext());
		AppUtils.recycleBitmap(currentBitmap);
		currentBitmap=null;
		if(dotsView!=null&&dotsView.isRunning()){
			dotsView.stop();
		}
		super.onDestroy();
		// Glide's memory cache is cleared after super.onDestroy.
		Glide.get(this).clearMemory();
	}

	/**
	 * 监听Home键：按下后记下 home_press，回到前台时（onResume）重新开启设备服务
	 */
	static class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
		/**
		 * Holds the activity while the receiver is registered; onDestroy unregisters it.
		 */
		final FrgActMain activity;

		HomeKeyEventBroadCastReceiver(FrgActMain main) {
			activity = main;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_CLOSE_SYSTEM_DIALOGS comes for other reasons too; only the Home key counts.
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
					&& "homekey".equals(intent.getStringExtra("reason"))) {
				LogUtil.info2(activity.tag, "按下Home键");
				// Stored in the same preferences file that onResume reads.
				SharePreferUtil.putBoolean(activity.getApplicationContext(), "shareprefer_main", "home_press", true);
			}
		}
	}

}
