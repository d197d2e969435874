/*
 * Shows a tracked car's current position on a map and replays its recorded tracks, with
 * currentMode switching between the two. In location mode a button tap goes through locateCar and
 * locate to CarServiceClient. Results come back as EventBus events or pushes; handleLocationResult
 * parses the GPS JSON into shared string fields, and plotCarPosition draws the marker and takes
 * the address from the device or from reverse geocoding. In history mode loadTrack gets the
 * segments for a date from a local cache or the server, and fetchNextTrack queries one segment's
 * processed track. drawTrack draws that track, and playRunnable, posted on handler, steps a car
 * marker along its points. Connection texts, handled in handleConnectMessage, decide whether the
 * main button locates or restarts the service.
 */
package com.norvedor.g1app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.trace.LBSTraceClient;
import com.google.gson.Gson;
import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActLogin;
import com.norvedor.g1app.adapter.TrackListAdapter;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.CarServiceClient;
import com.norvedor.g1app.basefunc.HistoryDbHelper;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.MapScaleUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.TimeoutListener;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.netty.NettyManager;
import com.norvedor.g1app.data.DataCarRunState;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataConnectState;
import com.norvedor.g1app.data.DataTrackSpinner;
import com.norvedor.g1app.data.FrgCarStateData;
import com.norvedor.g1app.data.HistoryTrackData;
import com.norvedor.g1app.func.CountedRequest;
import com.norvedor.g1app.func.JsonUtils;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.calendar.CalendarPickerView;
import com.norvedor.g1app.basefunc.DensityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小车页面
 */
public class FrgCarState extends FrgBase implements View.OnClickListener {
    /**
     * Host activity, captured in onCreate. notifyMainStatus, showMainMessage and
     * handleConnectMessage cast it to FrgActMain, so the fragment has to be hosted by that
     * activity.
     */
    private Activity activity;
    private View rootView;
    BaiduMap baiduMap;
    MapView mapView;

    private TextView signalText;
    private ImageView signalImage;

    //覆盖物
    private Marker carMarker;
    /**
     * Minimum gap between two restarts in restartService. A second tap 1000 ms after the last
     * restart is only logged; a tap 2500 ms after it restarts again.
     */
    private final int restartGapMs = 2 * 1000;
    /**
     * Delay of message 114, which is queued when the device reports it is restarting. A later
     * connected or weak-signal text removes it, so it only fires if the restart state lasts the
     * full 120000 ms.
     */
    private final int restartTimeoutMs = 2 * 60 * 1000;
    /**
     * Created in initHelpers with connectionCallback. It sends the locate requests, and every
     * EventBus result handler cancels its timeout first.
     */
    private CarServiceClient locationHelper;
    private ToastUtil toastHelper;
    private Button locationButton;
    /**
     * Created in initHelpers around locationHelper. The manual locate hands it to
     * sendCarCodeDelayed, and the EventBus handlers dismiss it when a result or connection state
     * arrives.
     */
    LoadingDialog loadingDialog;
    //上次点击定位时的时间
    private long lastLocateTime;
    /**
     * 当前定位按钮状态
     * <p>
     * true:定位
     * false:重启
     */
    private boolean canLocate;
    /**
     * GPS信息
     */
    public CarLocationListener locationListener = new CarLocationListener(this);
    /**
     * 鹰眼查询使用的设备IMEI
     */
    private String imei;
    /**
     * 最后一次定位，服务器返回的GPS数据
     */
    protected String lastGpsData = "";
    /**
     * 保存最后FragCarState_地址，供显示使用
     */
    protected String locationName = "";
    /**
     * Second half of the address shown with locationName. It is filled either from the split
     * device address in plotCarPosition or by showLocationInfoWindow.
     */
    protected String locationDetail = "";
    /**
     * 向服务器请求定位数据
     */
    CountedRequest dataRequest;
    private InfoWindow mInfoWindow;
    /**
     * Static, so these icons outlive any one fragment instance. drawTrack creates both together on
     * the first track with more than one point.
     */
    private static BitmapDescriptor startIcon;
    private static BitmapDescriptor endIcon;
    /**
     * Options of the last drawn track. redrawTrackOverlays re-adds whichever of them exist, and
     * clearMarkerOptions forgets all three; clearing the map leaves them in place.
     */
    private static MarkerOptions startMarkerOptions = null;
    private static MarkerOptions endMarkerOptions = null;
    private static PolylineOptions trackPolylineOptions = null;

    boolean isLoading = false;

    LocationClient locationClient;

    private NotificationManager notificationManager;

    List<Marker> markerList = new ArrayList<Marker>();
    //轨迹线路列表
    List<CarInfoHolder> trackSegments = new ArrayList<CarInfoHolder>();

    //描述轨迹信息弹出框
    List<TrackMarker> markerInfoList = new ArrayList<TrackMarker>();
    int level = 0;
    //信号描述
    String signalDesc = null;
    //紫外线
    int ultraviolet = 0;
    long sampleInterval = 20;
    /**
     * Index into trackSegments of the segment that fetchNextTrack queries. loadTrack and
     * clickLocation reset it to 0.
     */
    int trackIndex;
    /**
     * 轨迹回放轨迹点
     */
    List<LatLng> trackPoints = new ArrayList<LatLng>();

    //控制车辆轨迹更新显示速度
    CarStateHandler handler;
    /**
     * Next point advancePlay will draw. Zero means playback has not started or has just finished,
     * and onLocateOrPlayClick relies on that to choose start over pause or resume.
     */
    int playIndex = 0;

    /**
     * 鹰眼服务ID
     */
    long traceServiceId = 101000;
    /**
     * 历史轨迹数据
     */
    HistoryTrackData historyTrack;

