/*
 * Shows a vehicle on a map in two modes: its live position and the tracks it drove on a chosen
 * day. In live mode, position replies can come from a socket request, a Netty request or the copy
 * saved in preferences. Each is posted to mhandler as a JSON array string, which draws the car
 * marker, pans to it, looks up its address and refreshes the sensor panel. In history mode,
 * picking a date on the calendar triggers an HTTP call whose reply fills mTrackInfosList;
 * showNewTrack draws the selected track, and playback moves a car along it from mPlayRunnable on
 * mHandler. mCurrentCarState decides what the location button and toggleSensorInfos do, and
 * clickLocation clears the track state when switching back to live mode.
 */
package com.norvedor.g1app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.AdpTrackSpinner;
import com.norvedor.g1app.basefunc.BaseUtil;
import com.norvedor.g1app.basefunc.HistoryUtil;
import com.norvedor.g1app.basefunc.LoadDialogView;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.NettyUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.SocketUtil;
import com.norvedor.g1app.basefunc.TcpClient;
import com.norvedor.g1app.basefunc.TcpClientHandler;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.data.DataGPSInfos;
import com.norvedor.g1app.data.DataTrackSpinner;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.FunApiMethod;
import com.norvedor.g1app.func.UserUtils;
import com.norvedor.g1app.func.calendar.CalendarPickerView;
import com.norvedor.g1app.func.slidemenu.SlidingMenu;
import com.norvedor.g1app.view.MarqueeTextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgLocation extends FrgBase implements View.OnClickListener {
	/**
	 * Static logger used by the socket worker in startsensor; mLog4j is the per-instance logger
	 * used everywhere else.
	 */
	private static Logger log = Log4jUtil.getLogger("FrgCarState");
	TcpClient client;
	TcpClientHandler clientListen;
	private View mRootView;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ImageButton mNaviIBtn;
	private LinearLayout mNaviView;
	private SlidingMenu mSlidingMenu;
	private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());
	/**
	 * Delay in milliseconds between automatic ViewPager page advances in startADScroll.
	 */
	private final int AD_SCROLL_DURATION_MILLS = 5000;
	private CarHandler mHandler;
	private ViewPager mViewPager = null;
	private Runnable mRunnable = null;
	private ArrayList<String> mAdvFragments = new ArrayList<String>();
	/**
	 * Set by setAdvView so that lazyLoad runs it at most once.
	 */
	private boolean mIsLoadSuccess = false;
	private Button mLocBtn;
	/**
	 * Flipped at the start of each show or hide animation, so a second tap during an animation
	 * already sees the new state.
	 */
	private boolean mIsInputShow = false;
	private Animation mShowAnimation;
	private Animation mHideAnimation;
	public MyLocationListenner mListener = new MyLocationListenner();
	private Activity mContext;
	LocationClient mLocClient;
	/**
	 * True while history playback runs; the location button uses it to choose between starting and
	 * stopping.
	 */
	private boolean mIsPlaying = false;
	private View mSensorInfosView;
	private View mSensorBtn;
	private LoadDialogView mDialogView;
	private NettyUtil mNettyUtil;
	private ToastUtil mToastUtil;
	private DataUser mDataUser;
	boolean islogin = false;
	Overlay mOverlay;
	Overlay mPolylineOverlay;
	private final int MESSAGE_SHOW_OFFSET = 3000;
	protected int mShowMessageIndex;
	private Marker mMarkerPoi;
	List<Marker> mMarkerList = new ArrayList<Marker>();
	private List<String> mImageUrlList = new ArrayList<String>();
	private List<String> mThumbnailUrlList = new ArrayList<String>();
	private CalendarPickerView calendar;
	private View mCalendarLayout;
	private AdpTrackSpinner mTrackAdapter;
	private Dialog mHistoryDialog;
	private ListView mHistoryDialogListView;
	/**
	 * Tracks parsed from the last history reply, each holding its time-sorted GPS points;
	 * selectTrack indexes into this list.
	 */
	List<TrackInfos> mTrackInfosList = new ArrayList<TrackInfos>();
	/**
	 * Points of the track being played; playFunc reads the pair at mcrui and mcrui + 1, so
	 * playback needs at least two entries.
	 */
	List<LatLng> mTrackList = new ArrayList<LatLng>();
	/**
	 * Pairs each image marker drawn by showNewTrack with its GPS record, so a marker click can
	 * find that point's data.
	 */
	List<MarkerInfos> mMarkerInfosList = new ArrayList<MarkerInfos>();
	private int selectTrack;

	/**
	 * Length of one playback step, taken from HistoryUtil when playback starts; playFunc scales it
	 * by a factor for each axis.
	 */
	double mOffset;

	/**
	 * Sensor values shown in the panel; showDevicePoi fills mBattery, mUray and mSignal only while
	 * each is still zero or empty.
	 */
	int mBattery = 0;
	String mSignal = null;
	int mUray = 0, mHumi = 0, mTemp = 0;
	/**
	 * Labels indexed by the UV level the device reports; changeArcStatus reduces the level modulo
	 * this length before the lookup.
	 */
	private String[] mUrays = new String[] { "弱", "中等", "强", "超强" }; // 紫外线
	private String[] mSignals = new String[] { "无", "弱", "良好", "通畅" }; // 信号

	private ArrayList<View> mArcItems = new ArrayList<View>();
	/**
	 * Delay in milliseconds between playback frames; with one mOffset step per frame, this sets
	 * the playback speed.
	 */
	long mTimeInterval = 200;
	/**
	 * Index of the track point at the start of the segment being played.
	 */
	int mcrui = 0;
	private String mCurrentCarState = "location"; // location,historytrack

	private MarqueeTextView r_tv_adv;

	private LinearLayout mDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEvent receives string events for the
		// fragment's whole lifetime, even while its view is destroyed.
		EventBus.getDefault().register(this);
		mContext = getActivity();
		SharePreferUtil.putBoolean(getActivity(), "shareprefer_main",
				"car_line", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLog4j.info("onCreateView:" + getClass().getName());
		// Returning the cached root keeps the map, overlays and listeners when the view is
		// recreated; onDestroyView detaches it from its old parent so it can be attached again.
		if (mRootView != null) {
			return mRootView;
		} else {
			mRootView = inflater.inflate(R.layout.frg_car_location, container,
					false);
		}
		// initValiable must run first: it creates mHandler, the Netty helper, the dialog and
		// lSpinner, which the later steps and their callbacks use.
		initValiable();
		initView();
		initMapView();
		initSensorView();
		focusMyLoc();
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		// mIsPrepare, from FrgBase, lets setAdvTextData and lazyLoad act only once the views
		// exist.
		mIsPrepare = true;
		// Draws the last saved position at once, before any fresh request has replied.
		readLastGPS();
		return mRootView;
	}

	private void initHistoryView() {

	}

	/**
	 * Replays the "gps" string kept in preferences through mhandler as a 1005 message, so
	 * showDevicePoi draws it exactly like a live reply; nothing is posted when the stored value is
	 * empty or missing.
	 */
	public void readLastGPS() {
		String pR = SharePreferUtil.getString2(getActivity(),
				"shareprefer_main", "gps");
		mLog4j.info("readLastGPS:" + pR);
		if (!TextUtils.isEmpty(pR)) {
			mhandler.obtainMessage(1005, pR).sendToTarget();
		}
	}

	/**
	 * Requests the live position with command 6001 through NettyUtil and shows the loading dialog;
	 * nothing is sent unless BaseUtil reports the needed connections are up.
	 */
	public void testGetAllData() {
		boolean isAllConnect = BaseUtil.isAllConnect(getActivity(), mToastUtil);
		if (isAllConnect) {

			mDialogView.setLoadText("定位中...");
			mNettyUtil.sendNetty(mDialogView, 6001, false, 10000L);
		}
	}

	/**
	 * Dispatches a server reply by its "result" code. Every path that carries position data
	 * reposts the "data" string to mhandler as 1005, so it is drawn on the handler's thread.
	 * Malformed JSON is logged and ignored, and a null reply only prints a line.
	 */
	public void NettyResult(final String msg) {

		mLog4j.info("client接收到服务器返回的消息:" + msg);
		if (msg != null) {
			try {
				JSONObject json = new JSONObject(msg.toString().trim());
				int code = json.optInt("result");
				mLog4j.info("code =======" + code);

				switch (code) {
				// For 1005, only state 1 carries data; any other state is dropped without notice.
				case 1005:// 实时位置
					int state1005 = json.optInt("state");
					switch (state1005) {
					case 1:
						String msg1005 = json.optString("data");
						mLog4j.info("返回数据成功" + msg1005);
						mhandler.obtainMessage(1005, msg1005).sendToTarget();
						break;

					default:
						break;
					}
					break;
				case 4001:
					// Code 4001 only shows the server's "messager" text.
					Toast.makeText(getActivity(), json.optString("messager"), Toast.LENGTH_SHORT)
							.show();
					break;
				case 4002:// 上下线
					int state = json.optInt("state");

					switch (state) {
					case 1:
						// islogin records the login; the same reply then also goes through the
						// 4004 handling below.
						islogin = true;
						mLog4j.info("上线成功!");
						break;

					default:
						mLog4j.info("上线失败!");
						break;
					}
					// 无 break：继续按 4004 处理返回状态
				case 4004:
					int state6001 = json.optInt("state");
					switch (state6001) {
					// State 1 posts the data like a live position; any other state shows the
					// server message, so a failed 4002 login shows it too.
					case 1:
						String msg6001 = json.optString("data");
						mLog4j.info("返回数据成功" + msg6001);
						mhandler.obtainMessage(1005, msg6001).sendToTarget();
						break;

					default:
						Toast.makeText(getActivity(),
								json.optString("messager"), Toast.LENGTH_SHORT).show();
						break;
					}
					break;

				default:
					break;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			System.out.println("client接收到服务器返回的消息:null");
		}

	}

	/**
	 * Stores the advert texts and, once the view is ready, asks CarHandler to call setAdvView one
	 * second later; before that point, lazyLoad covers it.
	 */
	public void setAdvTextData(ArrayList<String> list) {
		mLog4j.info("car setAdvTextData mIsPrepare:" + mIsPrepare);
		mAdvFragments = list;
		if (mIsPrepare) {
			mHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	private void setAdvView() {
		mLog4j.info("car setAdvView");
		mIsLoadSuccess = true;
	}

	private void initView() {
		mSlidingMenu = (SlidingMenu) mRootView.findViewById(R.id.id_menu);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_car);
		mNaviIBtn = (ImageButton) mRootView.findViewById(R.id.ibtn_car_navi);
		mNaviView = (LinearLayout) mRootView.findViewById(R.id.llyt_car_navi);
		mNaviIBtn.setOnClickListener(this);
		r_tv_adv = (MarqueeTextView) mRootView.findViewById(R.id.r_tv_adv);
		// The marquee hides itself through mScrollCallback once it has scrolled through its text.
		r_tv_adv.setScrollCallback(mScrollCallback);

		mLocBtn = (Button) mRootView.findViewById(R.id.r_btn_location);
		mLocBtn.setOnClickListener(this);
	}

	/** 传感器信息 **/
	private void initSensorView() {
		mSensorInfosView = mRootView.findViewById(R.id.ll_sensor_infos);
		mSensorBtn = mRootView.findViewById(R.id.btn_sensor);
		mSensorBtn.setOnClickListener(this);
	}

	private void showTempStatus(int pTemp) {
		TextView text = (TextView) mRootView.findViewById(R.id.tv_sensor_temp);
		text.setText(pTemp + "℃");
	}

	private void showHumiStatus(int pHumi) {
		TextView text = (TextView) mRootView.findViewById(R.id.tv_sensor_humi);
		text.setText(pHumi + "%");
	}

	private void showUrayStatus(int pUray) {
		TextView text = (TextView) mRootView.findViewById(R.id.tv_sensor_uray);
		text.setText(mUrays[pUray]);
	}

	private void showSignalStatus(String pSignal) {
		TextView text = (TextView) mRootView
				.findViewById(R.id.tv_sensor_signal);
		text.setText(pSignal);
	}

	private void showBatteryStatus(int pBattery) {
		TextView text = (TextView) mRootView
				.findViewById(R.id.tv_sensor_battery);
		text.setText(pBattery + "%");
	}

	/**
	 * The modulo keeps each value in range for display. The UV index in particular must stay
	 * inside mUrays, or the array lookup fails. Values above 100 wrap around; for example, a
	 * battery of 105 is shown as 5%.
	 */
	private void changeArcStatus() {
		mLog4j.info("mBattery:" + mBattery + "  mSignal:" + mSignal + " mUray:"
				+ mUray + " mHumi:" + mHumi + "mTemp:" + mTemp);
		// 100 is kept as is because 100 % 100 would show 0%; a reading of 57 stays 57.
		showBatteryStatus(mBattery == 100 ? 100 : mBattery % 100);
		showSignalStatus(mSignal);
		showUrayStatus(mUray % mUrays.length);
		showHumiStatus(mHumi == 100 ? 100 : mHumi % 100);
		// Temperature has no special case: 23 and 123 both show 23℃, and a negative reading keeps
		// its sign because Java's remainder does.
		showTempStatus(mTemp % 100);
	}

	/** 地图初始化 **/

	private void initMapView() {
		// Hides the map SDK's built-in zoom buttons by scanning the MapView's children for
		// ZoomControls.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		mBaiduMap = mMapView.getMap();
		// Any tap on the map or on a POI closes the calendar and any open info window.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			public boolean onMapPoiClick(MapPoi arg0) {
				calendar.setVisibility(View.GONE);
				mBaiduMap.hideInfoWindow();
				return false;
			}

			public void onMapClick(LatLng arg0) {
				calendar.setVisibility(View.GONE);
				mBaiduMap.hideInfoWindow();
			}
		});

		// Every marker click is consumed by returning true. The live marker gets a "更改位置" button
		// window; a track image marker gets its photo window and an address lookup through
		// mSearch.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(getActivity());
				if (marker == mMarkerPoi) {
					button.setText("更改位置");
					InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
							LatLng ll = marker.getPosition();
							// Each tap on the button moves the live marker 0.005 degrees north and
							// east, so 30.000,120.000 becomes 30.005,120.005.
							LatLng llNew = new LatLng(ll.latitude + 0.005,
									ll.longitude + 0.005);
							marker.setPosition(llNew);
							mBaiduMap.hideInfoWindow();
						}
					};
					LatLng ll = marker.getPosition();
					// Assigns the field mInfoWindow; the -47 pixel y offset puts the window above
					// the marker's anchor point.
					mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(button), ll, -47,
							listener);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}

				// Compares by reference, so only the MarkerInfos holding this exact Marker object
				// matches.
				for (int pInt = 0; pInt < mMarkerInfosList.size(); pInt++) {
					if (mMarkerInfosList.get(pInt).getlMarker() == marker) {
						showMarkerImageWindow(mMarkerInfosList.get(pInt));
						mSearch.reverseGeoCode(new ReverseGeoCodeOption()
								.location(mMarkerInfosList.get(pInt)
										.getLatLng()));
					}
				}

				return true;
			}
		});
		initCalendarPickerView();
		mBaiduMap.setMyLocationEnabled(true);
	}

	/**
	 * Builds the photo window from map_info_view and stores the MarkerInfos as the ImageView's
	 * tag, where a click handler can read it; the window is a local variable, not the mInfoWindow
	 * field.
	 */
	private void showMarkerImageWindow(MarkerInfos pMarkerInfos) {
		View lInfoWindow = getActivity().getLayoutInflater().inflate(
				R.layout.map_info_view, null);
		ImageView lImageView = (ImageView) lInfoWindow
				.findViewById(R.id.iv_map_image);
		lImageView.setOnClickListener(this);
		lImageView.setTag(pMarkerInfos);
		InfoWindow mInfoWindow = new InfoWindow(lInfoWindow,
				pMarkerInfos.getLatLng(), -40);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * The calendar accepts dates from one year before today to one year after it, in single
	 * selection mode, starting with today selected.
	 */
	private void initCalendarPickerView() {
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);

		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);

		mCalendarLayout = mRootView.findViewById(R.id.rl_calendar);
		calendar = (CalendarPickerView) mRootView
				.findViewById(R.id.calendar_view);
		calendar.init(lastYear.getTime(), nextYear.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE)
				.withSelectedDate(new Date());
		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			public void onDateUnselected(Date date) {
			}

			public void onDateSelected(Date date) {
				calendar.setVisibility(View.GONE);
				// getTime() is in milliseconds, so dividing by 1000 gives Unix seconds: 86,400,000
				// ms becomes 86,400 s, and adding 86,399 gives 172,799, the last second of that
				// 24-hour span.
				long timeStamp = calendar.getSelectedDate().getTime() / 1000;
				getNewTrack(timeStamp, timeStamp + 60 * 60 * 24 - 1);
			}
		});
	}

	/**
	 * Asks for the day's tracks by passing pStart to getHistoricalTrack as a decimal string.
	 */
	private void getNewTrack(long pStart, long pEnd) {
		getHistoricalTrack(pStart + "");
	}

	/**
	 * Animates the camera to the smallest bounds that contain every point in the list.
	 */
	private void focusAllinView(List<LatLng> pTrackList) {
		LatLngBounds.Builder lBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < pTrackList.size(); i++) {
			lBuilder.include(pTrackList.get(i));
		}
		LatLngBounds lLatLngBounds = lBuilder.build();
		MapStatusUpdate lMapStatusUpdate = MapStatusUpdateFactory
				.newLatLngBounds(lLatLngBounds);
		mBaiduMap.animateMapStatus(lMapStatusUpdate);
	}

	/**
	 * Requires at least two points because playFunc reads segment pairs. It cancels any pending
	 * frame so two loops never run at once, then restarts from the first point.
	 */
	private void playNewTrack() {
		mTrackList = getGpsTrackList();
		if (mTrackList == null || mTrackList.size() < 2) {
			Toast.makeText(mContext, "无轨迹", Toast.LENGTH_LONG).show();
			return;
		}
		focusAllinView(mTrackList);
		if (mHandler != null) {
			mHandler.removeCallbacks(mPlayRunnable);
		}
		mcrui = 0;
		mCurLaLng = new LatLng(mTrackList.get(0).latitude,
				mTrackList.get(0).longitude);
		// Math.abs keeps the step non-negative; the direction along each axis comes from
		// HistoryUtil's per-axis factors inside playFunc.
		mOffset = Math.abs(HistoryUtil.getOffset(mBaiduMap, 100));
		mHandler.post(mPlayRunnable);
		Toast.makeText(mContext, "播放轨迹", Toast.LENGTH_LONG).show();
	}

	/**
	 * Redraws the selected track from scratch. mTrackInfosList must be non-empty and selectTrack
	 * must be a valid index into it.
	 */
	private void showNewTrack() {
		mLog4j.info("showNewTrack...... :" + System.currentTimeMillis());
		clearOverlay(null);
		List<LatLng> lTrackList = getGpsTrackList();
		focusAllinView(lTrackList);
		mMarkerInfosList.clear();
		for (int pI = 0; pI < mTrackInfosList.get(selectTrack)
				.getmGpsInfosList().size(); pI++) {
			String lImageUrl = mTrackInfosList.get(selectTrack)
					.getmGpsInfosList().get(pI).getmImageUrl();
			mLog4j.info("lImageUrl:" + lImageUrl);
			// Markers are added in order only up to the first point whose image URL is "" or
			// "null"; the loop stops there, and no later point gets a marker.
			if (lImageUrl.equals("") || lImageUrl.equals("null")) {
				break;
			}
			OverlayOptions loo = new MarkerOptions().icon(mMapDot)
					.position(lTrackList.get(pI)).anchor(0.5f, 0.5f);
			MarkerInfos lMarkerInfos = new MarkerInfos();
			lMarkerInfos.setlMarker((Marker) mBaiduMap.addOverlay(loo));
			lMarkerInfos.setlDataGPSInfos(mTrackInfosList.get(selectTrack)
					.getmGpsInfosList().get(pI));
			mMarkerInfosList.add(lMarkerInfos);
		}
		mLog4j.info("lTrackList:" + lTrackList.size());
		// The polyline is drawn only for 3 to 9,999 points, so a 2-point track gets its markers
		// but no line.
		if (lTrackList != null && lTrackList.size() > 2
				&& lTrackList.size() < 10000) {
			PolylineOptions v_polylineopt = new PolylineOptions()
					.points(lTrackList).color(0xFFFF0000).width(7);
			mBaiduMap.addOverlay(v_polylineopt);
		} else {
			mLog4j.info("轨迹点小于2或者为空");
		}
		mLog4j.info("showNewTrack......end :" + System.currentTimeMillis());
	}

	// 清除地图覆盖物并重新请求位置
	private void clearOverlay(View view) {
		mBaiduMap.clear();
		// The 1005 reply reaches mhandler and redraws the car marker that clear just removed.
		startsensor(1005);
	}

	/**
	 * Returns null when no track is loaded, otherwise a fresh list of the selected track's points;
	 * Double.parseDouble throws NumberFormatException for non-numeric coordinates.
	 */
	private List<LatLng> getGpsTrackList() {
		List<LatLng> lTrackList = new ArrayList<LatLng>();
		if (mTrackInfosList.size() < 1) {
			return null;
		}
		for (int pI = 0; pI < mTrackInfosList.get(selectTrack)
				.getmGpsInfosList().size(); pI++) {
			DataGPSInfos lItem = mTrackInfosList.get(selectTrack)
					.getmGpsInfosList().get(pI);
			mLog4j.info("Latitude:" + lItem.getmLatitude());
			mLog4j.info("Longitude:" + lItem.getmLongitude());
			LatLng lPoi = new LatLng(Double.parseDouble(lItem.getmLatitude()),
					Double.parseDouble(lItem.getmLongitude()));
			lTrackList.add(lPoi);
		}
		return lTrackList;
	}

	/**
	 * Current playback position, which lies between track points; playFunc moves it one step each
	 * frame.
	 */
	private LatLng mCurLaLng;
	/**
	 * Reposts itself every mTimeInterval ms for as long as playFunc returns true; stopPlayingTrack
	 * and playNewTrack cancel it with removeCallbacks.
	 */
	private Runnable mPlayRunnable = new Runnable() {
		public void run() {
			if (FrgLocation.this != null && playFunc()) {
				mHandler.postDelayed(mPlayRunnable, mTimeInterval);
			}
		}
	};

	/**
	 * Draws one playback frame and returns whether the loop should continue.
	 */
	private boolean playFunc() {
		double lonf = mTrackList.get(mcrui + 1).longitude
				- mTrackList.get(mcrui).longitude;
		double latf = mTrackList.get(mcrui + 1).latitude
				- mTrackList.get(mcrui).latitude;
		double lat = mOffset * HistoryUtil.getLatOffset(latf, lonf);
		double lon = mOffset * HistoryUtil.getLonOffset(latf, lonf);
		// atan2 takes latitude as y and longitude as x, so a due-east segment gives 0 degrees and
		// a due-north one gives 90; the result rotates the car marker.
		double mDirection = Math.toDegrees(Math.atan2(latf, lonf));
		// Snaps to the next point when the gap left on either axis is smaller than one step, or
		// when the step is zero because a segment joins two identical points; otherwise the car
		// keeps sliding.
		if ((Math.abs(mCurLaLng.longitude
				- mTrackList.get(mcrui + 1).longitude) < Math.abs(lon))
				|| (Math.abs(mCurLaLng.latitude - mTrackList.get(mcrui + 1).latitude) < Math
						.abs(lat)) || (lat == 0 && lon == 0)) {
			// With 3 points, mcrui goes from 0 to 1 at the first snap. At the next snap 1 >= 1, so
			// it shows "播放完毕", clears mIsPlaying and stops the loop without drawing.
			if (mcrui >= mTrackList.size() - 2) {
				Toast.makeText(mContext, "播放完毕", Toast.LENGTH_LONG).show();
				mIsPlaying = false;
				return false;
			}
			mcrui = mcrui + 1;
			mCurLaLng = new LatLng(mTrackList.get(mcrui).latitude,
					mTrackList.get(mcrui).longitude);
		}

		// The previous car marker is removed first, so only one car is ever on the map during
		// playback.
		OverlayOptions loo = new MarkerOptions().icon(mCar)
				.position(mCurLaLng).title("标题").anchor(0.5f, 0.5f)
				.rotate((float) mDirection);
		if (mOverlay != null) {
			mOverlay.remove();
		}
		mOverlay = mBaiduMap.addOverlay(loo);

		// Looks up the address for every frame through the shared mSearch, whose listener was set
		// in getGPSTextInfos.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mCurLaLng));

		// The green trail holds every point passed so far, up to mcrui, followed by the current
		// position.
		List<LatLng> lPolylineList = new ArrayList<LatLng>();
		for (int i = 0; i < mcrui + 1; i++) {
			lPolylineList.add(mTrackList.get(i));
		}
		lPolylineList.add(mCurLaLng);
		PolylineOptions v_polylineopt = new PolylineOptions()
				.points(lPolylineList).color(0xFF00FF00).width(7);
		if (mPolylineOverlay != null) {
			mPolylineOverlay.remove();
		}
		mPolylineOverlay = mBaiduMap.addOverlay(v_polylineopt);
		focusingDevice(mCurLaLng);
		// The car moves only after the frame is drawn, so the next frame starts one step further
		// on; lat and lon carry the signs of HistoryUtil's factors.
		mCurLaLng = new LatLng(mCurLaLng.latitude + lat, mCurLaLng.longitude
				+ lon);
		return true;
	}

	/**
	 * Pans only when the point leaves the screen. targetScreen is the screen point at the map
	 * centre, so twice its coordinates give the view size: a centre of (540, 960) allows x from 0
	 * to 1080 and y from 0 to 1920.
	 */
	private void focusingDevice(LatLng pLatLng) {
		Point lPoicenter = mBaiduMap.getMapStatus().targetScreen;
		Point lP = mBaiduMap.getProjection().toScreenLocation(pLatLng);
		if (lP.x < 0 || lP.x > lPoicenter.x * 2 || lP.y < 0
				|| lP.y > lPoicenter.y * 2) {
			MapStatusUpdate v_mapstatusupdate = MapStatusUpdateFactory
					.newLatLng(pLatLng);
			mBaiduMap.animateMapStatus(v_mapstatusupdate);
		}
	}

	/** 轨迹spinner **/
	private void initTrackSpinner() {
		// Shows the first track in the header and opens the track list dialog when the header is
		// tapped.
		mLog4j.info("initTrackSpinner...... :" + System.currentTimeMillis());
		View lSpinner = mRootView.findViewById(R.id.sp_track_select);
		setTrackText(0);
		lSpinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHistoryDialog();
			}
		});
		mLog4j.info("initTrackSpinner......end :" + System.currentTimeMillis());
	}

	/**
	 * Fills the header with track i's description and times, or hides it when no track is loaded;
	 * i must be less than the track count.
	 */
	private void setTrackText(int i) {
		List<DataTrackSpinner> trackData = getData();
		if (trackData.size() > 0) {
			lSpinner.setVisibility(View.VISIBLE);
			TextView lTrackName = (TextView) mRootView
					.findViewById(R.id.tv_track_name);
			TextView lTrackStart = (TextView) mRootView
					.findViewById(R.id.tv_track_start);
			TextView lTrackEnd = (TextView) mRootView
					.findViewById(R.id.tv_track_end);
			lTrackName.setText(trackData.get(i).getmDescription());
			lTrackStart.setText(trackData.get(i).getmStartTime());
			lTrackEnd.setText(trackData.get(i).getmEndTime());
		} else {
			lSpinner.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog is built once and reused, and later calls push a fresh getData list into its
	 * adapter. With zero or one track, the list gets half the usual height.
	 */
	private void showHistoryDialog() {
		if (mHistoryDialog == null) {
			mHistoryDialog = new Dialog(mContext, R.style.dialog_no_title);
			mHistoryDialogListView = new ListView(mContext);
			mHistoryDialogListView
					.setBackgroundResource(R.drawable.frg_car_history_list_bg);
			mHistoryDialogListView.setDividerHeight(0);
			mTrackAdapter = new AdpTrackSpinner(mContext, getData());
			mHistoryDialogListView.setAdapter(mTrackAdapter);
			mHistoryDialogListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							setTrackText(position);
							// Playback stops before the selection changes; otherwise the frame
							// loop would keep drawing the old track over the new one.
							stopPlayingTrack();
							selectTrack = position;
							showNewTrack();
							mHistoryDialog.dismiss();
						}
					});
		} else {
			mTrackAdapter.setData(getData());
		}
		List<DataTrackSpinner> trackData = getData();
		ViewGroup.LayoutParams lp;
		if (trackData.size() <= 1) {
			lp = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelOffset(
							R.dimen.dialog_history_width),
					getResources().getDimensionPixelOffset(
							R.dimen.dialog_history_height) / 2);
		} else {
			lp = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelOffset(
							R.dimen.dialog_history_width),
					getResources().getDimensionPixelOffset(
							R.dimen.dialog_history_height));
		}

		mHistoryDialog.setContentView(mHistoryDialogListView, lp);
		mHistoryDialog.show();
	}

	private void stopPlayingTrack() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mPlayRunnable);
		}
		mIsPlaying = false;
	}

	/**
	 * Builds a new list on each call from mTrackInfosList, copying only each track's description
	 * and times.
	 */
	private List<DataTrackSpinner> getData() {
		List<DataTrackSpinner> lList = new ArrayList<DataTrackSpinner>();
		for (int pI = 0; pI < mTrackInfosList.size(); pI++) {
			DataTrackSpinner lDTS = new DataTrackSpinner();
			lDTS.setmDescription(mTrackInfosList.get(pI).getmDescription());
			lDTS.setmStartTime(mTrackInfosList.get(pI).getmStartTime());
			lDTS.setmEndTime(mTrackInfosList.get(pI).getmEndTime());
			lList.add(lDTS);
		}
		return lList;
	}

	/**
	 * Sends the user id and day to the "getHistoricalTrack" HTTP API; the reply arrives in
	 * mHandleWithDataCB.handleWithData.
	 */
	private void getHistoricalTrack(String pTimeStr) {
		Map<String, Object> lParam = new HashMap<String, Object>();
		lParam.put("userId", UserUtils.getUid(getActivity()));
		lParam.put("dateTime", pTimeStr);
		mLog4j.info("dateTime:" + pTimeStr + " userId:"
				+ UserUtils.getUid(getActivity()));
		new FunApiMethod(mContext, mHandleWithDataCB)
				.g1HttpApi("getHistoricalTrack", lParam);
	}

	/** 初始化界面变量 **/
	private void initValiable() {
		// CarHandler holds the fragment weakly, so delayed advert messages don't keep it alive.
		mHandler = new CarHandler(this);

		mShowAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.show_input);
		mShowAnimation.setAnimationListener(mAnimShowListener);

		mHideAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hide_input);
		mHideAnimation.setAnimationListener(mAnimHideListener);

		mDataUser = SharePreferUtil.loadUser(getActivity());
		// NettyUtil reports timeouts through mNettyCallBack, and the loading dialog shares the
		// same NettyUtil instance.
		mNettyUtil = new NettyUtil(mNettyCallBack, getActivity(), mLog4j);
		mDialogView = new LoadDialogView(getActivity(), mNettyUtil);
		mToastUtil = new ToastUtil(getActivity());

		initHistoryValiable();
	}

	private void initHistoryValiable() {
		lSpinner = mRootView.findViewById(R.id.sp_track_select);
	}

	/**
	 * Advances the pager one page every 5 seconds by reposting itself; mRunnable always holds the
	 * latest post, so onStop can cancel it.
	 */
	private void startADScroll() {
		mLog4j.info("startADScroll");
		mHandler.postDelayed(mRunnable = new Runnable() {
			public void run() {
				int currentItem = mViewPager.getCurrentItem();
				mViewPager.setCurrentItem(currentItem + 1);
				startADScroll();
			}
		}, AD_SCROLL_DURATION_MILLS);
	}

	/**
	 * Static and weakly referenced, so queued messages never keep a destroyed fragment reachable;
	 * once the fragment is collected, messages are ignored.
	 */
	private static class CarHandler extends Handler {
		private WeakReference<FrgLocation> reference;

		public CarHandler(FrgLocation fragment) {
			reference = new WeakReference<FrgLocation>(fragment);

		}

		@Override
		public void handleMessage(Message msg) {
			FrgLocation fragment = reference.get();
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
			// what 1 is sent by setAdvTextData one second after the texts arrive.
			case 1:
				fragment.setAdvView();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the fragment's lifecycle to the MapView, as the map SDK requires; onResume and
		// onDestroy do the same.
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	private boolean mHasDevice;

	public void setDeviceView(boolean hasDevice) {
		mLog4j.info("setDeviceView:" + hasDevice);
		mHasDevice = hasDevice;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the advert auto-scroll loop that startADScroll began.
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		mLog4j.info("onDestroy:" + getClass().getName());
		super.onDestroy();
		if (mCar != null) {
			mCar.recycle();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	/**
	 * Returns to live mode by clearing the map, the loaded tracks and playback, then hiding the
	 * track header and the calendar.
	 */
	public void clickLocation() {
		mCurrentCarState = "location";
		mBaiduMap.clear();
		selectTrack = 0;
		if (mTrackList != null) {
			mTrackList.clear();
		}
		if (mTrackInfosList != null) {
			mTrackInfosList.clear();
		}
		stopPlayingTrack();
		mRootView.findViewById(R.id.sp_track_select).setVisibility(View.GONE);
		if (calendar.getVisibility() == View.VISIBLE) {
			calendar.setVisibility(View.GONE);
		}
	}

	/**
	 * Enters history mode with an empty map; tracks load only once a date is picked on the
	 * calendar.
	 */
	public void clickHistory() {
		mCurrentCarState = "historytrack";
		mBaiduMap.clear();
	}

	public String getmCurrentCarState() {
		return mCurrentCarState;
	}

	/**
	 * Stops playback, then toggles the calendar; selectDate also clears the map.
	 */
	public void clickCalendar() {
		stopPlayingTrack();
		selectDate();
	}

	/**
	 * clearOverlay already clears the map and requests the live position, and a 1006 socket
	 * request goes out before playback starts from the tracks already loaded.
	 */
	private void startPlayingTrack() {
		mIsPlaying = true;
		clearOverlay(null);
		mBaiduMap.clear();
		startsensor(1006);
		playNewTrack();
	}

	public boolean isLocation() {
		return mCurrentCarState.equals("location");
	}

	/**
	 * Switches between VISIBLE and GONE, leaving an INVISIBLE calendar unchanged; the map is
	 * cleared either way.
	 */
	private void selectDate() {
		mBaiduMap.clear();
		if (calendar.getVisibility() == View.VISIBLE) {
			calendar.setVisibility(View.GONE);
		} else if (calendar.getVisibility() == View.GONE) {
			calendar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs setAdvView once, after the view is prepared and visible; mIsLoadSuccess blocks any
	 * repeat.
	 */
	@Override
	protected void lazyLoad() {
		if (mIsPrepare && mIsVisiable && !mIsLoadSuccess) {
			setAdvView();
		}
	}

	long ontime = 0;

	/**
	 * Routes the sensor, location and navigation buttons; any other view id does nothing.
	 */
	public void onClick(View v) {
		mLog4j.info("点击:" + v.getId());
		mLog4j.info("btn_sensor:" + R.id.btn_sensor);
		switch (v.getId()) {
		case R.id.btn_sensor:// 传感器信息
			if (mSensorInfosView.isShown()) {
				closeScaleAnimation();
			} else {
				openScaleAnimation();
			}
			break;
		case R.id.r_btn_location:// 定位监控
			long statetime = System.currentTimeMillis();
			// Acts only if more than 2 s have passed since the last accepted click, and ontime
			// moves only on accepted clicks: taps at 0, 1.5 and 2.1 s act on the first and third.
			if ((statetime - ontime) > 1000 * 2) {
				// In live mode this requests a fresh position; in history mode it starts or stops
				// playback.
				if (isLocation()) {
					getLocation(null);
				} else {
					if (!mIsPlaying) {
						startPlayingTrack();
					} else {
						stopPlayingTrack();
					}
				}
				ontime = statetime;
			}
			break;
		case R.id.ibtn_car_navi:
			mLog4j.info("onClick:" + mIsInputShow);
			// Hiding keeps the panel visible until the hide animation ends; showing makes it
			// visible first so the show animation can be seen.
			if (mIsInputShow) {
				mNaviView.startAnimation(mHideAnimation);
			} else {
				mNaviView.setVisibility(View.VISIBLE);
				mNaviView.startAnimation(mShowAnimation);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * The same control means different things by mode: the sensor panel in live mode, the calendar
	 * in history mode.
	 */
	public void toggleSensorInfos() {
		if (isLocation()) {
			if (mSensorInfosView.isShown()) {
				closeScaleAnimation();
			} else {
				openScaleAnimation();
			}
		} else {
			clickCalendar();
		}
	}

	/**
	 * Grows the panel from nothing to full size around its own top-right corner (pivot x 1.0, y
	 * 0.0) over 500 ms; closeScaleAnimation runs the same path in reverse.
	 */
	private void openScaleAnimation() {
		Animation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		scaleAnimation.setDuration(500);
		mSensorInfosView.startAnimation(scaleAnimation);
		mSensorInfosView.setVisibility(View.VISIBLE);
	}

	private void closeScaleAnimation() {
		Animation scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		scaleAnimation.setDuration(500);
		mSensorInfosView.startAnimation(scaleAnimation);
		mSensorInfosView.setVisibility(View.GONE);
	}

	/**
	 * Clears the map so the old marker disappears, then requests a new position; testGetAllData
	 * checks the connection again.
	 */
	public void getLocation(View view) {
		boolean isAllConnect = BaseUtil.isAllConnect(getActivity(), mToastUtil);
		if (isAllConnect) {
			mLog4j.info("getLocation");
			mBaiduMap.clear();
			testGetAllData();
		}
	}

	private void showDeviceSensor(Message msg) {
		try {
			JSONObject obj = new JSONObject(msg.obj.toString());
			JSONArray data = new JSONArray(obj.getString("data"));

			String temperature = data.getJSONObject(0).getString("temperature");
			String humidity = data.getJSONObject(1).getString("scale");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects msg.obj to be a JSON array string of position records; an empty or missing payload
	 * is ignored.
	 */
	private void showDevicePoi(Message msg) {
		String altitude = null;
		String longitude = null;
		String latitude = null;
		if (msg != null && msg.obj != null
				&& !msg.obj.toString().trim().equals("")) {
			try {
				JSONArray arobj = new JSONArray(msg.obj.toString());
				System.out.println("arobj .size " + arobj.length());
				for (int i = 0; i < arobj.length(); i++) {
					JSONObject jpsdata = (JSONObject) arobj.get(i);
					mLog4j.info("jpsdata:" + jpsdata);
					if (i == 4) {
						System.out.println(jpsdata);
					}
					// optString returns "" rather than null for a missing key, so these three are
					// fixed by the first record and later records never change them.
					if (altitude == null) {
						altitude = jpsdata.optString("altitude").trim();
					}
					if (longitude == null) {
						longitude = jpsdata.optString("longitude").trim();
					}
					if (latitude == null) {
						latitude = jpsdata.optString("latitude");
					}

					// Battery, UV level and signal are filled only while unset, and this class
					// never resets them, so the first non-zero values received stay on display
					// through later updates.
					if (mBattery == 0) {
						mBattery = jpsdata.optInt("level");
					}
					if (mUray == 0) {
						mUray = jpsdata.optInt("ultravioletRays");
					}
					if (mSignal == null || mSignal.equals("")
							|| mSignal.equals("null")) {
						mSignal = jpsdata.optString("signal");
					}
				}
				mLog4j.info("mBattery:" + mBattery + "  mSignal:" + mSignal
						+ " mUray:" + mUray + " mHumi:" + mHumi + "mTemp:"
						+ mTemp);
				// Parsing latitude on its own first means an empty or non-numeric value throws
				// NumberFormatException, caught below, before any marker is added.
				Double.parseDouble(latitude);
				LatLng mPoi = new LatLng(Double.parseDouble(latitude),
						Double.parseDouble(longitude));
				OverlayOptions oomPoi = new MarkerOptions().position(mPoi)
						.icon(mCar).anchor(0.5f, 0.5f).zIndex(5);
				// Kept in mMarkerPoi because the marker click handler and the address window both
				// use it.
				mMarkerPoi = (Marker) mBaiduMap.addOverlay(oomPoi);

				// The address lookup shows its window at this marker when the result arrives.
				getGPSTextInfos(mPoi);
				MapStatusUpdate v_mapstatusupdate = MapStatusUpdateFactory
						.newLatLng(mPoi);
				mBaiduMap.animateMapStatus(v_mapstatusupdate);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on AppBmap's executor. It opens a socket to the device, sends one JSON command with the
	 * given code and polls once per second until a reply arrives that is neither empty nor "null".
	 * It then posts the reply to mhandler with what set to the code (or 3 for 1002) and closes the
	 * socket in finally on every path.
	 */
	private void startsensor(final int code) {

		AppBmap.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				mLog4j.info("getThreadid  startsensor  :"
						+ Thread.currentThread().getId());
				Socket mSocket = null;
				try {
					mSocket = new Socket("192.168.43.1", 9999);// 连接服务器
					JSONObject obj = new JSONObject();
					obj.put("code", code);
					obj.put("handlerType",
							"workDiversion.ServiceHandler:CarHandler");
					obj.put("state", 1);
					obj.put("source", 1);

					// Only code 1006 carries a "data" object, which gives start and end times.
					if (code == 1006) {
						JSONObject objjt = new JSONObject();
						objjt.put("start", "2015-06-01 09:09:00");
						objjt.put("end", "2015-07-09 09:09:00");
						obj.put("data", objjt);
					}
					String codestr = obj.toString().trim();
					// codestr is set to null after the first write, so the command is sent once
					// and later passes only read.
					while (true) {
						if (codestr != null) {
							SocketUtil.writeStr2StreamVideo(codestr.getBytes(),
									mSocket.getOutputStream());
							log.info("发送指令:" + codestr);
							codestr = null;
						}
						byte[] reqStr = SocketUtil
								.readStrFromStreamdatabyte(mSocket
										.getInputStream());
						if (reqStr != null && reqStr.length > 0) {
							String result = new String(reqStr).trim();
							log.info("接收到:" + result);
							if (result != null && !result.equals("")
									&& !result.equals("null")) {
								if (code == 1002) {
									mhandler.obtainMessage(3, result)
											.sendToTarget();
								} else {
									mhandler.obtainMessage(code, result)
											.sendToTarget();
								}
								break;
							}
						} else {
							System.out.println("=====等于null");
						}
						// Waits one second after each empty read before reading again.
						Thread.sleep(1000);
					}

				} catch (IOException e) {
					// Errors are only logged and no message is posted, so the screen keeps its
					// previous state.
					log.error("G-sensor：指令" + e.getLocalizedMessage());
				} catch (Throwable error) {
					log.error("G-sensor：指令" + error.getLocalizedMessage());
				} finally {
					if (mSocket != null) {
						try {
							mSocket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
		});

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Sets the my-location dot and centres the map on the fix at zoom 16, then stops the
		 * client, so only the first fix is used even though the scan span is 1 s.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置

			if (location == null || mMapView == null)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(0).speed(location.getSpeed())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16);
			try {
				if (mBaiduMap != null && u != null)
					mBaiduMap.animateMapStatus(u);
			} catch (Exception e) {
				mLog4j.error(e.toString());
			}

			mLocClient.stop();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public void focusMyLoc() {

		// Requests GPS fixes in bd09ll coordinates every 1000 ms until the listener stops the
		// client after its first fix.
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(mListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	private void showMessage(String message) {
		r_tv_adv.setText(message);
		if (r_tv_adv.getVisibility() == View.GONE) {
			r_tv_adv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pairs a drawn Marker with its GPS record; getLatLng parses the coordinate strings on each
	 * call and throws NumberFormatException on non-numeric values.
	 */
	private class MarkerInfos {
		private Marker lMarker;
		private DataGPSInfos lDataGPSInfos;

		public Marker getlMarker() {
			return lMarker;
		}

		public void setlMarker(Marker lMarker) {
			this.lMarker = lMarker;
		}

		public DataGPSInfos getlDataGPSInfos() {
			return lDataGPSInfos;
		}

		public void setlDataGPSInfos(DataGPSInfos lDataGPSInfos) {
			this.lDataGPSInfos = lDataGPSInfos;
		}

		public LatLng getLatLng() {
			return new LatLng(Double.parseDouble(lDataGPSInfos.getmLatitude()),
					Double.parseDouble(lDataGPSInfos.getmLongitude()));
		}
	}

	/**
	 * One track from the history reply: its description, start and end times, and its GPS points
	 * sorted by time.
	 */
	private class TrackInfos {
		private String mDescription;
		private String mEndTime;
		private String mStartTime;
		private List<DataGPSInfos> mGpsInfosList = new ArrayList<DataGPSInfos>();

		public List<DataGPSInfos> getmGpsInfosList() {
			return mGpsInfosList;
		}

		public void setmGpsInfosList(List<DataGPSInfos> mGpsInfosList) {
			this.mGpsInfosList = mGpsInfosList;
		}

		public String getmDescription() {
			return mDescription;
		}

		public void setmDescription(String mDescription) {
			this.mDescription = mDescription;
		}

		public String getmStartTime() {
			return mStartTime;
		}

		public void setmStartTime(String mStartTime) {
			this.mStartTime = mStartTime;
		}

		public String getmEndTime() {
			return mEndTime;
		}

		public void setmEndTime(String mEndTime) {
			this.mEndTime = mEndTime;
		}
	}

	/**
	 * Icon for track points that carry an image; mCar is the icon for the car.
	 */
	BitmapDescriptor mMapDot = BitmapDescriptorFactory
			.fromResource(R.drawable.map_dot);

	/**
	 * Operation and network failures are ignored, so a failed request leaves the map and tracks as
	 * they were.
	 */
	private FunApiMethod.HandleWithDataCB mHandleWithDataCB = new FunApiMethod.HandleWithDataCB() {

		@Override
		public void operationFail(String errorString) throws JSONException {
		}

		@Override
		public void netConnectFail(String errorString) {
		}

		// Parses each "data" entry into a TrackInfos. Any missing key makes getJSONArray or
		// getString throw JSONException, and a bad number makes parseFloat or parseDouble throw,
		// which ends the parse with mTrackInfosList only partly filled.
		@Override
		public void handleWithData(final String jsonString) throws JSONException {
			mLog4j.info("handleWithData:" + jsonString);
			final JSONObject lJson = new JSONObject(jsonString);
			JSONArray lJA = lJson.getJSONArray("data");
			mTrackInfosList.clear();
			for (int pI = 0; pI < lJA.length(); pI++) {
				JSONObject lLine = lJA.getJSONObject(pI);
				JSONArray lGpsArray = lLine.getJSONArray("singleLineInfo");
				List<DataGPSInfos> lGpsInfosList = new ArrayList<DataGPSInfos>();
				for (int pJ = 0; pJ < lGpsArray.length(); pJ++) {
					JSONObject lGpsItem = lGpsArray.getJSONObject(pJ);
					DataGPSInfos lDataGPSInfos = new DataGPSInfos();
					JSONObject lDateTime = lGpsItem.getJSONObject("dateTime");
					lDataGPSInfos.setmDateTime(lDateTime.getLong("time"));
					lDataGPSInfos.setmDirection(lGpsItem.getString("bearing"));
					lDataGPSInfos.setmImageId(lGpsItem.getString("imageId"));
					lDataGPSInfos.setmImageUrl(lGpsItem.getString("imageUrl"));
					lDataGPSInfos.setmLatitude(lGpsItem.getString("latitude"));
					lDataGPSInfos.setmLongitude(lGpsItem.getString("longitude"));
					lDataGPSInfos.setmSpeed(lGpsItem.getString("speed"));
					lDataGPSInfos.setmType(lGpsItem.getString("type"));
					float lAccuracy = Float.parseFloat(lGpsItem
							.getString("accuracy"));
					double lAltitude = Double.parseDouble(lGpsItem
							.getString("altitude"));
					// Keeps only points with accuracy below 15 and altitude other than
					// Double.MAX_VALUE, so "14.9" is kept and "15" dropped; a track whose points
					// all fail is still added, with an empty list.
					if (lAccuracy < 15 && lAltitude != Double.MAX_VALUE) {
						lGpsInfosList.add(lDataGPSInfos);
					}
				}
				// Sorts ascending by dateTime.time, so lines and playback follow time order
				// whatever order the server used; Long.compareTo avoids the overflow that
				// subtracting could cause.
				Collections.sort(lGpsInfosList, new Comparator<DataGPSInfos>() {
					public int compare(DataGPSInfos gps1, DataGPSInfos gps2) {
						Long long1 = new Long(gps1.getmDateTime());
						Long long2 = new Long(gps2.getmDateTime());
						return long1.compareTo(long2);
					}
				});
				TrackInfos lTrackInfos = new TrackInfos();
				lTrackInfos.setmGpsInfosList(lGpsInfosList);
				// Replaces the point array in lLine with a placeholder just before logging, so the
				// log line leaves out the points, which were already copied into lGpsInfosList.
				lLine.put("singleLineInfo", "singleLineInfo");
				mLog4j.info("去GPS点json:" + lLine.toString());
				lTrackInfos.setmDescription(lLine.getString("description"));
				lTrackInfos.setmStartTime(lLine.getString("startTime"));
				lTrackInfos.setmEndTime(lLine.getString("endTime"));
				mTrackInfosList.add(lTrackInfos);
			}

			mLog4j.info("mTrackInfosList.size():" + mTrackInfosList.size());
			mLog4j.info("lJA.length()=" + lJA.length());
			mLog4j.info("handleWithData......end :"
					+ System.currentTimeMillis());
			// Resets the selection to the first track before the header and the drawing use it.
			selectTrack = 0;
			initTrackSpinner();

			// showNewTrack runs only when the reply holds at least one track; otherwise
			// initTrackSpinner hides the header and a "当天无记录！" toast is shown.
			if (lJA.length() > 0) {
				showNewTrack();
			} else {
				initTrackSpinner();
				Toast.makeText(getActivity(), "当天无记录！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private InfoWindow mInfoWindow;

	// 反向地理编码，获取经纬度对应的地址
	GeoCoder mSearch = null;

	/**
	 * Creates a new GeoCoder on each call and stores it in mSearch, so later lookups from playback
	 * and marker clicks reuse this listener. The result window is always anchored at mMarkerPoi's
	 * position, and a failed lookup shows a toast.
	 */
	void getGPSTextInfos(LatLng ll) {
		mSearch = GeoCoder.newInstance();

		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// 地理编码查询结果回调函数
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// 反向地理编码查询结果回调函数
				try {
					if (result == null
							|| result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(mContext, "抱歉，未能找到结果",
								Toast.LENGTH_SHORT).show();
					} else {
						// 创建InfoWindow展示的view，使用工具类可以将一个布局资源转换成view对象
						View locationView = getActivity()
								.getLayoutInflater()
								.inflate(
										R.layout.frg_carstate_loaction_view,
										null);
						LatLng ll = mMarkerPoi.getPosition();
						TextView tv = (TextView) locationView
								.findViewById(R.id.r_tv_loc_1);
						// The first line joins province, city and district with no separators; the
						// second joins street and street number.
						tv.setText(result.getAddressDetail().province +
								result.getAddressDetail().city +
								result.getAddressDetail().district);
						tv = (TextView) locationView
								.findViewById(R.id.r_tv_loc_2);
						tv.setText(result.getAddressDetail().street +
								result.getAddressDetail().streetNumber);
						mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(locationView),
								ll, -47, null);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				} catch (Exception e) {
					mLog4j.error(e.toString());
				}
			}
		};
		mSearch.setOnGetGeoCodeResultListener(listener);

		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	/** 加载动画 **/
	private Animation.AnimationListener mAnimShowListener = new Animation.AnimationListener() {

		// Visibility and the flag are both set when the animation starts, so the panel can be seen
		// while it animates in.
		public void onAnimationStart(Animation animation) {
			mLog4j.info("show onAnimationStart");
			mNaviView.setVisibility(View.VISIBLE);
			mIsInputShow = true;
		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {

		}
	};

	private Animation.AnimationListener mAnimHideListener = new Animation.AnimationListener() {

		// The flag clears as soon as hiding begins, but the panel goes GONE only when the
		// animation ends.
		public void onAnimationStart(Animation animation) {
			mLog4j.info("hide onAnimationStart");
			mIsInputShow = false;
		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {
			mNaviView.setVisibility(View.GONE);
		}
	};

	/** 网络监听 **/
	private NettyUtil.NettyCallBack mNettyCallBack = new NettyUtil.NettyCallBack() {

		// On a timeout, this closes the loading dialog and shows "请求超时".
		public void onNoResponse() {
			mDialogView.dismiss();
			mToastUtil.show("请求超时");
		}
	};
	boolean isok = true;
	boolean iswhile = true;

	/**
	 * EventBus delivers String events here. Each event closes the loading dialog and tells
	 * NettyUtil the load succeeded. Texts longer than 3 characters other than "null" go to the
	 * host activity through what 22.
	 */
	public void onEvent(String Messager) {
		mLog4j.info("onEvent:" + Messager);

		mDialogView.dismiss();
		mNettyUtil.loadSuccess();

		if (Messager != null && !Messager.equals("") && !Messager.equals("null")
				&& Messager.length() > 3) {
			mhandler.obtainMessage(22, Messager).sendToTarget();
		}
	}

	/**
	 * Detaches the cached root from its parent so onCreateView can return the same view later.
	 */
	@Override
	public void onDestroyView() {
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		super.onDestroyView();

	}

	BitmapDescriptor mCar = BitmapDescriptorFactory
			.fromResource(R.drawable.track_car);
	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the fragment;
	 * messages from the socket worker run there. It acts only on 1005, 1007 and 22.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1005:// 实时位置数据
				showDevicePoi(msg);
				changeArcStatus();
				break;
			case 1007:
				showDeviceSensor(msg);
				break;
			// Casts the host activity to FrgActMain, which throws ClassCastException if the
			// fragment sits in any other activity.
			case 22:
				((FrgActMain) getActivity()).showToast(msg.obj.toString());
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 收到更新广播
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		// For the "FrgCarState" action, passes the "msg" extra to NettyResult; other actions are
		// ignored.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("FrgCarState")) {
				final String result = intent.getStringExtra("msg");
				NettyResult(result);
				mLog4j.info("result:" + result);
			}

		}
	};
	private View lSpinner;

	/**
	 * Hides the marquee after it finishes scrolling; showMessage makes it visible again when new
	 * text is set.
	 */
	private MarqueeTextView.ScrollCallback mScrollCallback = new MarqueeTextView.ScrollCallback() {
		@Override
		public void scrollFinish() {
			r_tv_adv.setVisibility(View.GONE);
		}
	};

}
