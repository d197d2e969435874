/*
 * Robolectric tests of the main activity's map page. Before each test, setup stores the car key
 * K1, the IMEI 860001 and the user id 42, grants location permission with a phone fix at 22.3,
 * 113.5, and builds FrgActMain. Only then is Link registered, so only frames sent after setup land
 * in sent. Tests drive the app with clicks or with post, which delivers an event on the default
 * EventBus and then settles. Requests are answered beforehand with api.answer. Checks read the
 * map's overlays, info window and status, the toasts, the frames in sent and the calls that await
 * returns.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.HistoryDbHelper;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.CodeData;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataConnectState;
import com.norvedor.g1app.data.DataGps;
import com.norvedor.g1app.data.FrgCarStateData;
import com.norvedor.g1app.fragment.FrgActMain;
import com.norvedor.g1app.func.calendar.CalendarPickerView;
import com.ypy.eventbus.EventBus;

/** The car's position on the map of page 0 (FrgCarState), its address, and the track segments of a day. */
public class CarMapTest extends AppTest {

    private ApiStub api;
    private CarServerStub car;
    private ActivityController<FrgActMain> screen;
    private FrgActMain main;
    /**
     * Synchronized because appends come from whatever thread posts CodeData while reads happen on
     * the test thread; tests clear it to start a fresh count.
     */
    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    /** Catches the frames the app hands to the car link (the netty service is not running). */
    public class Link {
        /**
         * The bus calls this for each posted CodeData because the method is public, named onEvent
         * and takes CodeData; getMessager is kept as the JSON text that tests parse for "code" and
         * "key".
         */
        public void onEvent(CodeData data) {
            sent.add(data.getMessager());
        }
    }

    /**
     * One instance, so the object unregistered in stop is the one registered in startMain.
     */
    private final Link link = new Link();

