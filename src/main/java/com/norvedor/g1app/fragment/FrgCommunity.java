/*
 * Shows a community feed: a paged list of blog posts from the server or a per-page cache, under a
 * header with the user's avatar, nickname, signature, a new-message notice and an auto-scrolling
 * advert pager. Ads come from loadAdv through parseAdvJson. parseAdvJson then calls
 * refreshCommunity, which resets paging and has loadCircleInfo fetch page 1. parseBlogJson writes
 * results into the blogs list shared with blogAdapter, and on page 1 it also rebuilds the header.
 * The paging fields (page, loadedPage, noMoreData) and the pager flags (active, autoScrolling) are
 * shared between these methods and the lifecycle callbacks. EventBus delivers outside changes
 * between onCreate and onDestroy.
 */
package com.norvedor.g1app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActMsgList;
import com.norvedor.g1app.activity.ActUserBlogList;
import com.norvedor.g1app.adapter.AdvPagerAdapter;
import com.norvedor.g1app.adapter.CommunityAdapter;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.listview.RefreshListView;
import com.norvedor.g1app.data.Adv;
import com.norvedor.g1app.data.DataAddress;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.Callback;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.LocationCallback;
import com.norvedor.g1app.func.LocationHelper;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;
import com.norvedor.g1app.view.ViewCommunityHead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The viewCreated and hasLoaded flags read below are inherited, not declared in this class.
 */
public class FrgCommunity extends FrgBase {
	final String tag = getClass().getSimpleName();
	/**
	 * Set in onCreate from getActivity(), so it is null before onCreate and is the host activity
	 * afterwards.
	 */
	Context context;
	/* 回调接口,联系当前Fragment附着在哪个Activity */
	Callback hostActivity;
	/**
	 * Kept across onCreateView calls, so the inflated layout and the widgets bound to it in
	 * initHeadView are reused rather than rebuilt.
	 */
	private View rootView;  //整个Fragment的View
	private ViewCommunityHead headView;  //社区页的头部控件

	public RefreshListView listView;
	CommunityAdapter blogAdapter; // 普通的博客列表适配器

	RelativeLayout loadFailedLayout;
	private ImageView noticeCover;
	Button reloadButton;
	// 滚动下拉刷新的footerView
	View footerView;
	private RelativeLayout avatarView;
	private TextView nicknameView;
	private TextView signatureView;
	private TextView messageRemindView;

	/**
	 * Stays null until the first page-1 parse creates it in initAdvPager, which is why reloadAdv
	 * and parseBlogJson check it for null.
	 */
	private AdvPagerAdapter advAdapter;

	// 在Fragment中做网络是否开始加载的判断标识
	public boolean needLoad = true;

	// 当前显示的博客列表
	List<DataBlog> blogs = new ArrayList<DataBlog>();

	ViewPager advPager = null;

	String cachedAdvJson = "";
	String cachedUserJson = "";
	String cachedAddressJson = "";
	String cachedCircleJson = "";

	// 处理广告轮播
	/**
	 * 要显示的广告条对象列表
	 */
	private List<Adv> advList = new ArrayList<Adv>();
	// 游标
	ImageView[] dotViews = null;
	// 广告轮播的起始页位置
	int advStartIndex = 0;
	// 当前页面是否可滚动
	boolean scrollEnabled = true;
	// 当前页面是否可见
	boolean active = true;
	// 广告栏是否在滚动
	boolean autoScrolling = false;
	// 广告轮播的Handler
	Handler advHandler = new CommunityPageHandler(this);

	private Handler uiHandler = new CommunityEmptyHandler(this);

	final void onHeadReady() {
	}

	/**
	 * Receives the response to the getCircleInfo request posted in loadCircleInfo.
	 */
	private ResultCallback circleInfoCallback = new CommunityDataCallback(this);

	/**
	 * Receives the response to the getHeadImage request posted in loadAdv.
	 */
	private ResultCallback advCallback = new CommunityLoadCallback(this);

	/**
	 * Handed to each LocationHelper created in setUserVisibleHint and refreshFromNetwork.
	 */
	private LocationCallback refreshCallback = new CommunityLocationCallback(this);