    BitmapDescriptor dotIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_dot);
    private MapStatusUpdate mapStatusUpdate;
    long lastTimestamp = 0;
    boolean isAutoFollow = true;

    private final int STATUS_LOCATE = 1;
    private final int STATUS_TRACK = 2;

    boolean isTraceShown = true;
    /**
     * Loaded once per instance and recycled in onDestroy. carIcon serves both the live position
     * marker and the moving playback marker.
     */
    BitmapDescriptor trackCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.track_car);
    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_01);

    /**
     * 经纬度
     */
    String longitude = "";
    /**
     * Coordinates are kept as the strings parsed from JSON. The pair "0.0"/"0.0" marks no usable
     * fix, and plotCarPosition parses them with Double.parseDouble, so a non-numeric value throws
     * there.
     */
    String latitude = "";

    /**
     * 地址相关
     */
    GeoCoder geoCoder = null;
    /**
     * Reused for every reverse geocode; reverseGeocode only replaces its location before each
     * request.
     */
    ReverseGeoCodeOption reverseGeoOption = new ReverseGeoCodeOption();

    /**
     * 上次重启服务的时间，防止频繁重启
     */
    private long lastRestartTime;
    private Runnable pendingRunnable = null;
    /**
     * Absolute value of MapScaleUtil's ratio for 100.0, taken when playback starts.
     */
    double mapScale;

    private int humidity;
    /**
     * 温度
     */
    private int temperature;

    /**
     * 设备返回坐标点对应的地址信息
     */
    private String address;

    private boolean isAdvViewShown = false;
    /**
     * Set when a reverse geocode is requested. plotCarPosition clears it when the device's own
     * address splits into exactly two parts.
     */
    boolean isGeocoding = false;
    /**
     * 是否在播放轨迹
     */
    private boolean isPlaying = false;
    long lastRequestTime = 0;

    private String cachedSignal = "";
    private String cachedStatus = "";

    private String signalStrength = "";

    private String accuracy = "";
    /**
     * Either "location" or "historytrack". isLocationMode compares against "location" only, so any
     * other value counts as playback mode.
     */
    private String currentMode = "location";

    private String[] signalLevelNames = new String[]{
            "弱",
            "中等",
            "强",
            "超强"
    };

    /**
     * Handles the replies of dataRequest, which both uploadLocation (request count 1) and
     * fetchWebGps (request count 2) use.
     */
    private ResultCallback dataCallback = new CarStateWebCallback(
            this);

    /**
     * While true, locateCar refuses a locate and only shows the not-connected toast.
     */
    private boolean isDisconnected = false;

    /**
     * Five icons, indices 0 to 4. updateSignalView picks index 1 to 4 from the parsed strength and
     * falls back to index 1.
     */
    private int[] signalIcons = new int[]{
            R.drawable.car_signal_0,
            R.drawable.car_signal_1,
            R.drawable.car_signal_2,
            R.drawable.car_signal_3,
            R.drawable.car_signal_4
    };
    private View sensorInfoView;
    private View sensorButton;
    /**
     * 小车轨迹回放
     */
    LBSTraceClient traceClient;

    /**
     * 轨迹选择Spinner
     */
    private View trackSelectView;
    /**
     * 轨迹数据缓存
     */
    HistoryDbHelper trackCache;

    /**
     * Calendar container, looked up in initLocateButton. Its visibility, not a separate flag,
     * decides what toggleCalendar and onBackPressed do.
     */
    View calendarView;
    /**
     * 轨迹List对话框
     */
    Dialog trackDialog;

    /**
     * Created lazily together with the dialog in showTrackDialog. initTrackSpinner resets its
     * selection only once it exists.
     */
    private ListView trackListView;
    private TrackListAdapter trackListAdapter;

    /**
     * positionOverlay holds the single moving playback marker, which each step replaces.
     * trackLineOverlay points only at the latest green segment; earlier segments stay on the map
     * until clearOverlays.
     */
    Overlay positionOverlay;
    Overlay trackLineOverlay;
    /**
     * Raw points of the last track response. advancePlay takes the heading from location.get(0)
     * and get(1) of these while it draws trackPoints, so the two lists are read with the same
     * index.
     */
    private List<HistoryTrackData.Points> historyPoints = null;
    /**
     * Two-point buffer reused for each green playback segment; it is cleared and refilled on every
     * step.
     */
    private ArrayList<LatLng> segmentPoints = new ArrayList<LatLng>();
    /**
     * The play button only works once this is true; clickLocation clears it.
     */
    protected boolean hasDateSelected;

    boolean isTrackInitDone = false;
    /**
     * Built by initCalendar. toggleCalendar re-initialises it when it is missing or its adapter
     * has no items.
     */
    CalendarPickerView calendarPicker;

    boolean isFirstPosition = true;

    /**
     * 轨迹回放当前位置
     */
    private LatLng currentLatLng;

    /**
     * 设备是否在重启中
     */
    private boolean isDeviceRestarting = false;
    /**
     * Inflated on first use and then reused. The info window shows a bitmap snapshot of it, so
     * changing its text later needs another showLocationInfoWindow call.
     */
    protected View locationInfoView;
    /**
     * Updated by DataCarRunState events. setLocateButtonState also resets both flags to running on
     * each connection change.
     */
    private boolean isCarRunning = true;
    private boolean isCarStopped = false;

    /**
     * Only looks up the selector view. It has to run before showTrackInfo or clickLocation change
     * that view's visibility.
     */
    private void initTrackSelect() {
        trackSelectView = rootView.findViewById(R.id.sp_track_select);
    }


    /**
     * Needs more than two raw history points; a response with exactly 2 points only shows the
     * toast. isPlaying is set before resetPlayback clears the map, and startTrackPlayback then
     * posts the first step.
     */
    private void startPlayback() {
        LogUtil.info2("FrgCarState", "开始播放");
        if (historyPoints == null || historyPoints.size() <= 2) {
            toastHelper.show("无轨迹点播放");
            return;
        }
        isPlaying = true;
        resetPlayback();
        startTrackPlayback();
    }

    /**
     * Reached from the dialog button tv_dialog_only_sure in onClick. It starts login flagged as a
     * re-login, finishes the host activity and then stops the network service.
     */
    private void logout() {
        LogUtil.info2("FrgCarState", "退出登录");
        Intent login = new Intent(activity, ActLogin.class);
        login.putExtra("isReLogin", true);
        activity.startActivity(login);
        getActivity().finish();
        NettyManager.stopNettyService(activity);
    }


    /**
     * Does nothing until initSensorViews has found the panel.
     */
    private void toggleSensorPanel() {
        LogUtil.info2("FrgCarState", "点击小车");
        if (sensorInfoView != null && sensorInfoView.isShown()) {
            hideSensorPanel();
        } else if (sensorInfoView != null && !sensorInfoView.isShown()) {
            showSensorPanel();
        }
    }

    /**
     * One button serves both modes: it locates in location mode and drives playback in history
     * mode. With a date chosen, playIndex 0 (never started or just finished) starts afresh;
     * otherwise isPlaying chooses between pause and resume.
     */
    private void onLocateOrPlayClick() {
        long currentTime = System.currentTimeMillis();
        if (!isLocationMode()) {
            if (hasDateSelected) {
                if (playIndex == 0) {
                    startPlayback();
                } else if (isPlaying) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            } else {
                toastHelper.show("请先选择日期，然后播放");
            }
        } else {
            locateCar(null);
        }
    }

    /**
     * Grows from 0 to full size over 500 ms, pivoting on the view's own top-right corner (x 1, y 0
     * relative to itself). Visibility is set right after the animation starts.
     */
    private void showSensorPanel() {
        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(500);
        sensorInfoView.startAnimation(scaleAnimation);
        sensorInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showSensorPanel. It is skipped when the panel is missing or already hidden, so
     * page exits and locate taps can call it without checking first.
     */
    final void hideSensorPanel() {
        if (sensorInfoView != null && sensorInfoView.isShown()) {
            Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            scaleAnimation.setDuration(500);
            sensorInfoView.startAnimation(scaleAnimation);
            sensorInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Rate-limited by restartGapMs. It sets the mIsAutoStopService preference before stopping the
     * network service, then posts CarStateNetCheckTask 100 ms later on handler.
     */
    private void restartService() {
        LogUtil.warn2("FrgCarState", "重启服务");
        final long current = System.currentTimeMillis();
        if ((current - lastRestartTime) > restartGapMs) {
            lastRestartTime = System.currentTimeMillis();
            SharePreferUtil.putBoolean(getActivity(), "shareprefer_main", "mIsAutoStopService", true);
            NettyManager.stopNettyService(getActivity());
            handler.postDelayed(new CarStateNetCheckTask(this), 100);
        } else {
            LogUtil.warn2("FrgCarState", "间隔小于2s，不重启服务");
        }
    }


    /**
     * Adds the car marker at the current latitude and longitude, keeps it in carMarker, and
     * decides where the address comes from. The device address is used only if it is non-empty and
     * neither side of the comma is a literal null or NULL. Every other case, including a decoding
     * error or a split that does not give exactly two parts, falls back to reverseGeocode.
     */
    private void plotCarPosition() {
        LatLng point = new LatLng(Double.parseDouble(latitude),
                Double.parseDouble(longitude));
        MarkerOptions markerOptions = new MarkerOptions().position(point)
                .icon(carIcon).anchor(0.5f, 0.5f).zIndex(5)
                .animateType(MarkerOptions.MarkerAnimateType.grow);
        carMarker = (Marker) baiduMap.addOverlay(markerOptions);
        if (!TextUtils.isEmpty(address)
                && !address.equals("null,null")
                && !address.equals("NULL,NULL")
                && !address.endsWith(",NULL")
                && !address.endsWith(",null")
                && !address.startsWith("NULL,")
                && !address.startsWith("null,")) {
            try {
                // Two decode passes undo two layers of percent-encoding, for example "%2541"
                // becomes "%41" and then "A". After decoding, "NULL", "null" and "中国" are removed
                // before splitting on commas.
                address = URLDecoder
                        .decode(URLDecoder.decode(address, "UTF-8"),
                                "UTF-8");
                LogUtil.info2("FrgCarState", "decode mAddress:" + address);
                address = address.replace("NULL", "").replace("null", "").replace("中国", "");
                String[] values = address.split(",");
                if (values != null) {
                    if (values.length == 2) {
                        isGeocoding = false;
                        LogUtil.warn2("FrgCarState", "解析后address："
                                + values[0] + "  " + values[1]);
                        // The name is the first part with the second part removed. For "ABC,C" the
                        // name becomes "AB" and the detail "C"; "A,B,C" has three parts and is
                        // sent to reverseGeocode instead.
                        locationName = values[0].replace(values[1], "");
                        locationDetail = values[1];
                        // Any pending message 110 is removed before a new one carrying the point
                        // is queued 500 ms later, so a burst of fixes leaves only the last one.
                        handler.removeMessages(110);
                        handler.sendMessageDelayed(
                                handler.obtainMessage(
                                        110, point),
                                500);
                    } else {
                        reverseGeocode(point);
                    }
                } else {
                    reverseGeocode(point);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                reverseGeocode(point);
            }
        } else {
            reverseGeocode(point);
        }
        // The camera centres on the fix at zoom 16 whichever address path ran, while geocoding may
        // still be pending.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point,
                16f);
        baiduMap.animateMapStatus(msu);
    }

    /**
     * Posts the current fix to insertUserGps. It logs and skips when the IMEI or uid preference is
     * empty. Request count 1 is what keeps onTrackFetchTimeout from reacting to it.
     */
    private void uploadLocation() {
        String imei = SharePreferUtil.getString2(activity,
                "shareprefer_main", "car_imei");
        String uid = SharePreferUtil.getString2(activity,
                "shareprefer_main", "uid");
        if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(uid)) {
            LogUtil.info2("FrgCarState", "上传定位数据到web服务器");
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("g1_imei", imei);
            requestMap.put("gps_accuracy", accuracy);
            requestMap.put("gps_latitude", latitude);
            requestMap.put("gps_longitude", longitude);
            requestMap.put("user_id", uid);
            dataRequest.setRequestCount(1);
            dataRequest.postBuffer("insertUserGps", requestMap);
        } else {
            LogUtil.info2("FrgCarState", "上传定位数据到web服务器失败, mImei: " + imei + "  mUid:" + uid);
        }
    }

    /**
     * 显示上一次定位信息
     */

    private void showLocalLocation() {
        // Clears the map first and then redraws the stored fix without a new request. Unlike
        // plotCarPosition it keeps no reference to the marker and does no address handling; it
        // queues message 110 directly.
        resetPlayback();
        LogUtil.info2("FrgCarState", "显示本地定位信息");
        // Both coordinates equal to "0.0" is the marker handleLocationResult leaves after
        // rejecting a fix.
        if (longitude.equals("0.0") && latitude.equals("0.0")) {
            toastHelper.show("定位不到设备 ，请重试");
            return;
        } else {
            LogUtil.info2("FrgCarState", "小车的金纬度 latitude:" + latitude + "  longitude:"
                    + longitude);
            LatLng point = new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longitude));
            MarkerOptions markerOptions = new MarkerOptions().position(point)
                    .icon(carIcon).anchor(0.5f, 0.5f).zIndex(5)
                    .animateType(MarkerOptions.MarkerAnimateType.grow);
            baiduMap.addOverlay(markerOptions);

            handler.removeMessages(110);
            handler.sendMessageDelayed(
                    handler.obtainMessage(110, point),
                    500);
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point,
                    16f);
            baiduMap.animateMapStatus(msu);
        }
    }

    /**
     * Forgets the stored track so that redrawTrackOverlays adds nothing. Overlays already on the
     * map stay.
     */
    private void clearMarkerOptions() {
        startMarkerOptions = null;
        endMarkerOptions = null;
        trackPolylineOptions = null;
    }

    @Override
    protected void initData() {
    }

    /**
     * Rebuilds the spinner list from trackSegments on each call and shows the description and
     * times of entry index, which has to be below the list size. With no segments the selector is
     * hidden.
     */
    void showTrackInfo(int index) {
        List<DataTrackSpinner> datas = buildTrackSpinnerList();
        if (datas.size() > 0) {
            trackSelectView.setVisibility(View.VISIBLE);
            TextView trackNameText = (TextView) rootView
                    .findViewById(R.id.tv_track_name);
            TextView startTimeText = (TextView) rootView
                    .findViewById(R.id.tv_track_start);
            TextView endTimetext = (TextView) rootView
                    .findViewById(R.id.tv_track_end);
            trackNameText.setText(datas.get(index).getmDescription());
            startTimeText.setText(datas.get(index).getmStartTime());
            endTimetext.setText(datas.get(index).getmEndTime());
        } else {
            trackSelectView.setVisibility(View.GONE);
        }

    }

    /**
     * Times are Unix seconds. Each query builds a new trace client, and the result comes back to
     * TrackQueryCallback. With no IMEI read in onCreate, nothing is queried.
     */
    private void queryHistoryTrack(int startTime, int endTime) {
        if (TextUtils.isEmpty(imei)) {
            LogUtil.info2("FrgCarState", "鹰眼查询历史轨迹...sim=null ");
            return;
        } else {
            LogUtil.info2("FrgCarState", "鹰眼查询历史轨迹...sim= " + imei);
            traceClient = new LBSTraceClient(this.getActivity());
            LogUtil.info2("FrgCarState", "鹰眼查询历史轨迹................... ");

            TrackQueryCallback mTrackListener = new TrackQueryCallback(this);
            LogUtil.info2("FrgCarState", "鹰眼查询历史轨迹..startTime  = " + startTime + "  endTime =" + endTime + "  sim =" + imei);
            traceClient.queryProcessedHistoryTrack(traceServiceId, imei, 0, 1,
                    startTime, endTime, 1000, 1, mTrackListener);

        }
    }

    /**
     * startTime is in seconds, so it is multiplied by 1000 before formatTime; 86400 becomes
     * 86400000 ms and is sent as a yyyy-MM-dd date. The reply goes to trackCallback, and any
     * exception is only logged.
     */
    private void fetchHistoryFromServer(long startTime) {
        try {
            Map<String, Object> requestMap = new HashMap<String, Object>();
            String uid = SharePreferUtil.getString2(this.getActivity(),
                    "shareprefer_main", "car_imei");
            requestMap.put("imei", uid);

            String time = formatTime(startTime * 1000, "yyyy-MM-dd");
            requestMap.put("dateTime", time);
            LogUtil.info2("FrgCarState", "dateTime:" + time + " imei:" + uid);
            new NetworkRequest(activity, trackCallback).postBuffer(
                    "getHistoricalTrack", requestMap);
        } catch (Exception e) {
            LogUtil.error2("FrgCarState", "获取历史轨迹异常:" + e.toString());
        }
    }

    /**
     * The cache key is startTime as a string. A hit replaces trackSegments with the Gson-parsed
     * list, shows the selector and queries segment 0. A miss asks the server for that date's
     * segments. The loading dialog is shown and dismissed within the same call.
     */
    void loadTrack(long startTime, long entTime) {
        trackIndex = 0;
        String history = trackCache
                .queryHistory(startTime + "");
        if (!TextUtils.isEmpty(history)) {
            loadingDialog.setMessage("正在获取数据");
            loadingDialog.show();
            LogUtil.info2("FrgCarState", "getNewTrack 读取数据库" + history);
            Gson gson = new Gson();
            trackSegments = gson.fromJson(history,
                    new TrackListTypeToken(this).getType());
            loadingDialog.dismiss();
            initTrackSpinner();
            fetchNextTrack();
        } else {
            LogUtil.info2("FrgCarState", "getNewTrack 网络获取");
            fetchHistoryFromServer(startTime);
        }
    }

    /**
     * Only six fixed connection texts change the banner, the button and the restart state. Any
     * other text is passed on to the activity's signal info.
     */
    void handleConnectMessage(Message msg) {
        // 判断消息.
        if (msg.obj.toString().equals("未连接设备") || msg.obj.toString().equals("已连接设备")
                ||
                msg.obj.toString().equals("正在连接")
                || msg.obj.toString().equals("设备重启中")
                ||
                msg.obj.toString().equals("网络信号差，请稍后尝试")
                ||
                msg.obj.toString().equals("请添加设备")
                ) {

            // While the device is restarting, only the connected and weak-signal texts reach the
            // banner, so texts such as "正在连接" do not replace the restart message.
            if (!this.isDeviceRestarting) {
                showMainMessage(msg.obj.toString());
            } else if (isDeviceRestarting && (msg.obj.toString().equals("已连接设备") ||
                    msg.obj.toString().equals("网络信号差，请稍后尝试")
            )) {
                showMainMessage(msg.obj.toString());
            }
            // Only the connected text turns the button into locate and triggers an automatic
            // locate. Every other connection text switches it to reconnect.
            if (msg.obj.toString().equals("已连接设备")) {
                setLocateButtonState(true);
                locate(true);
            } else {
                setLocateButtonState(false);
            }
            // Entering restart queues message 114 after restartTimeoutMs. Leaving it on the
            // connected or weak-signal text removes that message.
            if (msg.obj.toString().equals("设备重启中")) {
                isDeviceRestarting = true;
                handler.sendEmptyMessageDelayed(
                        114,
                        restartTimeoutMs);
            } else if (isDeviceRestarting &&
                    (msg.obj.toString().equals("已连接设备") ||
                            msg.obj.toString().equals("网络信号差，请稍后尝试"))
                    ) {
                isDeviceRestarting = false;
                handler.removeMessages(114);
            }

        } else {
            ((FrgActMain) getActivity()).updateSignalInfo(msg.obj.toString());

        }

        // A weak signal or no connection also rewinds playback and clears the map, whichever
        // branch ran.
        if ((msg.obj.toString().equals("网络信号差，请稍后尝试") || msg.obj.toString().equals("未连接设备"))) {
            resetPlayback();
        }

    }

    /**
     * 弹出轨迹的速度，详情等信息
     *
     * @param marker
     */
    void showMarkerInfo(TrackMarker marker) {
        // 创建InfoWindow的显示View
        View infoView = getActivity().getLayoutInflater().inflate(
                R.layout.map_info_view, null);

        // The marker is kept as the image's tag, with this fragment as its click listener.
        ImageView imageView = (ImageView) infoView
                .findViewById(R.id.iv_map_image);
        imageView.setOnClickListener(this);
        imageView.setTag(marker);
        // 创建InfoWindow所需的坐标
        LatLng latlng = marker.getLatLng();
        InfoWindow mInfoWindow = new InfoWindow(infoView, latlng, -40);
        baiduMap.showInfoWindow(mInfoWindow);

    }


    /**
     * Needs a point and a non-empty title. It updates locationName and locationDetail, fills the
     * reused view, and shows a bitmap snapshot of it 30 px offset from the point. An empty detail
     * is shown as 未知.
     */
    void showLocationInfoWindow(String title, String info,
                                        LatLng latlng) {
        LogUtil.info2("FrgCarState", "显示文本信息: " + title + "  " + info);
        if (latlng == null || TextUtils.isEmpty(title)) {
            LogUtil.info2("FrgCarState", "carAddress=null");
            return;
        }
        if (locationInfoView == null) {
            locationInfoView = getActivity().getLayoutInflater().inflate(
                    R.layout.frg_carstate_loaction_view, null);
        }

        locationName = title;
        TextView loc1 = (TextView) locationInfoView
                .findViewById(R.id.r_tv_loc_1);
        loc1.setText(locationName);
        locationDetail = defaultIfEmpty(info);
        TextView loc2 = (TextView) locationInfoView
                .findViewById(R.id.r_tv_loc_2);
        loc2.setText(locationDetail);
        try {

            // Accuracy is shown with one decimal, so "35.27" appears as "35.3". Empty accuracy, or
            // text that Float.valueOf cannot parse (caught below), shows the network-location text
            // instead.
            if (!TextUtils.isEmpty(accuracy)) {
                DecimalFormat df = new DecimalFormat("0.0");
                TextView loc3 = (TextView) locationInfoView
                        .findViewById(R.id.r_tv_loc_3);
                loc3.setText(getString(R.string.network_local,
                        df.format(Float.valueOf(accuracy))));

            } else {
                TextView loc3 = (TextView) locationInfoView
                        .findViewById(R.id.r_tv_loc_3);
                loc3.setText("此次采用网络定位");
            }
        } catch (Exception e) {
            LogUtil.warn2("FrgCarState", "FrgCarState_showLocationInfoWindow e:" + e.toString());
            TextView loc3 = (TextView) locationInfoView
                    .findViewById(R.id.r_tv_loc_3);

            loc3.setText("此次采用网络定位");
        }

        mInfoWindow = null;
        if (mInfoWindow == null) {
            mInfoWindow = new InfoWindow(
                    BitmapDescriptorFactory.fromView(locationInfoView), latlng,
                    -30, null);
        }
        baiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Parses one GPS JSON object into the shared fields; missing keys become "" or 0 through
     * optString and optInt. A fix is rejected when both coordinates are "0.0" or accuracy is above
     * 2000. Otherwise it is uploaded if needUpload is set and then plotted. The signal view is
     * refreshed whenever both coordinates are present.
     */
    private void handleLocationResult(String data, boolean needUpload) {
        // The map is cleared before parsing, so an empty, malformed or rejected result leaves the
        // map blank.
        resetPlayback();
        LogUtil.info2("FrgCarState", "定位成功，正在显示定位坐标" + data);
        if (data == null || data.toString().trim().equals("")) {
            return;
        }
        JSONObject gpsData;
        try {
            gpsData = new JSONObject(data);
            longitude = gpsData.optString("longitude");
            latitude = gpsData.optString("latitude");
            temperature = gpsData.optInt("temperature");
            humidity = gpsData.optInt("humidity");
            level = gpsData.optInt("level");
            // 紫外线
            ultraviolet = gpsData.optInt("ultravioletRays");
            // 信号
            signalDesc = gpsData.optString("signal");

            signalStrength = gpsData.optString("signalstrength");

            accuracy = gpsData.optString("accuracy");

            address = gpsData.optString("address");

            LogUtil.error2("FrgCarState", "小车的金纬度 latitude:" + latitude + "  longitude:"
                    + longitude + " mSignalStrength:" + signalStrength + " mAddress:" + address);

            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                // With accuracy "2500" the coordinates are forced to "0.0" and the toast shows;
                // with "1500" the fix is plotted. Resetting lastLocateTime makes the next tap send
                // a fresh request instead of reusing the cached data.
                if ((longitude.equals("0.0") && latitude.equals("0.0")) || (!TextUtils.isEmpty(accuracy) && Float.valueOf(accuracy).floatValue() > 2000)) {
                    if (!TextUtils.isEmpty(accuracy) && Float.valueOf(accuracy) > 2000L) {
                        LogUtil.info2("FrgCarState", "精度为" + accuracy + "太大");
                        latitude = "0.0";
                        longitude = "0.0";
                    }
                    toastHelper.show("定位不到设备 ，请重试");
                    lastLocateTime = 0;
                } else {
                    if (needUpload) {
                        uploadLocation();
                    }
                    plotCarPosition();
                }

                updateSignalView();
            } else {
                LogUtil.info2("FrgCarState", "mLongitude空");
            }
        } catch (Exception e) {
            LogUtil.info2("FrgCarState", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Fits the camera to the bounding box of all points; drawTrack only calls it with two or more.
     */
    private void zoomToTrackBounds(List<LatLng> trackPoints) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int index = 0; index < trackPoints.size(); index++) {
            builder.include(trackPoints.get(index));
        }
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(mMapStatusUpdate);

    }

    /**
     * Stores the list as trackPoints for playback and clears the map. With two or more points it
     * zooms to them, builds start and end markers and a red 10-px polyline into the static
     * options, and adds them. When isMainThread is false the mileage toast goes through
     * runOnUiThread. A single point is stored, but nothing is drawn.
     */
    void drawTrack(List<LatLng> trackPoints, double distance, boolean isMainThread) {
        this.trackPoints = trackPoints;
        LogUtil.info2("FrgCarState", "总共" + this.trackPoints.size());
        resetPlayback();
        if (trackPoints == null || trackPoints.size() == 0) {
            Looper.prepare();
            Toast.makeText(getActivity(), "当前查询无轨迹点", Toast.LENGTH_SHORT).show();
            Looper.loop();

            // 清空以前轨迹
            clearMarkerOptions();

        } else if (trackPoints.size() > 1) {
            zoomToTrackBounds(trackPoints);
            // Both icons are created together, so checking startIcon covers endIcon as well.
            if (startIcon == null) {
                startIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
                endIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_end);
            }
            startMarkerOptions = new MarkerOptions().position(trackPoints.get(0)).icon(startIcon)
                    .draggable(true);
            endMarkerOptions = new MarkerOptions()
                    .position(trackPoints.get(trackPoints.size() - 1)).icon(endIcon).draggable(true);
            trackPolylineOptions = new PolylineOptions().width(10)
                    .color(Color.RED).points(trackPoints);

            redrawTrackOverlays();

            // Off the main thread the toast is posted to the UI thread.
            if (!isMainThread) {
                final String distanceText = "当前轨迹里程为 : " + (int) distance + "米";
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, distanceText,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(getActivity(),
                        "当前轨迹里程为 : " + (int) distance + "米",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Expects {data:{gps_accuracy, gps_latitude, gps_longitude}} and plots it directly. Unlike
     * handleLocationResult, it applies no zero or accuracy check and does not refresh the signal
     * view. A missing data object throws, and the error is only logged.
     */
    void handleServerLocation(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            accuracy = data.optString("gps_accuracy");
            latitude = data.optString("gps_latitude");
            longitude = data.optString("gps_longitude");

            plotCarPosition();
        } catch (Exception ex) {
            LogUtil.error2("FrgCarState",
                    "处理服务器返回定位数据 " + ex.toString());
        }
    }

    /**
     * Toggles on the current visibility. Hiding with clear set destroys the picker. Showing
     * initialises it when it is missing or empty.
     */
    private void toggleCalendar(boolean clear) {
        if (calendarView.isShown()) {
            LogUtil.info2("FrgCarState", "mCalaView 隐藏");
            calendarView.setVisibility(View.GONE);
            if (calendarPicker != null && clear) {
                LogUtil.info2("FrgCarState", "销毁日历");
                calendarPicker.destroy();
            }

        } else if (!calendarView.isShown()) {
            LogUtil.info2("FrgCarState", "mCalaView显示");
            calendarView.setVisibility(View.VISIBLE);
            if (calendarPicker == null || calendarPicker.getAdapter() == null || calendarPicker.getAdapter().getCount() == 0) {
                LogUtil.info2("FrgCarState", "初始化日历");
                initCalendar();
            }
        }
    }

    /**
     * Appends one segment per element of "data", named 线路1, 线路2 and so on in order.
     * start_time.time and end_time.time are formatted as milliseconds. On a parse error the loop
     * stops at that element, and segments already added are kept.
     */
    void parseTrackSegments(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONArray data1 = json.getJSONArray("data");

            for (int i = 0; i < data1.length(); i++) {
                JSONObject item = data1.getJSONObject(i);
                CarInfoHolder holder = new CarInfoHolder(this);
                holder.setDescription("线路" + (i + 1));
                holder.setStartTime(formatTime(
                        item.getJSONObject("start_time").getLong("time"),
                        "yyyy-MM-dd HH:mm:ss"));
                holder.setEndTime(formatTime(item.getJSONObject("end_time").getLong("time"),
                        "yyyy-MM-dd HH:mm:ss"));
                trackSegments.add(holder);
            }
        } catch (Exception e) {
            LogUtil.error2("FrgCarState", e.toString());
        }
    }

    /**
     * 设置定位按钮状态，按钮始终可点击
     *
     * @param isConnected isConnected：true：显示定位 false：显示重连
     */
    private void setLocateButtonState(boolean isConnected) {
        // The button stays enabled in both states; only canLocate and its background change, so a
        // tap while disconnected goes to restartService.
        if (isConnected) {
            canLocate = true;
            locationButton.setEnabled(true);
            locationButton.setBackgroundResource(R.drawable.selector_car_location);
        } else {
            canLocate = false;
            locationButton.setEnabled(true);
            locationButton.setBackgroundResource(R.drawable.selector_reconnect);
        }
        // Each connection change resets the car to running, overriding the last DataCarRunState
        // event.
        isCarStopped = false;
        isCarRunning = true;
    }

    /**
     * Pushed fixes are uploaded (needUpload true), unlike the server-cached fix shown by
     * updateGps.
     */
    final void onLocationPush(String gps) {
        if (!TextUtils.isEmpty(gps)) {
            handleLocationResult(gps, true);
        }
    }

    /**
     * 通知主界面状态
     *
     * @param message 消息
     */
    private void notifyMainStatus(String message) {
        // The server counts as normal exactly when the message is non-empty.
        if (activity != null) {
            ((FrgActMain) activity).setServerNormal(!TextUtils.isEmpty(message));
        }
    }

    /**
     * Casts activity without a null check, so it needs onCreate to have run.
     */
    private void showMainMessage(String message) {
        ((FrgActMain) activity).showConnectState(message);
    }

    /**
     * Null or empty becomes 未知; any other string is returned unchanged.
     */
    private String defaultIfEmpty(String target) {
        return TextUtils.isEmpty(target) ? "未知" : target;
    }

    /**
     * Status 0 is needed. Zero points clears the stored track and the map; otherwise drawTrack
     * runs as off the main thread, so a toast there is posted to the UI thread.
     */
    final void onHistoryTrackResponse(String result) {
        // Both a parse failure (null) and a non-zero status end at the failure toast.
        historyTrack = JsonUtils.fromJson2(result, HistoryTrackData.class);
        if (historyTrack == null || historyTrack.getStatus() != 0) {
            toastHelper.show("轨迹获取失败");
            return;
        }
        historyPoints = historyTrack.getPoints();
        if (historyTrack.getSize() == 0) {
            LogUtil.info2("FrgCarState", "无轨迹点");
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    toastHelper.show("无轨迹点");
                }
            });
            historyTrack = null;
            trackPoints = null;
            resetPlayback();
            return;
        } else if (historyTrack.getListPoints() == null || historyTrack.getSize() <= 0) {
            return;
        } else {
            drawTrack(historyTrack.getListPoints(), historyTrack.distance,
                    false);
        }
    }

    /**
     * Acts only when the last dataRequest came from fetchWebGps (count 2); the timeout of an
     * upload (count 1) is ignored.
     */
    final void onTrackFetchTimeout() {
        if (dataRequest.getRequestCount() == 2) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            LogUtil.info2("FrgCarState", "获取WEB定位数据成功");
            if (toastHelper != null) {
                toastHelper.show("定位超时");
            }
        }
    }

    final void setAdvViewShown() {
        LogUtil.info2("FrgCarState", "car setAdvView");
        this.isAdvViewShown = true;
    }

    /**
     * Also looks up the calendar container, which toggleCalendar, onBackPressed and
     * setCalendarViewVisible depend on.
     */
    private void initLocateButton() {
        locationButton = (Button) rootView.findViewById(R.id.r_btn_location);
        calendarView = rootView.findViewById(R.id.rl_calendar);
        locationButton.setOnClickListener(this);
        SharePreferUtil.loadUser(getActivity().getApplicationContext()).getUserCarModelUrl();

    }

    private void initSensorViews() {
        sensorInfoView = rootView.findViewById(R.id.ll_sensor_infos);
        sensorButton = rootView.findViewById(R.id.btn_sensor);
        signalText = (TextView) rootView.findViewById(R.id.tv_sensor_signal);
        signalImage = (ImageView) rootView
                .findViewById(R.id.iv_frgcar_signal);
        sensorButton.setOnClickListener(this);
    }

    /**
     * Strength "1" to "4" selects the matching icon, so "3" shows signalIcons[3], and signalDesc
     * is shown when non-empty. Anything else, including "0", "5" or non-numeric text, shows "..."
     * with icon 1.
     */
    private void updateSignalView() {
        try {
            int signalLevel = Integer.valueOf(signalStrength);
            if (signalLevel >= 1 && signalLevel <= 4) {
                if (!TextUtils.isEmpty(signalDesc)) {
                    signalText.setText(signalDesc);
                }
                signalImage.setImageResource(signalIcons[signalLevel]);
                return;
            }
        } catch (Exception e) {
            // 信号强度无法解析时显示默认信号
        }
        signalText.setText("...");
        signalImage.setImageResource(signalIcons[1]);
    }

    /**
     * Builds the MapView in code with rotation, overlook, scale and zoom controls off, and adds it
     * to the container. It has to run before anything uses baiduMap. Touch, map clicks and marker
     * clicks go to this fragment's listener classes.
     */
    @SuppressLint("NewApi")
    private void initMap() {
        LinearLayout mapContain = (LinearLayout) rootView
                .findViewById(R.id.llyt_map_contain);
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        mapOptions.rotateGesturesEnabled(false);
        mapOptions.overlookingGesturesEnabled(false);
        mapOptions.scaleControlEnabled(false);
        mapOptions.zoomControlsEnabled(false);
        mapView = new MapView(activity, mapOptions);
        mapContain.addView(mapView);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapTouchListener(new CarStateMapTouchListener(this));
        baiduMap.setOnMapClickListener(new CarStateMapClickListener(this));
        baiduMap.setOnMarkerClickListener(new CarStateMarkerClickListener(this));
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Allows dates from one year back to one year ahead of now, single selection, with today
     * preselected.
     */
    private void initCalendar() {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);

        calendarPicker = (CalendarPickerView) rootView.findViewById(R.id.calendar_view);
        final Date today = new Date();
        calendarPicker.init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(today);

        calendarPicker.setOnDateSelectedListener(new CarStateDateSelectListener(this));
    }

    /**
     * Always restarts from point 0. Any queued step is removed before the new first one is posted,
     * so only one step chain runs. Fewer than two drawn points only shows a toast.
     */
    private void startTrackPlayback() {
        playIndex = 0;
        if (trackPoints == null || trackPoints.size() < 2) {
            Toast.makeText(activity, "无轨迹", Toast.LENGTH_SHORT).show();
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(playRunnable);
        }
        currentLatLng = new LatLng(trackPoints.get(0).latitude,
                trackPoints.get(0).longitude);
        mapScale = Math.abs(
                MapScaleUtil.getScaleRatio(baiduMap, 100.0));
        if (handler != null) {
            handler.post(playRunnable);
        }
    }

    /**
     * 播放方法
     *
     * @return 是否继续播放
     */
    final boolean advancePlay() {
        // Draws one step and returns false only after the last point. The heading is atan2(dy, dx)
        // in degrees between the next raw history point and this one, with location index 0 as x
        // and 1 as y, so dx 1 and dy 1 give 45. A heading of exactly 0, which includes the last
        // point, becomes 90.
        LogUtil.info2("FrgCarState", "playFunc  " + playIndex);
        double dx;
        double dy;
        float lDirection = 0;

        // 当等于最后一个坐标点就不再改变方向
        if (playIndex < historyPoints.size() - 1) {
            dx = (float) (historyPoints.get(playIndex + 1).location.get(0)
                    - historyPoints.get(playIndex).location.get(0));
            dy = historyPoints.get(playIndex + 1).location.get(1)
                    - historyPoints.get(playIndex).location.get(1);
            lDirection = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        if (lDirection == 0) {
            lDirection = 90;
        }

        boolean isSucess = true;
        // 判断坐标点相同则不再添加显示点
        if (playIndex >= 1
                && (trackPoints.get(playIndex).latitude == trackPoints.get(
                playIndex - 1).latitude && trackPoints.get(playIndex).longitude == trackPoints
                .get(playIndex - 1).longitude)) {
            LogUtil.info2("FrgCarState", " 第" + playIndex + "  一样:"
            );
        } else {
            currentLatLng = trackPoints.get(playIndex);
            LogUtil.info2(
                    "FrgCarState", " 第" + playIndex + " " + currentLatLng.latitude
                            + "," + currentLatLng.longitude + " lDirection:"
                            + lDirection);
            MarkerOptions markerOptions = new MarkerOptions().icon(carIcon)
                    .position(currentLatLng).title("标题").anchor(0.5f, 0.5f)
                    .rotate(lDirection);
            // Only one playback marker exists at a time: the previous one is removed before the
            // new one is added.
            if (positionOverlay != null)
                positionOverlay.remove();
            positionOverlay = baiduMap.addOverlay(markerOptions);

            // From the second point on, a green 7-px segment joins the previous and current
            // points. These segments build up into the travelled path.
            if (playIndex < 1) {
            } else {
                segmentPoints.clear();
                segmentPoints.add(trackPoints.get(playIndex - 1));
                segmentPoints.add(trackPoints.get(playIndex));
                PolylineOptions ooPolyline = new PolylineOptions()
                        .points(segmentPoints).color(0xFF00FF00).width(7);
                trackLineOverlay = baiduMap.addOverlay(ooPolyline);
            }
        }
        // At the last index playback stops and rewinds to 0, so the next tap starts over. With 5
        // points, indices 0 to 4 are drawn and the call at 4 returns false.
        if (playIndex < trackPoints.size() - 1) {
            playIndex++;
        } else {
            playIndex = 0;
            isSucess = false;
            Toast.makeText(activity, "播放完毕", Toast.LENGTH_SHORT).show();
            isPlaying = false;

        }
        return isSucess;
    }

    /**
     * Single step task. Start, pause and resume all post or remove this same instance on handler.
     */
    Runnable playRunnable = new CarStateRefreshTask(this);

    /**
     * Shows the first segment's details and makes the selector open the segment list through
     * CarStateClickListener.
     */
    final void initTrackSpinner() {
        LogUtil.info2("FrgCarState", "initTrackSpinner  :" + System.currentTimeMillis());
        View rl = rootView.findViewById(R.id.sp_track_select);
        showTrackInfo(0);
        rl.setOnClickListener(new CarStateClickListener(this));
        LogUtil.info2("FrgCarState", "initTrackSpinner......end :" + System.currentTimeMillis());
        if (trackListView != null) {

            trackListView.setSelection(0);
        }
        LogUtil.info2("FrgCarState", "initTrackSpinner...... :");
    }

    /**
     * 弹出轨迹选择Dialog
     */
    final void showTrackDialog() {
        // The dialog and list are built once; later calls only refresh the adapter. With one
        // segment or none, the dialog is half the configured maximum height.
        if (trackDialog == null) {
            trackDialog = new Dialog(activity, R.style.dialog_no_title);
            trackListView = new ListView(activity);
            trackListView
                    .setBackgroundResource(R.drawable.frg_car_history_list_bg);
            trackListView.setDividerHeight(0);
            trackListAdapter = new TrackListAdapter(activity,
                    buildTrackSpinnerList());
            trackListView.setAdapter(trackListAdapter);
            trackListView.setOnItemClickListener(new CarStateItemClickListener(this));
        } else {
            trackListAdapter.setData(buildTrackSpinnerList());
        }
        LinearLayout.LayoutParams lp;
        int dialogMaxHeight = getResources().getDimensionPixelOffset(
                R.dimen.dialog_history_height);
        if (buildTrackSpinnerList().size() <= 1) {
            lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(
                    R.dimen.dialog_history_width), dialogMaxHeight / 2);
        } else {
            lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(
                    R.dimen.dialog_history_width), dialogMaxHeight);
        }

        trackDialog.setContentView(trackListView, lp);
        trackDialog.show();
    }

    /**
     * Rewinds to point 0 and clears every overlay and the info window; isPlaying is left
     * unchanged.
     */
    final void resetPlayback() {
        playIndex = 0;
        clearOverlays();
    }



    /**
     * Removes any queued step. playIndex is kept, so resumePlayback continues from the same point.
     */
    final void pausePlayback()
    {
        LogUtil.info2("FrgCarState", "暂停播放轨迹");
        if (handler != null) {
            handler.removeCallbacks(playRunnable);
        }
        isPlaying = false;
    }

    private void resumePlayback()
    {
        LogUtil.info2("FrgCarState", "继续播放轨迹");
        if (handler != null) {
            handler.post(playRunnable);
        }
        isPlaying = true;
    }



    /**
     * Builds a new list from trackSegments on every call; a single showTrackDialog call builds it
     * up to three times.
     */
    private List<DataTrackSpinner> buildTrackSpinnerList() {
        List<DataTrackSpinner> trackIds = new ArrayList<DataTrackSpinner>();
        for (int i = 0; i < trackSegments.size(); i++) {
            DataTrackSpinner spData = new DataTrackSpinner();
            spData.setmDescription(trackSegments.get(i).getDescription());
            spData.setmStartTime(trackSegments.get(i).getStartTime());
            spData.setmEndTime(trackSegments.get(i).getEndTime());
            trackIds.add(spData);
        }
        return trackIds;
    }

    /**
     * The handler is created first because later steps and callbacks post to it. The loading
     * dialog sits 15 dp below the middle of the screen; on a 1920-px screen where 15 dp is 45 px,
     * top is 960 + 45 = 1005.
     */
    private void initHelpers() {
        handler = new CarStateHandler(this);
        locationHelper = new CarServiceClient(connectionCallback,
                getActivity(), "FrgCarState");
        loadingDialog = new LoadingDialog(this.getActivity(), locationHelper);
        loadingDialog.setMessage("定位中");
        int top = DensityUtil.getScreenHeight(getActivity()) / 2 + DensityUtil.dip2px(getActivity(), 15);
        loadingDialog.setWinAttributesAt(false, 0, top);
        loadingDialog.setVertical();

        toastHelper = new ToastUtil(getActivity());
        initTrackSelect();
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * 将时间字符串转换为时间戳
     *
     * @param time    时间字符串
     * @param pattern 时间字符串的格式
     * @return 时间戳（秒）
     * @throws ParseException 转换异常
     */
    public int parseTimeToSeconds(String time, String pattern)
            throws ParseException {
        // Seconds since the epoch in the default time zone, converted through a string to Integer.
        // A value above 2147483647 throws NumberFormatException. It returns 0 only when parse
        // yields null, and fetchNextTrack then skips the query.
        int s = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = sdf.parse(time);

        if (date != null) {
            String ts = String.valueOf(date.getTime() / 1000L);
            s = Integer.valueOf(ts);
        }
        return s;
    }

    /**
     * 时间戳转换为时间
     *
     * @param time    时间戳
     * @param pattern 时间格式
     * @return 时间字符串
     */
    public String formatTime(long time, String pattern) {
        // time is in milliseconds and is formatted in the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(time);

        return sdf.format(date);
    }

    /**
     * In reconnect state the tap restarts the service instead. When connected and all checks pass,
     * a tap within DataCommon.LOCATION_OFFSET_Time of the last requested locate, with cached GPS
     * data present, redraws the stored fix. Otherwise it records the time and sends a manual
     * locate.
     */
    public void locateCar(View view) {
        if (canLocate) {
            // 显示当前定位
            LogUtil.info2("FrgCarState", "点击定位");
            hideSensorPanel();
            if (AppUtils.checkAllStates(getActivity(), toastHelper)) {
                if (isDisconnected) {
                    LogUtil.info2("FrgCarState", "不能点击定位，mIsDisConnect=true");
                    toastHelper.show("未连接设备");
                } else if (System.currentTimeMillis()
                        - lastLocateTime <= DataCommon.LOCATION_OFFSET_Time
                        && !TextUtils.isEmpty(lastGpsData)) {
                    showLocalLocation();
                } else {
                    lastLocateTime = System.currentTimeMillis();
                    locate(false);
                }

            }

        } else {
            restartService();
        }
    }

    /**
     * The coder is created on first use with geoCoderListener. Message 111 is re-armed 2000 ms
     * after each request and replaces any one still pending.
     */
    void reverseGeocode(LatLng latlng) {
        LogUtil.info2("FrgCarState", "正在搜索地理信息....");
        isGeocoding = true;
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        }
        geoCoder.reverseGeoCode(reverseGeoOption.location(latlng));
        handler.removeMessages(111);
        handler.sendEmptyMessageDelayed(
                111, 2000);
    }

    /**
     * 显示服务器缓存的上一次GPS数据
     *
     * @param gpsData
     */
    public void updateGps(String gpsData) {
        // Keeps the data so that locateCar can reuse it, and shows it without uploading.
        LogUtil.info2("FrgCarState", "上线 显示上一次GPS数据");
        lastGpsData = gpsData;
        if (TextUtils.isEmpty(lastGpsData)) {
            LogUtil.info2("FrgCarState", " 服务器缓存定位数据为空");
        } else {
            handleLocationResult(lastGpsData, false);

        }

    }

    /**
     * true:自动定位 false：主动定位
     * @param isAuto 是否自动定位
     */
    public void locate(boolean isAuto) {
        // Does nothing when detached. Auto mode sends a key report. Manual mode sends code 6001
        // with the loading dialog and DataCommon.LOCATION_Time.
        if (getActivity() != null) {
            if (isAuto) {
                LogUtil.info2("FrgCarState", "自动定位");
                locationHelper.sendCarKeyReport();
            } else {
                LogUtil.info2("FrgCarState", "主动定位");
                locationHelper.sendCarCodeDelayed(loadingDialog,
                        6001, true, DataCommon.LOCATION_Time);
            }
        }
    }

    /**
     * @Description 清除所有覆盖物
     */
    public void clearOverlays() {
        // Removes every overlay, including the live car marker and drawn track lines. The static
        // track options survive, so redrawTrackOverlays can bring the last track back.
        LogUtil.info2("FrgCarState", "clearOverlay  mBaiduMap.clear();:");
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
            baiduMap.clear();
        }
    }

    /**
     * Needs trackIndex to be within trackSegments. It converts the segment's start and end to
     * seconds and queries only when both are non-zero; parse errors are logged and end the call.
     */
    public void fetchNextTrack() {
        LogUtil.info2("FrgCarState", "百度鹰眼正在获取" + trackSegments.get(trackIndex).getDescription());
        int startTime;
        int endTime;
        try {
            startTime = parseTimeToSeconds(
                    trackSegments.get(trackIndex).getStartTime(),
                    "yyyy-MM-dd HH:mm:ss");

            endTime = parseTimeToSeconds(
                    trackSegments.get(trackIndex).getEndTime(),
                    "yyyy-MM-dd HH:mm:ss");
            LogUtil.info2("FrgCarState", "startTime:" + startTime + " endTime:" + endTime);

            if (startTime != 0 && endTime != 0) {
                queryHistoryTrack(startTime, endTime);
            }
        } catch (Exception e) {
            LogUtil.info2("FrgCarState", "获取第" + trackIndex + "条轨迹 "
                    + e.toString());
        }
    }

    /**
     * Fetches the newest stored GPS for this IMEI and user. Request count 2 is what
     * onTrackFetchTimeout checks. It logs and skips when either preference is empty.
     */
    public void fetchWebGps() {

        String imei = SharePreferUtil.getString2(activity,
                "shareprefer_main", "car_imei");
        String uid = SharePreferUtil.getString2(activity,
                "shareprefer_main", "uid");
        if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(uid)) {
            LogUtil.info2("FrgCarState", "获取web服务器定位数据");
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("g1_imei", imei);
            requestMap.put("user_id", uid);
            dataRequest.setRequestCount(2);
            dataRequest.postBuffer("getUserNewestGps", requestMap);
        } else {
            LogUtil.info2("FrgCarState", "获取web服务器定位数据失败, mImei: " + imei + "  mUid:" + uid);
        }
    }

    /**
     * Back on the car page: hides the sensor panel, or the calendar in playback. Returns false
     * when neither is shown, so the activity handles Back itself.
     */
    public boolean onBackPressed() {
        if (isLocationMode()){
            if (sensorInfoView == null || !sensorInfoView.isShown()) {
                return false;
            }
            hideSensorPanel();
        }else{
            if (calendarView == null || !calendarView.isShown()) {
                return false;
            }
            toggleCalendar(true);
        }
        return true;
    }

    /**
     * Pauses, then toggles the calendar without destroying it; if the calendar was hidden, this
     * shows it.
     */
    public void exitPlaybackMode() {
        pausePlayback();
        toggleCalendar(false);
    }

    /**
     * 显示或隐藏日历
     */
    final void setCalendarViewVisible(boolean visible) {
        calendarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 停止轨迹回放的刷新
     */
    public void stopRefresh() {
        pausePlayback();
    }

    /**
     * 离开本页时收起传感器面板和日历
     */
    public void resetView() {
        hideSensorPanel();
        if (calendarView != null) {
            setCalendarViewVisible(false);
        }
    }

    /**
     * 没有设备：按连接状态"请添加设备"处理（页面未创建时不处理）
     */
    public void showNoDevice() {
        if (handler != null) {
            handler.obtainMessage(22, "请添加设备").sendToTarget();
        }
    }

    public boolean isLocationMode() {
        return currentMode.equals("location");
    }

    /**
     * 历史：进入轨迹回放模式
     */
    public void clickHistory() {
        // Only switches mode, hides the panel and clears the map. Playback stays blocked until a
        // date is chosen.
        currentMode = "historytrack";
        hideSensorPanel();
        clearOverlays();
    }

    /**
     * 位置：回到定位模式，清除轨迹
     */
    public void clickLocation() {
        // Stops and rewinds playback, clears the map, and drops the date flag, the segments, the
        // points and the selector. The static track options are left as they are.
        currentMode = "location";
        pausePlayback();
        resetPlayback();
        hasDateSelected = false;
        trackIndex = 0;
        trackPoints = new ArrayList<LatLng>();
        trackSegments.clear();
        trackSelectView.setVisibility(View.GONE);
        setCalendarViewVisible(false);
    }


    /**
     * In location mode it toggles the sensor panel after AppUtils state checks. In playback mode
     * it pauses and toggles the calendar after a network check.
     */
    public void switchMode() {
        LogUtil.info2("FrgCarState", "toggleSensorInfos");
        if (isLocationMode()) {
            if (AppUtils.checkAllStates(getActivity(), toastHelper)) {
                toggleSensorPanel();
            }

        } else {
            if (AppUtils.checkNetworkWithToast(getActivity())) {
                exitPlaybackMode();
            }
        }
    }

    /**
     * 启动定位
     */
    public void startLocationClient() {
        // 启动百度定位 .
        locationClient = new LocationClient(getActivity());
        // Positions arrive in locationListener roughly every 999 ms, in bd09ll coordinates and
        // with address data. onDestroyView stops the client and unregisters the listener.
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(999);
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Re-adds whichever stored track parts exist, so calling it after clearOverlays restores the
     * last drawn track.
     */
    protected void redrawTrackOverlays() {
        if (startMarkerOptions != null) {
            baiduMap.addOverlay(startMarkerOptions);
        }
        if (endMarkerOptions != null) {
            baiduMap.addOverlay(endMarkerOptions);
        }
        if (trackPolylineOptions != null) {
            baiduMap.addOverlay(trackPolylineOptions);
        }
    }

    public void dismissToast() {
        if (toastHelper != null) {
            toastHelper.cancel();
        }

    }

    /**
     * The sensor and locate buttons are wired in the init methods, and tv_dialog_only_sure logs
     * out. Other ids fall through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_dialog_only_sure:
                logout();
                break;
            case R.id.btn_sensor:
                toggleSensorPanel();
                break;
            case R.id.r_btn_location:
                onLocateOrPlayClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEvent methods cover the whole
        // fragment lifetime, not only the time its view exists.
        EventBus.getDefault().register(this);
        activity = getActivity();
        trackCache = new HistoryDbHelper(activity);
        // Read once here and used by queryHistoryTrack; uploadLocation and fetchWebGps read the
        // preference again on each call.
        imei = SharePreferUtil.getString2(activity, "shareprefer_main", "car_imei");
        dataRequest = new CountedRequest(getActivity(), dataCallback, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.info2("FrgCarState", "onCreateView:" + getClass().getName());

        // The root view is built once and returned again when the view is recreated. It is
        // detached from any old parent before being returned.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.frg_car_location, null);
        initMap();
        initHelpers();
        initLocateButton();
        initSensorViews();
        startLocationClient();

        ViewGroup viewgroup = (ViewGroup) rootView
                .getParent();
        if (viewgroup != null) {
            viewgroup.removeView(rootView);
        }

        // Base-class flag, set only after all views and helpers exist.
        isPrepared = true;
        // Starts in locate state only if the car is already connected. Otherwise canLocate stays
        // false until a connected text arrives, and taps restart the service.
        if (AppUtils.isCarConnected(getActivity())) {
            LogUtil.info2("FrgCarState", "已连接，直接可按");
            setLocateButtonState(true);
        }
        return rootView;

    }

    @Override
    public void onDestroy() {
        // After unregistering, it recycles both icons and destroys the map view. The static track
        // icons and options are not touched.
        EventBus.getDefault().unregister(this);
        LogUtil.info2("FrgCarState", "onDestroy:" + getClass().getName());
        super.onDestroy();
        if (trackCarIcon != null){
            trackCarIcon.recycle();
        }
        if (carIcon != null) {
            carIcon.recycle();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        System.gc();

    }

    @Override
    public void onDestroyView() {
        // Cancels the notification, stops phone positioning, and detaches the cached root view so
        // onCreateView can return it again.
        ViewGroup viewgroup = (ViewGroup) rootView
                .getParent();
        if (notificationManager != null) {
            notificationManager.cancel(DataCommon.NOTIFICATION_ID);
        }
        if (locationClient != null && locationListener != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (viewgroup != null) {
            viewgroup.removeView(rootView);
        }
        super.onDestroyView();
    }

    /**
     * State 1 marks the car running; any other value marks it stopped. A null event changes
     * nothing.
     */
    public void onEvent(DataCarRunState carState) {
        if (carState != null) {
            if (carState.getState() == 1) {
                isCarRunning = true;
                isCarStopped = false;
                LogUtil.info2("FrgCarState", "汽车已启动");
            } else {
                isCarRunning = false;
                isCarStopped = true;
                LogUtil.info2("FrgCarState", "汽车已停止");
            }
        }

    }

    /**
     * Any error first cancels the locate timeout. The specific poor-network text falls back to
     * fetchWebGps and leaves the loading dialog open; any other non-empty text dismisses it.
     */
    public void onEvent(String errorMsg) {
        LogUtil.info2("FrgCarState", "onEvent:" + errorMsg);
        locationHelper.cancelTimeout();
        if (!TextUtils.isEmpty(errorMsg)) {

            if (errorMsg
                    .equals("亲，网络信号很差，暂时定位不到位置,请稍后再试！")) {
                fetchWebGps();
            } else {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * The connection text is forwarded through handler as message 22 after the dialog and timeout
     * are cleared.
     */
    public void onEventMainThread(DataConnectState data) {
        LogUtil.info2("FrgCarState", "onEventMainThread:连接状态:" + data.getMessage());
        loadingDialog.dismiss();
        locationHelper.cancelTimeout();
        if (data != null) {
            handler.obtainMessage(22,
                    data.getMessage()).sendToTarget();

        }

    }

    /**
     * State -1 forwards the message as 22. State 1 dispatches on code: 4004 becomes message 1005,
     * 4021 and 4025 update the server status, 4047 goes offline, and 5001 becomes 22. Other states
     * and codes are ignored.
     */
    public void onEventMainThread(FrgCarStateData gpsData) {
        LogUtil.info2("FrgCarState", "onEventMainThread:");
        loadingDialog.dismiss();
        locationHelper.cancelTimeout();
        switch (gpsData.getState()) {
            case -1:
                handler.obtainMessage(22, gpsData.getMessage()).sendToTarget();
                break;
            case 1:
                switch (gpsData.getCode()) {
                    case 4004:
                        handler.obtainMessage(1005, gpsData.getMessage())
                                .sendToTarget();
                        break;
                    case 4021:
                        notifyMainStatus(gpsData.getMessage());
                        break;
                    case 4025:
                        notifyMainStatus(gpsData.getMessage());
                        break;
                    case 4047:
                        IntentUtil.goOffline(getActivity()
                                .getApplicationContext());
                        break;
                    case 5001:
                        handler.obtainMessage(22,
                                gpsData.getMessage()).sendToTarget();
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info2("FrgCarState", "onPause:");
        // The map view follows the fragment's pause and resume.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes pendingRunnable from the handler when the fragment stops.
        handler.removeCallbacks(pendingRunnable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Receives the getHistoricalTrack reply sent by fetchHistoryFromServer.
     */
    private ResultCallback trackCallback = new TrackHistoryCallback(
            this);

    /**
     * Handed to CarServiceClient in initHelpers.
     */
    private TimeoutListener connectionCallback = new CarStateTimeoutHandler(
            this);

    /**
     * Attached to the geocoder when reverseGeocode first creates it.
     */
    private OnGetGeoCoderResultListener geoCoderListener = new CarStateGeoCoderListener(this);




}