    /**
     * Preferences, permission and the last known fix are set before the activity is built because
     * it reads them while being set up; phonePositionIsShownAndCentredOnce checks that fix without
     * posting anything.
     */
    @Before
    public void startMain() throws Exception {
        api = apiStub();
        car = carStub();
        Context app = RuntimeEnvironment.getApplication();
        // These values come back in the asserts: K1 as the key of the 6001 frame, 860001 as
        // g1_imei or imei, and 42 as user_id.
        SharePreferUtil.putString(app, "shareprefer_main", "car_key", "K1");
        SharePreferUtil.putString(app, "shareprefer_main", "car_imei", "860001");
        SharePreferUtil.putString(app, "shareprefer_main", "uid", "42");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(22.3);
        phone.setLongitude(113.5);
        phone.setAccuracy(12f);
        phone.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);
        screen = Robolectric.buildActivity(FrgActMain.class).setup();
        main = screen.get();
        // Runs the work setup queued on the main looper, such as centring the map, before any test
        // starts; the link is registered only after this.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(link);
    }

    /**
     * The default EventBus is shared by every test, so the link is unregistered before the
     * activity is destroyed and the servers are stopped.
     */
    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(link);
        screen.destroy();
        api.stop();
        car.stop();
    }

    /**
     * The MapView is expected as child 0 of llyt_map_contain; any other view there fails the cast.
     */
    private BaiduMap map() {
        ViewGroup contain = (ViewGroup) main.findViewById(R.id.llyt_map_contain);
        return ((MapView) contain.getChildAt(0)).getMap();
    }

    /**
     * The car is the Marker whose icon resource is car_01; this returns null while no such marker
     * is on the map.
     */
    private Marker carMarker() {
        return (Marker) overlay(Marker.class, R.drawable.car_01);
    }

    /**
     * Coordinates are compared with delta 0 because the app parses them from the same decimal text
     * the test wrote; the map must also be centred on the car's latitude at zoom 16.
     */
    private void assertCarAt(double lat, double lng) {
        Marker m = carMarker();
        assertNotNull("no car_01 marker", m);
        assertEquals(lat, m.getPosition().latitude, 0);
        assertEquals(lng, m.getPosition().longitude, 0);
        assertEquals(lat, map().getMapStatus().target.latitude, 0);
        assertEquals(16f, map().getMapStatus().zoom, 0f);
    }

    /**
     * Subscribers run during the post, before settle, and settle lets the work they queue finish
     * before the caller asserts.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
        settle();
    }

    /**
     * Code 4004 is the car's position reply in these tests; the message is the GPS JSON text,
     * passed as is so tests can also send broken text.
     */
    private static FrgCarStateData reply(int code, String gps) {
        FrgCarStateData d = new FrgCarStateData();
        d.setCode(code);
        d.setState(1);
        d.setMessage(gps);
        return d;
    }

    /**
     * Views are looked up in the view the InfoWindow was built from; the lookup fails with a
     * message when no window is shown.
     */
    private TextView infoText(int id) {
        InfoWindow w = map().getInfoWindow();
        assertNotNull("no info window", w);
        return (TextView) w.getBitmapDescriptor().getView().findViewById(id);
    }

    /**
     * After the connected-state event the app must have sent a 6001 frame with key K1. The 4004
     * reply then sets the signal text, places the car and uploads insertUserGps with the strings
     * as received, so accuracy stays "30".
     */
    @Test
    public void connectedCarIsLocatedShownAndUploaded() throws Exception {
        DataConnectState connected = new DataConnectState();
        connected.setMessage("已连接设备");
        post(connected);
        JSONObject ask = null;
        // Several frames can go out on connect; each is parsed and the last one with code 6001 is
        // kept.
        for (String f : sent) {
            if (new JSONObject(f).getInt("code") == 6001) {
                ask = new JSONObject(f);
            }
        }
        assertNotNull("no 6001 in " + sent, ask);
        assertEquals("K1", ask.getString("key"));

        post(reply(4004, "{\"latitude\":\"22.5\",\"longitude\":\"113.9\",\"accuracy\":\"30\","
                + "\"signal\":\"强\",\"signalstrength\":\"3\"}"));
        // Waiting for the upload first lets the UI work of the same reply finish before the view
        // checks.
        ApiStub.Call up = await(api, "insertUserGps");
        assertEquals("强", ((TextView) main.findViewById(R.id.tv_sensor_signal)).getText().toString());
        // The ll_sensor_infos panel opens only on this click.
        main.findViewById(R.id.btn_sensor).performClick();
        assertTrue(main.findViewById(R.id.ll_sensor_infos).isShown());
        assertCarAt(22.5, 113.9);
        assertEquals("860001", up.params.get("g1_imei"));
        assertEquals("42", up.params.get("user_id"));
        assertEquals("22.5", up.params.get("gps_latitude"));
        assertEquals("113.9", up.params.get("gps_longitude"));
        assertEquals("30", up.params.get("gps_accuracy"));
    }

    /**
     * No event is posted: the values come from the last known GPS fix set in startMain, and the
     * map must be centred on it at zoom 16.
     */
    @Test
    public void phonePositionIsShownAndCentredOnce() {
        assertEquals(22.3, map().getMyLocationData().latitude, 1e-9);
        assertEquals(113.5, map().getMyLocationData().longitude, 1e-9);
        assertEquals(22.3, map().getMapStatus().target.latitude, 1e-9);
        assertEquals(16f, map().getMapStatus().zoom, 0f);
    }

    @Test
    public void tapLocatesThenReusesTheFreshFix() throws Exception {
        // With car_state at CAR_CONNECTED's ordinal, the location button asks the car; the first
        // tap must send exactly one frame, a 6001, and the reply places the car.
        SharePreferUtil.putInt(main, "shareprefer_main", "car_state", DataCommon.CarState.CAR_CONNECTED.ordinal());
        DataConnectState connected = new DataConnectState();
        connected.setMessage("已连接设备");
        post(connected);
        sent.clear();
        main.findViewById(R.id.r_btn_location).performClick();
        settle();
        // The frame list is the failure message, so a wrong count shows what was sent.
        assertTrue(sent.toString(), sent.size() == 1 && new JSONObject(sent.get(0)).getInt("code") == 6001);
        post(reply(4004, "{\"latitude\":\"22.5\",\"longitude\":\"113.9\",\"accuracy\":\"30\"}"));
        assertCarAt(22.5, 113.9);

        sent.clear();
        // Clearing the map removes the marker, so the next assertCarAt shows the second tap redrew
        // the car from the fix it already had, while sent stays empty.
        map().clear();
        main.findViewById(R.id.r_btn_location).performClick();
        settle();
        assertEquals("[]", sent.toString());
        assertCarAt(22.5, 113.9);
    }

    /**
     * A DataGps position is drawn, but it must not trigger insertUserGps.
     */
    @Test
    public void lastPositionAtLoginIsShownNotUploaded() {
        post(new DataGps("{\"latitude\":\"22.6\",\"longitude\":\"114.0\"}"));
        assertCarAt(22.6, 114.0);
        assertFalse(api.names().contains("insertUserGps"));
    }

    /**
     * Accuracy 2500 is refused with the retry toast. A 0.0, 0.0 fix, a reply with no longitude and
     * text that is not JSON are each dropped with no marker and no upload.
     */
    @Test
    public void badFixesShowNoCar() {
        post(reply(4004, "{\"latitude\":\"22.5\",\"longitude\":\"113.9\",\"accuracy\":\"2500\"}"));
        assertNull(carMarker());
        assertEquals("定位不到设备 ，请重试", ShadowToast.getTextOfLatestToast());
        post(reply(4004, "{\"latitude\":\"0.0\",\"longitude\":\"0.0\"}"));
        post(reply(4004, "{\"latitude\":\"\"}"));
        post(reply(4004, "not json"));
        assertNull(carMarker());
        assertFalse(api.names().contains("insertUserGps"));
    }

    /**
     * A plain String event with the poor-signal text makes the app ask getUserNewestGps for this
     * IMEI and user; the car goes to the position in that answer.
     */
    @Test
    public void poorSignalFallsBackToWebPosition() {
        api.answer("getUserNewestGps", "{\"result\":\"1\",\"data\":{\"gps_latitude\":\"23.1\","
                + "\"gps_longitude\":\"113.3\",\"gps_accuracy\":\"40\"}}");
        post("亲，网络信号很差，暂时定位不到位置,请稍后再试！");
        ApiStub.Call call = await(api, "getUserNewestGps");
        assertEquals("860001", call.params.get("g1_imei"));
        assertEquals("42", call.params.get("user_id"));
        assertCarAt(23.1, 113.3);
    }

    /**
     * A result of -1 places no car and shows the timeout toast instead.
     */
    @Test
    public void webPositionErrorTellsTimeout() {
        api.answer("getUserNewestGps", "{\"result\":\"-1\",\"message\":\"err\",\"data\":{}}");
        post("亲，网络信号很差，暂时定位不到位置,请稍后再试！");
        await(api, "getUserNewestGps");
        assertNull(carMarker());
        assertEquals("定位超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverAddressIsShownAboveTheCar() throws Exception {
        String address = URLEncoder.encode(URLEncoder.encode("中国广东省深圳市南山区科技路1号,科技路1号", "UTF-8"), "UTF-8");
        post(reply(4004, "{\"latitude\":\"22.5\",\"longitude\":\"113.9\",\"accuracy\":\"30\",\"address\":\""
                + address + "\"}"));
        // The info window shows after a delay; 600 ms of looper time lets it appear.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertEquals("广东省深圳市南山区", infoText(R.id.r_tv_loc_1).getText().toString());
        assertEquals("科技路1号", infoText(R.id.r_tv_loc_2).getText().toString());
        // Accuracy "30" appears as the float text "30.0" in the network_local string.
        assertEquals(main.getString(R.string.network_local, "30.0"), infoText(R.id.r_tv_loc_3).getText().toString());
        assertEquals(22.5, map().getInfoWindow().getPosition().latitude, 0);
    }

    /** Geocoder that finds the address the test sets (Robolectric's finds none for a new Geocoder). */
    @Implements(Geocoder.class)
    public static class FoundGeocoder {
        static List<Address> found;

        /**
         * Returns the preset list whatever the coordinates and max are.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return found;
        }
    }

    @Test
    @Config(shadows = FoundGeocoder.class)
    public void withoutServerAddressThePositionIsGeocoded() {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("广东省");
        a.setLocality("深圳市");
        a.setSubLocality("福田区");
        a.setThoroughfare("深南大道");
        a.setSubThoroughfare("6008号");
        FoundGeocoder.found = Collections.singletonList(a);
        post(reply(4004, "{\"latitude\":\"22.54\",\"longitude\":\"114.05\",\"address\":\"null,null\"}"));
        assertEquals("广东省深圳市福田区", infoText(R.id.r_tv_loc_1).getText().toString());
        assertEquals("深南大道6008号", infoText(R.id.r_tv_loc_2).getText().toString());
        assertEquals("此次采用网络定位", infoText(R.id.r_tv_loc_3).getText().toString());
        assertEquals("深圳市", AppBmap.getInstance().getExtraStringTwo());
    }

    /** Enters playback with 历史, opens the calendar with the title's date picker and taps day 1 of this month. */
    private void pickFirstOfMonth() throws Exception {
        main.findViewById(R.id.tv_title_history).performClick();
        main.findViewById(R.id.iv_title_photos).performClick();
        CalendarPickerView picker = (CalendarPickerView) main.findViewById(R.id.calendar_view);
        assertTrue(main.findViewById(R.id.rl_calendar).isShown());
        // Item 12 of the picker's adapter is taken as this month's view; clickDay must find a
        // clickable day 1 in it.
        ViewGroup month = (ViewGroup) picker.getAdapter().getView(12, null, picker);
        assertTrue(clickDay(month, "1"));
    }

    /**
     * Local midnight on day 1 of the current month in the default time zone, in epoch
     * milliseconds; the HistoryDbHelper key is this value divided by 1000.
     */
    private static long firstOfMonth() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * Depth-first search: a group counts as found when a descendant was clicked. A leaf needs a
     * click listener and exactly the text, and must be a TextView or the cast fails; for a leaf,
     * the result is what performClick returns.
     */
    private static boolean clickDay(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewGroup ? clickDay((ViewGroup) v, text)
                    : v.hasOnClickListeners() && text.equals(((TextView) v).getText().toString())) {
                return v instanceof ViewGroup || v.performClick();
            }
        }
        return false;
    }

    /**
     * Two segments on the first of the month are answered and the day is picked; the list must be
     * loaded, named and cached. Picking the day again must use the cache, since the request count
     * stays at one.
     */
    @Test
    public void pickedDayLoadsSegmentsAndCachesThem() throws Exception {
        long day = firstOfMonth();
        // One hour after midnight, so the segments run 01:00–01:30 and 03:00–03:30 (7200000 ms is
        // 2 h, 9000000 ms is 2.5 h).
        long start = day + 3600000L;
        api.answer("getHistoricalTrack",
                segments(start, start + 1800000L, start + 7200000L, start + 9000000L));
        pickFirstOfMonth();
        ApiStub.Call call = await(api, "getHistoricalTrack");
        assertEquals("860001", call.params.get("imei"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(day)), call.params.get("dateTime"));
        assertTrue(new HistoryDbHelper(main).queryHistory(day / 1000 + "").contains("线路1"));
        assertEquals("线路1", ((TextView) main.findViewById(R.id.tv_track_name)).getText().toString());
        // No trace points exist at these times, so the app reports an empty track; the start time
        // and the segment spinner are shown anyway.
        until("无轨迹点", new Callable<Boolean>() {
            public Boolean call() {
                return "无轨迹点".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start)),
                ((TextView) main.findViewById(R.id.tv_track_start)).getText().toString());
        assertTrue(main.findViewById(R.id.sp_track_select).isShown());

        main.findViewById(R.id.sp_track_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getCount());
        // Picking row 1 of the spinner dialog must close it and select the second segment.
        rows.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        assertEquals("线路2", ((TextView) main.findViewById(R.id.tv_track_name)).getText().toString());

        ((TextView) main.findViewById(R.id.tv_track_name)).setText("");
        pickFirstOfMonth();
        settle();
        // Split with limit -1 keeps trailing empty pieces, so pieces minus one counts the name: "x
        // getHistoricalTrack" splits into 2 pieces, giving 1 request.
        assertEquals(1, api.names().split("getHistoricalTrack", -1).length - 1);
        assertEquals("线路1", ((TextView) main.findViewById(R.id.tv_track_name)).getText().toString());
    }

    /** The getHistoricalTrack answer: a segment per start and end (epoch ms), named 线路1, 线路2… by the app. */
    private static String segments(long... times) {
        // Times come in start, end pairs, and an odd count overruns the array; segments(1, 2)
        // gives {"result":"1","data":[{"start_time":{"time":1},"end_time":{"time":2}}]}.
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < times.length; i += 2) {
            data.append(i == 0 ? "" : ",").append("{\"start_time\":{\"time\":").append(times[i])
                    .append("},\"end_time\":{\"time\":").append(times[i + 1]).append("}}");
        }
        return "{\"result\":\"1\",\"data\":[" + data + "]}";
    }

    /**
     * Returns the first overlay of the type. Icon 0 matches any; a non-zero icon casts to Marker,
     * so it only works with Marker.class.
     */
    private Overlay overlay(Class<?> type, int icon) {
        for (Overlay o : map().getOverlays()) {
            if (type.isInstance(o) && (icon == 0 || ((Marker) o).getIcon().getResourceId() == icon)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Track points are kept as longitude then latitude, the order upload takes them in.
     */
    private void assertAt(double[] lngLat, LatLng at) {
        assertEquals(lngLat[0], at.longitude, 0);
        assertEquals(lngLat[1], at.latitude, 0);
    }

    /** The trace stand-in keeps its points for the run, so they lie at 08:00, after the other tests' segments. */
    @Test
    public void pickedDayDrawsTheTrackAndPlaysIt() throws Exception {
        // 08:00 on the first of the month; the one segment lasts 40 minutes (2400000 ms).
        long start = firstOfMonth() + 8 * 3600000L;
        api.answer("getHistoricalTrack", segments(start, start + 2400000L));
        double[][] track = {{113.90, 22.50}, {113.91, 22.51}, {113.92, 22.51}, {113.93, 22.52}};
        for (int i = 0; i < track.length; i++) {
            // One point every 600 s from the segment start, in epoch seconds: 0, 10, 20 and 30
            // minutes in.
            LBSTraceClient.upload("860001", start / 1000 + 600 * i, track[i][0], track[i][1]);
        }
        // At 2460 s, 41 minutes in, this point lies past the segment's end, and the line must
        // still hold only the four points.
        LBSTraceClient.upload("860001", start / 1000 + 2460, 114.5, 23.0);
        pickFirstOfMonth();
        // Both the polyline and the mileage toast are awaited, so drawing is complete before the
        // points are read.
        until("the track is drawn", new Callable<Boolean>() {
            public Boolean call() {
                String toast = ShadowToast.getTextOfLatestToast();
                return overlay(Polyline.class, 0) != null && toast != null && toast.startsWith("当前轨迹里程为");
            }
        });
        assertEquals("线路1", ((TextView) main.findViewById(R.id.tv_track_name)).getText().toString());
        List<LatLng> line = ((Polyline) overlay(Polyline.class, 0)).getPoints();
        assertEquals(4, line.size());
        for (int i = 0; i < track.length; i++) {
            assertAt(track[i], line.get(i));
        }
        assertAt(track[0], ((Marker) overlay(Marker.class, R.drawable.icon_start)).getPosition());
        assertAt(track[3], ((Marker) overlay(Marker.class, R.drawable.icon_end)).getPosition());

        // The location button plays the track here. After the first click the car is at the start,
        // and after the second a second of looper time leaves it there. After the third, a second
        // brings it to the last point with the finish toast.
        View play = main.findViewById(R.id.r_btn_location);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertAt(track[0], carMarker().getPosition());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertAt(track[0], carMarker().getPosition());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertAt(track[3], carMarker().getPosition());
        assertEquals("播放完毕", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The answered segment covers the first minute of the day. Back first closes the calendar
     * without finishing the activity. Later, the location title hides the spinner, back closes the
     * sensor panel, and the community tab hides both title buttons.
     */
    @Test
    public void historyOpensTheCalendarBackClosesItAndLocationClearsTheTrack() throws Exception {
        assertTrue(main.findViewById(R.id.tv_title_history).isShown());
        api.answer("getHistoricalTrack", "{\"result\":\"1\",\"data\":[{\"start_time\":{\"time\":" + firstOfMonth()
                + "},\"end_time\":{\"time\":" + (firstOfMonth() + 60000L) + "}}]}");
        main.findViewById(R.id.tv_title_history).performClick();
        main.findViewById(R.id.iv_title_photos).performClick();
        assertTrue(main.findViewById(R.id.rl_calendar).isShown());
        main.onBackPressed();
        assertFalse(main.findViewById(R.id.rl_calendar).isShown());
        assertFalse(main.isFinishing());
        pickFirstOfMonth();
        await(api, "getHistoricalTrack");
        assertTrue(main.findViewById(R.id.sp_track_select).isShown());

        main.findViewById(R.id.tv_title_location).performClick();
        assertFalse(main.findViewById(R.id.sp_track_select).isShown());
        main.findViewById(R.id.btn_sensor).performClick();
        assertTrue(main.findViewById(R.id.ll_sensor_infos).isShown());
        main.onBackPressed();
        assertFalse(main.findViewById(R.id.ll_sensor_infos).isShown());
        main.findViewById(R.id.r_rb_community).performClick();
        assertFalse(main.findViewById(R.id.tv_title_history).isShown());
        assertFalse(main.findViewById(R.id.tv_title_location).isShown());
    }

    @Test
    public void dayWithoutTrackIsNotCached() throws Exception {
        // An empty data list gives the no-record toast, leaves an empty string under the day's key
        // and keeps the spinner hidden.
        api.answer("getHistoricalTrack", "{\"result\":\"1\",\"data\":[]}");
        long day = firstOfMonth();
        pickFirstOfMonth();
        await(api, "getHistoricalTrack");
        assertEquals("当天无记录！", ShadowToast.getTextOfLatestToast());
        assertEquals("", new HistoryDbHelper(main).queryHistory(day / 1000 + ""));
        assertFalse(main.findViewById(R.id.sp_track_select).isShown());
    }
}