	@Override
	protected void lazyLoad() {
		if (viewCreated && !hasLoaded) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.info2(tag, "onCreateView:" + this.getClass().getName());
		// 复用已创建的rootView, 先将其从旧的父布局中移除
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_community, null);
		}
		// A reused rootView may still belong to the container of an earlier call. Adding a view
		// that already has a parent throws IllegalStateException, so the view is detached first.
		ViewGroup vp = (ViewGroup) rootView.getParent();
		if (vp != null) {
			vp.removeView(rootView);
		}

		// initHeadView runs once per fragment instance because viewCreated stays true afterwards,
		// and the widgets it binds live inside the retained rootView.
		if (!viewCreated) {
			initHeadView();
		}

		viewCreated = true;

		return rootView;
	}

	/**
	 * 	初始化控件, 成员变量
	 */
	private void initHeadView() {
		// listView and headView must be assigned before initListView at the end, because that
		// method attaches headView to listView.
		listView = (RefreshListView) rootView.findViewById(R.id.ptf_lv_alllist);
		noticeCover = (ImageView) rootView.findViewById(R.id.iv_notice_cover);

		loadFailedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_load_faild);
		// Hidden until showLoadFailed makes it visible.
		loadFailedLayout.setVisibility(View.GONE);
		reloadButton = (Button) rootView.findViewById(R.id.btn_load_reload);
		reloadButton.setOnClickListener(new CommunityRetryClickListener(this));

		// 对head视图层做布局初始化
		headView = new ViewCommunityHead(getActivity());

		// 头部控件
		avatarView = (RelativeLayout) headView.findViewById(R.id.iv_user_avatar);
		nicknameView = (TextView) headView.findViewById(R.id.tv_user_nickname);
		signatureView = (TextView) headView.findViewById(R.id.tv_user_signature);
		advPager = (ViewPager) headView.findViewById(R.id.adv_pager);
		avatarView.setOnClickListener(new CommunityClickListener(this));
		messageRemindView = (TextView) headView.findViewById(R.id.tv_message_remind);
		// 配置默认不可见
		messageRemindView.setVisibility(View.GONE);
		initListView();
	}

	/**
	 * The title view is looked up in the host activity, so it is left alone once the fragment is
	 * detached.
	 */
	final void showLoadFailed() {
		// The reload button is re-enabled first, so a retry is possible even when the failure
		// layout is missing.
		reloadButton.setEnabled(true);
		if (loadFailedLayout != null) {
			loadFailedLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		if (getActivity() != null) {
			TextView tvTile = (TextView) getActivity().findViewById(R.id.r_tv_title_text);
			tvTile.setText(R.string.get_info_failed);
		}
	}

	/**
	 * 显示个人信息
	 * @param pUser
	 */
	private void showUserInfo(DataUser pUser) {
		// Called from playAvatarAnimation with the stored user and from the DataUser event with
		// the changed user. pUser is dereferenced, so it must not be null.
		String sign = pUser.getUserSignature();
		String nick = pUser.getUserNink();
		String photo = pUser.getUserPic();
		new CachedImageLoader(context).loadImage(avatarView, "fc", photo, R.drawable.default_avatar);
		if (signatureView != null) {
			signatureView.setText(sign);
		}
		if (nicknameView != null) {
			nicknameView.setText(nick);
		}
	}

	/**
	 * 解析广告栏的json, 完成后刷新圈子
	 *
	 * @param pJson
	 * @throws JSONException
	 */
	final void parseAdvJson(String pJson) throws JSONException {
		// Entries are appended to advList rather than replacing it, so a reload has to clear the
		// list first, as reloadAdv does.
		JSONObject getData = new JSONObject(pJson);
		JSONArray dataArray = getData.getJSONArray("data");
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject mData = dataArray.getJSONObject(i);
			Adv mAd = new Adv();
			mAd.setImg_url(mData.optString("image_url"));
			mAd.setTarget_url(mData.optString("url"));
			mAd.setType(mData.optString("type"));
			mAd.setTitle(mData.optString("title"));
			// The other fields use optString, which yields "" when a key is absent. Here
			// getJSONObject and getLong throw JSONException when "time" is missing, which ends
			// parsing with earlier entries already in advList and skips refreshCommunity.
			JSONObject mTimeObject = mData.getJSONObject("time");
			mAd.setmTime(mTimeObject.getLong("time"));
			mAd.setmContent(mData.optString("content"));
			advList.add(mAd);
		}
		// The blog reload starts only after every ad has parsed. The page-1 response it leads to
		// rebuilds the dots and pager from this advList.
		refreshCommunity();
	}

	/**
	 * 解析圈子列表的json
	 *
	 * @param pJson
	 * @return 是否有新内容
	 * @throws JSONException
	 */
	final boolean parseBlogJson(String pJson) throws JSONException {
		// Returns true only for a non-empty array whose first entry differs from the current first
		// blog; an empty array returns false.
		int number = 0;
		LogUtil.info2(tag, "pJson=" + pJson);
		LogUtil.notice(tag, "parseCommJsonData--mPage=" + page);
		LogUtil.notice(tag, "parseCommJsonData--mCurrentPage=" + loadedPage);
		boolean hasNewData = false;
		JSONObject lJO = new JSONObject(pJson);
		// optInt gives 0 when messagecount is absent, which hides the message notice further down.
		number = lJO.optInt("messagecount");
		JSONArray lJA = lJO.getJSONArray("data");
		LogUtil.notice(tag, "parseCommJsonData---lJA.length()=" + lJA.length());
		//mPage == 1,则代表下拉刷新, 而非加载更多
		loadedPage = page;
		// Page 1 is a fresh load, so the header is rebuilt: dots and pager from the current
		// advList, auto-scroll restarted and the avatar animated.
		if (loadedPage == 1) {
			noticeCover.setVisibility(View.GONE);
			initDots();
			initAdvPager();
			startAdvAutoScroll();
			playAvatarAnimation();
			if (advAdapter != null) {
				advAdapter.notifyDataSetChanged();
			}
		}
		// Example: 20 blogs are shown from pages 1 and 2, and page 3 returns []. The footer then
		// reads "圈子加载完成" and noMoreData becomes true.
		if (lJA.length() == 0) {
			footerView.setVisibility(View.VISIBLE);
			TextView mTextView = (TextView) footerView.findViewById(R.id.iv_footer_text);
			if (blogs.size() == 0) {
				mTextView.setText("未发表圈子");
			} else {
				mTextView.setText("圈子加载完成");
			}
			noMoreData = true;
			//如果没有内容, 且当前是下拉刷新
			if (page == 1) {
				blogs.clear();
				if (blogAdapter != null) {
					blogAdapter.notifyDataSetChanged();
				}
				mTextView.setText("暂无圈子信息");
			}
		} else {
			footerView.setVisibility(View.GONE);
			hasNewData = true;
			//检查是否有新内容
			if (blogs.size() > 0 && lJA.length() > 0) {
				//检查一下第一个内容是否相同,如果相同则视为没有新内容
				String newId = lJA.getJSONObject(0).optString("circleInfoId");
				String oldId = blogs.get(0).getmBlogId();

				String newPraise = lJA.getJSONObject(0).optString("praiseNum");
				String oldPraise = blogs.get(0).getmPraise();

				String newCommentNum = lJA.getJSONObject(0).optString("commentCount");
				String oldCommentNum = blogs.get(0).getmCommentsTotal();

				if (oldId.equals(newId) && oldPraise.equals(newPraise) && oldCommentNum.equals(newCommentNum)) {
					hasNewData = false;
				}
			}

			if (hasNewData) {
				//如果是当前是下拉刷新的操作, 重用之前的adapter
				if (page == 1) {
					// Page 1 replaces the list and later pages append to it. blogs is the list
					// handed to the adapter, so it is changed in place and the adapter is then
					// notified.
					blogs.clear();
				}

				for (int i = 0; i < lJA.length(); i++) {
					JSONObject blogJO = lJA.getJSONObject(i);
					// 使用GSON 自动解析类里面对应的字段
					DataBlog blog = (new Gson()).fromJson(blogJO.toString(), DataBlog.class);
					blogs.add(blog);
				}

				// Runs after the DataBlog objects were built, so the added key appears only in lJA
				// as logged below, not in blogs.
				for (int i = 0; i < lJA.length(); i++) {
					JSONObject mgetupdata = (JSONObject) lJA.get(i);
					mgetupdata.put("userPhoto", "test");

				}

				// Example: a messagecount of 3 shows the notice as "你有3条新信息".
				if (number > 0) {
					// 有新的消息
					messageRemindView.setVisibility(View.VISIBLE);
					messageRemindView.setText("你有" + number + "条新信息");
					messageRemindView.setOnClickListener(new CommunityActionClickListener(this));
				} else {
					messageRemindView.setVisibility(View.GONE);
				}
				LogUtil.notice(tag, "parseCommJsonData---mCurrentPage=" + loadedPage);
				LogUtil.info2(tag, "去头像json:" + lJA.toString());
				// 显示listview
				if (blogAdapter != null) {
					blogAdapter.notifyDataSetChanged();
				}
				//如果是刷新操作, 将定位移动到第一位
				if (page == 1) {
					// Only page 1 jumps back to the top, so appending a later page keeps the
					// user's scroll position.
					if (listView != null) {
						listView.setSelection(0);
					}
				}
			}
		}
		return hasNewData;
	}


	/**
	 * 广告栏上的图片框初始化
	 */
	private void initAdvPager() {
		// A new adapter and new pager listeners are created on every page-1 parse, replacing the
		// earlier ones.
		advAdapter = new AdvPagerAdapter(context);
		advAdapter.setAdvs(advList);

		advPager.setAdapter(advAdapter);

		// 起始位置设为广告条数的3000倍, 以便左右循环滑动
		advStartIndex = advList.size() * 3000;
		advPager.setCurrentItem(advStartIndex);
		advPager.setOnPageChangeListener(new CommunityPageChangeListener(this));
		advPager.setOnTouchListener(new CommunityTouchListener(this));
	}

	/**
	 * 初始化广告栏上的水平游标
	 */
	private void initDots() {
		// removeAllViews drops the previous dots, so repeated page-1 parses never stack them.
		final ViewGroup viewGroup = (ViewGroup) headView.findViewById(R.id.viewGroup);
		viewGroup.removeAllViews();
		final List<View> layouts = new ArrayList<View>();

		for (int i = 0; i < advList.size(); i++) {
			// The inflated layouts only set the count of dots and are never added to a view. For
			// example, 4 ads give a dotViews array of length 4 with index 0 focused.
			layouts.add(LayoutInflater.from(context).inflate(R.layout.item_customview, null));
		}

		dotViews = new ImageView[layouts.size()];

		for (int i = 0; i < layouts.size(); i++) {

			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A left gap of 10 dp, converted to pixels for the screen density.
			lp.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
			imageView.setLayoutParams(lp);
			dotViews[i] = imageView;

			if (i == 0) {
				imageView.setImageResource(R.drawable.dot_focus);
			} else {
				imageView.setImageResource(R.drawable.dot_blur);
			}
			viewGroup.addView(imageView);
		}
	}

	/**
	 * 开始广告自动轮播
	 */
	private void startAdvAutoScroll() {
		// active is set on every call, but the first message is sent only while autoScrolling is
		// false. Repeated calls from onResume, setUserVisibleHint and page-1 parses therefore
		// queue no second message while the flag is set. The message's what carries advStartIndex.
		active = true;
		if (!autoScrolling) {
			autoScrolling = true;
			advHandler.sendEmptyMessage(advStartIndex);
		}
	}


	//获取博客时, 传入服务器的第几页
	int page = 0;
	// 已加载的页码
	int loadedPage = 0;
	//是否已加载完全部内容
	boolean noMoreData = false;

	//获取圈子信息的方法
	final void loadCircleInfo() {
		// Requests whatever page the caller set; it never changes page or loadedPage itself.
		LogUtil.notice(tag, "getCircleInfo");
		if (getActivity() != null) {  // 判断该Fragment是否依附Activity
			// Without stored address JSON only a toast is shown and no request is made.
			if (SharePreferUtil.getAddressData(context).equals("")) {
				Toast.makeText(context, "地址信息有问题", Toast.LENGTH_SHORT).show();
			} else {
				DataAddress lstAddress = new Gson().fromJson(SharePreferUtil.getAddressData(context),
						DataAddress.class);
				DataUser lastUser = SharePreferUtil.loadUser(context.getApplicationContext());
				LogUtil.info2(tag, "圈子保存地址=" + lastUser.getmLastLoginCity());
				// The stored province and city are list indexes. They must be valid positions in
				// the province list and that province's city list.
				int lLaastPro = SharePreferUtil.loadUser(context).getmLastProvinceNum();
				int lLaastCity = SharePreferUtil.loadUser(context).getmLastCityNum();
				// 当前页没有缓存时从网络获取
				if (SharePreferUtil.getCommData(context, page).equals("")) {
					LogUtil.notice(tag, "没保存圈子，省=" + lLaastPro + "市=" + lLaastCity + "当前页=" + page);
					Map<String, Object> Send = new HashMap<String, Object>();
					Send.put("countryCode", lstAddress.getCountry().getmCountryCode());
					String mProvinceCode = lstAddress.getCountry().getmProvinceList().get(lLaastPro)
							.getmProvinceCode();
					String mCityCode = lstAddress.getCountry().getmProvinceList().get(lLaastPro).getmCityList()
							.get(lLaastCity).getmCityCode();
					// When both codes equal this same fixed value, empty strings are sent for
					// province and city instead of the codes.
					if ("100000".equals(mProvinceCode) && "100000".equals(mCityCode)) {
						Send.put("provinceCode", "");
						Send.put("cityCode", "");
					} else {
						Send.put("provinceCode", mProvinceCode);
						Send.put("cityCode", mCityCode);
					}
					Send.put("userId", UserUtils.getUid(getActivity().getApplicationContext()));
					//换成页码
					Send.put("currentPage", page + "");
					NetworkRequest request = new NetworkRequest(getActivity(), circleInfoCallback);
					// The result arrives asynchronously in circleInfoCallback.
					request.postBuffer("getCircleInfo", Send);
				} else {
					LogUtil.notice(tag, "save数据取圈子=" + page);
					try {
						// The cached path parses at once. Any exception is only printed and leaves
						// the list as it was.
						parseBlogJson(SharePreferUtil.getCommData(context, page));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}


	/**
	 * Mirrors loadCircleInfo for ads: a stored advert is parsed directly, otherwise getHeadImage
	 * is requested with type 1 and the answer goes to advCallback.
	 */
	private void loadAdv() {
		if (getActivity() != null) {
			if (SharePreferUtil.getAdvert(context).equals("")) {
				LogUtil.info2(tag, "没保存的广告栏");
				Map<String, Object> Send = new HashMap<String, Object>();
				Send.put("type", 1);
				NetworkRequest request = new NetworkRequest(getActivity(), advCallback, false);
				request.postBuffer("getHeadImage", Send);
			} else {
				LogUtil.info2(tag, "通过保存的数据取广告栏");
				try {
					parseAdvJson(SharePreferUtil.getAdvert(context));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void reloadAdv() {
		// active is cleared before reloading. advList is emptied because parseAdvJson appends to
		// it.
		active = false;
		SharePreferUtil.clearAdvert(context);
		advList.clear();
		if (advAdapter != null) {
			advAdapter.notifyDataSetChanged();
		}
		loadAdv();
	}


	@Deprecated
	public ListView getListView() {
		return listView;
	}

	/**
	 * 设置list
	 */
	private void initListView() {
		// Casting the host activity throws ClassCastException if the host does not implement
		// Callback.
		hostActivity = (Callback) getActivity();
		// The adapter receives the blogs list itself, which parseBlogJson and refreshCommunity
		// change before calling notifyDataSetChanged.
		blogAdapter = new CommunityAdapter(this, listView);
		blogAdapter.setBlogs(blogs);
		listView.setAdapter(blogAdapter);
		listView.setOnMyScrollListener(new CommunityScrollListener(this));
		// 为listview加载更多而定义
		listView.setOnRefreshListener(new CommunityLoadMoreListener(this));
		// 添加listview header view
		headView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		// Added with isSelectable false, so the header is not treated as a clickable list item.
		listView.addHeaderView(headView, null, false);

		// initListView runs from onCreateView, which comes after onCreate, so context is already
		// set here. The footer stays hidden until parseBlogJson shows it for an empty page.
		footerView = LayoutInflater.from(context).inflate(R.layout.layout_footer, null);
		listView.addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);

		listView.setOnTouchListener(new CommunityActivityTouchListener(this));
	}

	// 播放头像的“旋入”动画
	private void playAvatarAnimation() {
		// 先显示用户信息再展现动画
		DataUser mUser = SharePreferUtil.loadUser(context.getApplicationContext());
		// User info is filled in before the animation starts, so the avatar turns in with its
		// current picture.
		showUserInfo(mUser);
		// 创建动画集合
		Animation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// All three children last 500 ms and run together: the avatar grows from its centre, fades
		// in from 0.1 to full opacity and turns two full circles (720 degrees).
		scale.setDuration(500);
		Animation alphaAnimation2 = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation2.setDuration(500);
		Animation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(500);
		// false lets each child keep its own interpolator instead of sharing the set's.
		AnimationSet animationSet = new AnimationSet(false);
		// 动画的最后停留在结束的位置
		animationSet.setFillAfter(true);
		// 设置重复的次数
		animationSet.setRepeatCount(AnimationSet.INFINITE);
		animationSet.setRepeatCount(Animation.INFINITE);
		animationSet.addAnimation(scale);
		animationSet.addAnimation(alphaAnimation2);
		animationSet.addAnimation(rotate);
		avatarView.startAnimation(animationSet);
		animationSet.setAnimationListener(new CommunityAnimationListener(this));
	}


	/**
	 * Opens the list of the stored user's own posts, passing id, nickname, signature and picture
	 * together with type "1".
	 */
	final void openMyBlogs() {
		DataUser lstUser = SharePreferUtil.loadUser(getActivity());
		Intent viewUserBlogIntent = new Intent(getActivity(), ActUserBlogList.class);
		viewUserBlogIntent.putExtra("pubUserId", lstUser.getUserID());
		viewUserBlogIntent.putExtra("nickname", lstUser.getUserNink());
		viewUserBlogIntent.putExtra("signature", lstUser.getUserSignature());
		viewUserBlogIntent.putExtra("headStr", lstUser.getUserPic());
		viewUserBlogIntent.putExtra("type", "1");
		startActivity(viewUserBlogIntent);
	}

	final void openMessages() {
		// The notice is hidden before the message list opens.
		messageRemindView.setVisibility(View.GONE);
		DataUser lstUser = SharePreferUtil.loadUser(getActivity());
		Intent viewMessageIntent = new Intent(getActivity(), ActMsgList.class);
		viewMessageIntent.putExtra("type", "1");
		viewMessageIntent.putExtra("pubUserId", lstUser.getUserID());
		startActivity(viewMessageIntent);
	}


	public void updateCommentCount(Intent data) {
		// A value of -1 marks a missing extra, and both extras are needed. Example: position 2 and
		// count 7 set that row's count to "7".
		int mPositon = data.getIntExtra("position", -1);
		int lCommentNum = data.getIntExtra("lCommentNum", -1);
		LogUtil.info2(tag, "mPositon:" + mPositon);
		LogUtil.info2(tag, "lCommentNum:" + lCommentNum);

		if (mPositon != -1 && lCommentNum != -1) {
			blogAdapter.updateCommentCount(mPositon, lCommentNum + "");
			blogAdapter.notifyDataSetChanged();
		}

	}

	public void addPraise(String mblogId) {
		if (blogAdapter != null) {
			// Forwards to the adapter's addComment; removePraise below forwards to addReply. Both
			// skip the call when the adapter does not exist yet.
			blogAdapter.addComment(mblogId);
		}
	}

	public void removePraise(String mblogId) {
		if (blogAdapter != null) {
			blogAdapter.addReply(mblogId);
		}
	}

	//完全刷新社区界面
	public void refreshCommunity() {
		LogUtil.notice(tag, "刷新圈子");
		// After this reset page and loadedPage are both 0 and noMoreData is false, so the check
		// below always passes: page becomes 1 and loadCircleInfo fetches page 1.
		page = 0;
		loadedPage = 0;
		noMoreData = false;
		SharePreferUtil.clearCommData(context);
		blogs.clear();
		if (blogAdapter != null) {
			blogAdapter.notifyDataSetChanged();
		}
		if (!noMoreData && loadedPage == page) {
			page = loadedPage + 1;
			loadCircleInfo();
		}
	}

	public void refreshFromNetwork() {
		// 先进行网络检查, 如果网络不可用的话,直接就取消refresh
		if (AppUtils.checkNetworkWithToast(context)) {
			// 重新开始地址解析
			new LocationHelper(getActivity(), refreshCallback);

		} else {
			reloadButton.setEnabled(true);
			LogUtil.info2(tag, "网络连接不可用，请检查~~~");
			// getActivity() must not be null here.
			TextView tvTile = (TextView) getActivity().findViewById(R.id.r_tv_title_text);
			tvTile.setText(R.string.get_info_failed);
			// 取消listview的圈圈
			if (listView != null) {
				listView.onRefreshComplete();
			}
		}

	}

	// 页面初始化，生命周期
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.info2(tag, "onCreate");
		// context is captured before anything else uses it. Registering makes the onEvent methods
		// receive posts until onDestroy unregisters this fragment.
		context = getActivity();
		// 注册事件总线
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// needLoad lets only the first switch to visible start a location lookup; later
			// switches only restart the ad auto-scroll.
			if (needLoad) {
				//FrgCommunity从不可见–>可交互，触发定位
				new LocationHelper(getActivity(), refreshCallback);
				needLoad = false;
			}

			LogUtil.info2(tag, "setUserVisibleHint:" + "相当于Fragment的onResume");
			startAdvAutoScroll();
		} else {
			LogUtil.info2(tag, "setUserVisibleHint:" + "相当于onPause");
			// Hidden pages clear active, as onPause does.
			active = false;
		}
	}

	@Override
	public void onPause() {
		LogUtil.info2(tag, "onPause");
		active = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		LogUtil.info2(tag, "onResume");
		startAdvAutoScroll();
		super.onResume();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.info2(tag, "requestCode:" + requestCode);
		LogUtil.info2(tag, "resultCode:" + resultCode);
		// Request code 4 gets the same handling as updateCommentCount: both extras must be
		// present, with -1 meaning absent.
		if (data != null && resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 4:
				int mPositon = data.getIntExtra("position", -1);
				int lCommentNum = data.getIntExtra("lCommentNum", -1);
				LogUtil.info2(tag, "mPositon:" + mPositon);
				LogUtil.info2(tag, "lCommentNum:" + lCommentNum);

				if (mPositon != -1 && lCommentNum != -1) {
					blogAdapter.updateCommentCount(mPositon, lCommentNum + "");
					blogAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onDestroy() {
		LogUtil.info2(tag, "onDestroy");
		//解除注册
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// EventBus 的订阅方法

	// 圈子评论数变化
	public void onEvent(Intent intent) {
		LogUtil.notice(tag, "圈子评论数变化frg");
		updateCommentCount(intent);
	}

	// 个人圈子被删除
	public void onEvent(DataBlog delBlog) {
		LogUtil.notice(tag, "删除个人圈子");
		refreshFromNetwork();
	}

	// 个人信息变化
	public void onEvent(DataUser newUser) {
		LogUtil.notice(tag, "个人信息变化");
		showUserInfo(newUser);
	}



}
