/*
 * Drives the app against a local car-server stub, and in some tests an API stub, checking the JSON
 * frames it sends and what it stores in the shareprefer_main preferences after each scripted
 * reply. Most tests follow one order: save devices, connect or log in, open a screen through
 * start, act on its views, wait for a frame containing a code with next, answer with car.send,
 * then settle and assert. Three tests skip the app and feed MessageDecoder, MessageEncoder and
 * HeartbeatHandler through an EmbeddedChannel. stopAll tears down screens, the link and the stubs
 * after each test.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.norvedor.g1app.activity.ActCapture;
import com.norvedor.g1app.activity.ActCode;
import com.norvedor.g1app.activity.ActConn;
import com.norvedor.g1app.activity.ActMyDevice;
import com.norvedor.g1app.activity.ActUpdateWifi;
import com.norvedor.g1app.activity.DeviceSwitchedEvent;
import com.norvedor.g1app.basefunc.ServerConfig;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.netty.NettyManager;
import com.norvedor.g1app.basefunc.netty.HeartbeatHandler;
import com.norvedor.g1app.basefunc.netty.MessageDecoder;
import com.norvedor.g1app.basefunc.netty.MessageEncoder;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataConnectState;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.fragment.FrgActMain;
import com.ypy.eventbus.EventBus;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.CharsetUtil;

/**
 * The TCP link to the car server and the devices on it: framing, heartbeat, login, activation of
 * the first device, scanning, adding, unbinding and switching devices, and the car Wi-Fi hotspot.
 */
public class CarLinkTest extends AppTest {

    /**
     * Two 15-digit serials: IMEI is the device connected first, and IMEI2 is the one added, or the
     * one switched to when the first is unbound or switched away from.
     */
    static final String IMEI = "860000000000001";
    static final String IMEI2 = "860000000000002";

    /** Records what the app posts on its event bus. */
    public static class Seen {
        /**
         * EventBus calls the onEvent methods by event type. Connection states are kept as their
         * message text and switch events as the object itself. The copy-on-write list lets adds
         * from a posting thread overlap the test thread's reads.
         */
        public final List<Object> events = new CopyOnWriteArrayList<Object>();

        public void onEvent(DataConnectState e) {
            events.add(e.getMessage());
        }

        public void onEvent(DeviceSwitchedEvent e) {
            events.add(e);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final Seen seen = new Seen();
    /**
     * Every screen opened through start, so stopAll can destroy each one.
     */
    final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    CarServerStub car;
    /**
     * Stays null unless a test starts the API stub; stopAll checks for that.
     */
    ApiStub api;

    /**
     * The car stub starts first, so ServerConfig points at its port before anything connects. uid
     * 7 is the u_id the tests expect in the login, activation and unbind frames.
     */
    @Before
    public void startCar() throws Exception {
        car = carStub();
        EventBus.getDefault().register(seen);
        prefs().edit().putString("uid", "7").putBoolean("user_online", true).commit();
    }

    /**
     * Teardown order: close the screens, then the app's link, then stop listening for events and
     * shut down the stubs.
     */
    @After
    public void stopAll() throws Exception {
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
        NettyManager.getInstance(app).stop(true);
        EventBus.getDefault().unregister(seen);
        car.stop();
        if (api != null) {
            api.stop();
        }
    }

    /**
     * Runs the full handshake by hand. The login frame 8000 carries key and u_id, and the app
     * echoes the 4002 reply's hashcode in 8003. A car state of 1 then makes the app ask for the
     * Wi-Fi (1010), and the 4010 answer is saved as wifiname and wifipass.
     */
    @Test
    public void loginConnectsTheCarAndFetchesItsWifi() throws Exception {
        prefs().edit().putString("car_imei", IMEI).putString("car_key", "K1").commit();
        NettyManager.startNettyService(app);
        runServices();
        JSONObject login = new JSONObject(next(car, "8000"));
        assertEquals("K1", login.getString("key"));
        assertEquals("7", login.getString("u_id"));
        car.send("{\"code\":4002,\"state\":1,\"carState\":1,\"hashcode\":5,\"data\":\"\"}");
        JSONObject check = new JSONObject(next(car, "8003"));
        assertEquals(5, check.getInt("hashcode"));
        car.send("{\"code\":8003,\"carState\":1,\"appState\":1}");
        next(car, "1010");
        assertEquals(DataCommon.CarState.CAR_CONNECTED.ordinal(), prefs().getInt("car_state", -1));
        assertTrue(seen.events.contains("已连接设备"));
        car.send("{\"code\":4010,\"data\":{\"name\":\"G1\",\"pwd\":\"12345678\"}}");
        settle();
        assertEquals("G1", prefs().getString("wifiname", ""));
        assertEquals("12345678", prefs().getString("wifipass", ""));
    }

    /**
     * For the first device, the scanned serial travels as sim in the 1015 activation. The 4005
     * reply carries its data as a JSON string, not an object, and its key and sim become the
     * current car before the main screen opens.
     */
    @Test
    public void bindFirstDeviceActivatesAndOpensTheMainScreen() throws Exception {
        Intent in = new Intent(app, ActCode.class).putExtra("result", IMEI);
        ActCode code = start(ActCode.class, in);
        type(code, R.id.edit_activation_number, "CD1");
        code.findViewById(R.id.btn_login_sure).performClick();
        runServices();
        JSONObject activate = new JSONObject(next(car, "1015"));
        assertEquals(IMEI, activate.getString("sim"));
        assertEquals("CD1", activate.getString("cdkey"));
        assertEquals("7", activate.getString("u_id"));
        car.send("{\"code\":4005,\"state\":1,\"hashcode\":3,\"data\":\"{\\\"key\\\":\\\"K9\\\",\\\"imei\\\":\\\""
                + IMEI + "\\\",\\\"sim\\\":\\\"S9\\\",\\\"type\\\":0}\"}");
        next(car, "1010");
        settle();
        assertEquals("K9", prefs().getString("car_key", ""));
        assertEquals("S9", prefs().getString("car_sim", ""));
        assertEquals(IMEI, SharePreferUtil.loadUser(app).getmDeviceinfo().get(0).get("keyCode"));
        assertEquals(DataCommon.CarState.CAR_CONNECTED.ordinal(), prefs().getInt("car_state", -1));
        assertEquals(FrgActMain.class.getName(),
                shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A car state of -1 after login puts the app in CAR_WEAKING and sends a poll (8004). Idling
     * the clock 12 s lets the SMS request due by then go out, with the saved sim as key and 8001
     * as content. An 8004 reply with state 1 then connects.
     */
    @Test
    public void offlineCarIsWokenBySmsAndPolledUntilOnline() throws Exception {
        api = apiStub();
        saveDevices(device(IMEI, "K1", "S1"));
        prefs().edit().putString("car_sim", "S1").commit();
        login();
        car.send("{\"code\":8003,\"carState\":-1,\"appState\":1}");
        assertEquals("K1", new JSONObject(next(car, "8004")).getString("key"));
        assertEquals(DataCommon.CarState.CAR_WEAKING.ordinal(), prefs().getInt("car_state", -1));
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS);
        ApiStub.Call sms = await(api, "M2MSmsSend");
        assertEquals("S1", sms.params.get("key"));
        assertEquals("8001", sms.params.get("content"));
        car.send("{\"code\":8004,\"carState\":1}");
        settle();
        assertEquals(DataCommon.CarState.CAR_CONNECTED.ordinal(), prefs().getInt("car_state", -1));
    }

    /**
     * The same 8004 poll follows when a car that is already connected is later reported as -1.
     */
    @Test
    public void connectedCarReportedOfflineIsPolledAgain() throws Exception {
        saveDevices(device(IMEI, "K1", "S1"));
        connect();
        car.send("{\"code\":8003,\"carState\":-1,\"appState\":1}");
        assertEquals("K1", new JSONObject(next(car, "8004")).getString("key"));
    }

    /**
     * Activation state 3: the reply's messager text is toasted, the stored serial and cdkey are
     * emptied, and no screen is started.
     */
    @Test
    public void refusedActivationClearsTheSerialAndShowsTheReason() throws Exception {
        ActCode code = start(ActCode.class, new Intent(app, ActCode.class).putExtra("result", IMEI));
        type(code, R.id.edit_activation_number, "BAD");
        code.findViewById(R.id.btn_login_sure).performClick();
        runServices();
        next(car, "1015");
        car.send("{\"code\":4005,\"state\":3,\"messager\":\"激活码错误\"}");
        settle();
        assertEquals("激活码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("car_imei", ""));
        assertEquals("", prefs().getString("cdkey", ""));
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    /**
     * Adding from the device list: the server lookup for IMEI2 returns the current host and port,
     * so the 1041 add goes over the existing link. The 4041 data is an object; the new device is
     * appended while the current car key stays K1.
     */
    @Test
    public void addAnotherDeviceOnTheSameServer() throws Exception {
        saveDevices(device(IMEI, "K1", "S1"));
        connect();
        api = apiStub().answer("/ibs_frame/ibs/getRedisServer", sameServer());
        Intent in = new Intent(app, ActCode.class).putExtra("result", IMEI2)
                .putExtra("isFromAddDevice", true).putExtra("isFromAddDevicestate", 0);
        ActCode code = start(ActCode.class, in);
        type(code, R.id.edit_activation_number, "CD2");
        code.findViewById(R.id.btn_login_sure).performClick();
        assertEquals(IMEI2, await(api, "getRedisServer").params.get("imei"));
        JSONObject add = new JSONObject(next(car, "1041"));
        assertEquals(IMEI2, add.getString("sim"));
        assertEquals("CD2", add.getString("cdkey"));
        car.send("{\"code\":4041,\"state\":1,\"data\":{\"imei\":\"860000000000002\",\"sim\":\"S2\",\"key\":\"K2\"}}");
        settle();
        List<Map<String, String>> devices = SharePreferUtil.loadUser(app).getmDeviceinfo();
        assertEquals(2, devices.size());
        assertEquals("K2", devices.get(1).get("g1Key"));
        assertTrue(code.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals("K1", prefs().getString("car_key", ""));
    }

    /**
     * The API answer is in place before the drop, since losing the link is what leads to the
     * server lookup; the repeated login is flagged isReconnect 1.
     */
    @Test
    public void droppedLinkIsLookedUpAgainAndLoggedInAsAReconnect() throws Exception {
        api = apiStub().answer("/ibs_frame/ibs/getRedisServer", sameServer());
        saveDevices(device(IMEI, "K1", "S1"));
        connect();
        car.drop();
        assertEquals(IMEI, await(api, "getRedisServer").params.get("imei"));
        JSONObject login = new JSONObject(next(car, "8000"));
        assertEquals("K1", login.getString("key"));
        assertEquals(1, login.getInt("isReconnect"));
    }

    /**
     * A lookup naming another address sets dif_ip and clears car_key. The restarted service then
     * activates IMEI2 there, and on success the old device comes back as current and logs in
     * again.
     */
    @Test
    public void addDeviceOnAnotherServerActivatesItThereAndRestoresTheOldDevice() throws Exception {
        saveDevices(device(IMEI, "K1", "S1"));
        connect();
        // "127.1" is another name of the stub's address: the lookup counts as another server,
        // and the frames still reach this stub.
        api = apiStub().answer("/ibs_frame/ibs/getRedisServer",
                "{\"result\":\"1\",\"data\":{\"ip\":\"127.1\",\"port\":\"" + ServerConfig.serverPort + "\"}}");
        Intent in = new Intent(app, ActCode.class).putExtra("result", IMEI2)
                .putExtra("isFromAddDevice", true).putExtra("isFromAddDevicestate", 0);
        ActCode code = start(ActCode.class, in);
        type(code, R.id.edit_activation_number, "CD2");
        code.findViewById(R.id.btn_login_sure).performClick();
        await(api, "getRedisServer");
        assertEquals("1", prefs().getString("dif_ip", ""));
        assertEquals("", prefs().getString("car_key", "none"));
        // Posted work due within 100 ms runs first, because runServices only starts what has
        // already been requested.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        runServices();
        JSONObject activate = new JSONObject(next(car, "1015"));
        assertEquals(IMEI2, activate.getString("sim"));
        assertEquals("CD2", activate.getString("cdkey"));
        car.send("{\"code\":4005,\"state\":1,\"hashcode\":3,\"data\":\"{\\\"key\\\":\\\"K2\\\",\\\"imei\\\":\\\""
                + IMEI2 + "\\\",\\\"sim\\\":\\\"S2\\\",\\\"type\\\":0}\"}");
        settle();
        assertEquals("K2", SharePreferUtil.loadUser(app).getmDeviceinfo().get(1).get("g1Key"));
        assertEquals(IMEI, prefs().getString("car_imei", ""));
        assertEquals("K1", prefs().getString("car_key", ""));
        assertEquals("", prefs().getString("dif_ip", "none"));
        assertTrue(code.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        runServices();
        assertEquals("K1", new JSONObject(next(car, "8000")).getString("key"));
    }

    /**
     * indexOf gives 35, a char index that equals the byte offset because everything before it is
     * ASCII. Cut 36 ends the first chunk after one of the three UTF-8 bytes of that character, so
     * the decoder must wait for the rest.
     */
    @Test
    public void characterSplitBetweenChunksArrivesWhole() {
        String frame = "{\"code\":4005,\"state\":3,\"messager\":\"激活码错误\"}";
        byte[] b = (frame + "#@#").getBytes(CharsetUtil.UTF_8);
        int cut = frame.indexOf('激') + 1;
        EmbeddedChannel ch = new EmbeddedChannel(new MessageDecoder());
        ch.writeInbound(Unpooled.copiedBuffer(b, 0, cut));
        assertNull(ch.readInbound());
        ch.writeInbound(Unpooled.copiedBuffer(b, cut, b.length - cut));
        assertEquals(frame, ch.readInbound());
    }

    /**
     * Frames end at #@#. A partial frame is held, two frames in one chunk come out in order, and a
     * trailing partial frame waits for the next chunk.
     */
    @Test
    public void framesAreSplitOnTheMarkAcrossChunks() {
        EmbeddedChannel ch = new EmbeddedChannel(new MessageDecoder());
        ch.writeInbound(bytes("{\"code\":40"));
        assertNull(ch.readInbound());
        ch.writeInbound(bytes("46}#@#{\"code\":4019}#@#"));
        assertEquals("{\"code\":4046}", ch.readInbound());
        assertEquals("{\"code\":4019}", ch.readInbound());
        ch.writeInbound(bytes("{\"code\":4020}#@#{\"code\""));
        assertEquals("{\"code\":4020}", ch.readInbound());
        ch.writeInbound(bytes(":4046}#@#"));
        assertEquals("{\"code\":4046}", ch.readInbound());
        assertNull(ch.readInbound());
    }

    /**
     * Writer idle sends one ping made of the stored serial and the mark. Reader-idle periods count
     * up and a read in between restarts the count: 3, a read, then 3 more stays open, and a fourth
     * in a row closes the channel.
     */
    @Test
    public void heartbeatPingsWhenIdleAndClosesAfterFourSilentPeriods() {
        prefs().edit().putString("car_imei", IMEI).commit();
        EmbeddedChannel ch = new EmbeddedChannel(new MessageEncoder(), new HeartbeatHandler());
        ch.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
        ByteBuf ping = ch.readOutbound();
        assertEquals(IMEI + "_app_heartbeat#@#", ping.toString(CharsetUtil.UTF_8));
        readerIdle(ch, 3);
        ch.writeInbound("echo");
        readerIdle(ch, 3);
        assertTrue(ch.isOpen());
        readerIdle(ch, 1);
        assertFalse(ch.isOpen());
    }

    /**
     * Two scan modes: a plain scan sends the text to getServiceInfo and opens ActCode with it as
     * result, while with isactivation the text is returned as ActivationCode.
     */
    @Test
    public void scanChecksTheSerialOrReturnsTheActivationCode() throws Exception {
        api = apiStub();
        ActCapture serial = start(ActCapture.class, new Intent(app, ActCapture.class));
        // Result takes text, raw bytes, points and format; only the text is used here.
        serial.handleDecode(new Result(IMEI, null, null, BarcodeFormat.QR_CODE));
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(IMEI, await(api, "getServiceInfo").params.get("imei"));
        Intent next = shadowOf(serial).getNextStartedActivity();
        assertEquals(ActCode.class.getName(), next.getComponent().getClassName());
        assertEquals(IMEI, next.getStringExtra("result"));
        ActCapture code = start(ActCapture.class, new Intent(app, ActCapture.class).putExtra("isactivation", true));
        code.handleDecode(new Result("CD7", null, null, BarcodeFormat.QR_CODE));
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals("CD7", shadowOf(code).getResultIntent().getStringExtra("ActivationCode"));
    }

    /**
     * Unbinding the connected first row sends 1042 with its key. After a 4042 success, the list
     * and the saved devices hold only IMEI2, which becomes current and logs in with K2.
     */
    @Test
    public void unbindingTheCurrentDeviceSwitchesToTheOtherOne() throws Exception {
        saveDevices(device(IMEI, "K1", "S1"), device(IMEI2, "K2", "S2"));
        connect();
        ActMyDevice my = start(ActMyDevice.class, new Intent(app, ActMyDevice.class));
        ListView list = (ListView) my.findViewById(R.id.mydevicelist);
        row(list, 0).findViewById(R.id.tv_cancle_bind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        JSONObject unbind = new JSONObject(next(car, "1042"));
        assertEquals("K1", unbind.getString("key"));
        assertEquals("7", unbind.getString("u_id"));
        car.send("{\"code\":4042,\"state\":1}");
        settle();
        assertEquals(1, list.getAdapter().getCount());
        List<Map<String, String>> devices = SharePreferUtil.loadUser(app).getmDeviceinfo();
        assertEquals(1, devices.size());
        assertEquals("K2", devices.get(0).get("g1Key"));
        assertEquals(IMEI2, prefs().getString("car_imei", ""));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        runServices();
        assertEquals("K2", new JSONObject(next(car, "8000")).getString("key"));
    }

    /**
     * Switching starts with a server lookup for the target serial. The 1043 frame carries the
     * current key as oldKey plus the target's key and serial, and a 4043 success makes the target
     * current and posts DeviceSwitchedEvent as the last event.
     */
    @Test
    public void switchDeviceOnTheSameServer() throws Exception {
        ListView list = myDevicesOnTheSameServer();
        switchTo(list, 1);
        assertEquals(IMEI2, await(api, "getRedisServer").params.get("imei"));
        JSONObject sw = new JSONObject(next(car, "1043"));
        assertEquals("K1", sw.getString("oldKey"));
        assertEquals("K2", sw.getString("key"));
        assertEquals(IMEI2, sw.getString("sim"));
        car.send("{\"code\":4043,\"state\":1,\"key\":\"K2\",\"sim\":\"S2\",\"imei\":\"" + IMEI2
                + "\",\"imei_name\":\"car K2\",\"carState\":\"1\"}");
        settle();
        assertEquals("K2", prefs().getString("car_key", ""));
        assertEquals(IMEI2, prefs().getString("car_imei", ""));
        assertTrue(seen.events.get(seen.events.size() - 1) instanceof DeviceSwitchedEvent);
    }

    /**
     * After the switch to K2, K2 is the current key, so switching back reports it as oldKey.
     */
    @Test
    public void switchingBackSendsTheNewCurrentKeyAsTheOldOne() throws Exception {
        ListView list = myDevicesOnTheSameServer();
        switchTo(list, 1);
        next(car, "1043");
        car.send("{\"code\":4043,\"state\":1,\"key\":\"K2\",\"sim\":\"S2\",\"imei\":\"" + IMEI2 + "\",\"carState\":\"1\"}");
        settle();
        switchTo(list, 0);
        JSONObject back = new JSONObject(next(car, "1043"));
        assertEquals("K2", back.getString("oldKey"));
        assertEquals("K1", back.getString("key"));
    }

    /**
     * Opening the screen requests the hotspot (1010) and the reply fills the name field. Saving
     * sends 1011, whose data is a JSON string parsed a second time, and a 4011 success stores the
     * password and closes the screen.
     */
    @Test
    public void wifiScreenReadsAndSavesTheHotspot() throws Exception {
        saveDevices(device(IMEI, "K1", "S1"));
        connect();
        ActUpdateWifi wifi = start(ActUpdateWifi.class, new Intent(app, ActUpdateWifi.class));
        next(car, "1010");
        car.send("{\"code\":4010,\"data\":{\"name\":\"G1\",\"pwd\":\"12345678\"}}");
        settle();
        assertEquals("G1", ((TextView) wifi.findViewById(R.id.et_wifi_UserName)).getText().toString());
        type(wifi, R.id.et_Wifi_Password, "87654321");
        wifi.findViewById(R.id.btn_updatewifi_save).performClick();
        JSONObject data = new JSONObject(new JSONObject(next(car, "1011")).getString("data"));
        assertEquals("G1", data.getString("wifiname"));
        assertEquals("87654321", data.getString("wifipwd"));
        car.send("{\"code\":4011,\"state\":1}");
        settle();
        assertEquals("87654321", prefs().getString("wifipass", ""));
        assertTrue(wifi.isFinishing());
    }

    /**
     * A 4010 with state -1 and no data leaves the saved password alone, and the screen can still
     * send 1011 with the typed name.
     */
    @Test
    public void wifiReplyWithoutDataKeepsTheLinkAndTheSavedPassword() throws Exception {
        api = apiStub();
        saveDevices(device(IMEI, "K1", "S1"));
        prefs().edit().putString("wifipass", "12345678").commit();
        connect();
        ActUpdateWifi wifi = start(ActUpdateWifi.class, new Intent(app, ActUpdateWifi.class));
        next(car, "1010");
        car.send("{\"code\":4010,\"state\":-1,\"message\":\"设备不在线\"}");
        settle();
        assertEquals("12345678", prefs().getString("wifipass", ""));
        type(wifi, R.id.et_wifi_UserName, "G2");
        type(wifi, R.id.et_Wifi_Password, "87654321");
        wifi.findViewById(R.id.btn_updatewifi_save).performClick();
        assertEquals("G2", new JSONObject(new JSONObject(next(car, "1011")).getString("data")).getString("wifiname"));
    }

    /**
     * Needs no link; the connect button opens ActConn.
     */
    @Test
    public void wifiScreenConnectPhoneOpensTheGuide() {
        ActUpdateWifi wifi = start(ActUpdateWifi.class, new Intent(app, ActUpdateWifi.class));
        wifi.findViewById(R.id.btn_updatewifi_connect).performClick();
        assertEquals(ActConn.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    static SharedPreferences prefs() {
        // The app's main preferences file, from which the link state, current car and Wi-Fi values
        // are read back.
        return RuntimeEnvironment.getApplication().getSharedPreferences("shareprefer_main", Context.MODE_PRIVATE);
    }

    /** Logs in with the first saved device, as after the app start, up to the car being connected. */
    void connect() throws Exception {
        // Reports car state 1 after login; the assert fails here, not later, if the app did not
        // reach the connected state.
        login();
        car.send("{\"code\":8003,\"carState\":1,\"appState\":1}");
        settle();
        assertEquals(DataCommon.CarState.CAR_CONNECTED.ordinal(), prefs().getInt("car_state", -1));
    }

    static String sameServer() {
        // A getRedisServer answer naming the car stub's own host and port, so the app stays on the
        // current server.
        return "{\"result\":\"1\",\"data\":{\"ip\":\"" + ServerConfig.serverHost + "\",\"port\":\""
                + ServerConfig.serverPort + "\"}}";
    }

    static View row(ListView list, int position) {
        // Builds a fresh row view through the adapter; clicks on it reach whatever listeners
        // getView set on it.
        return list.getAdapter().getView(position, null, list);
    }

    /** Two saved devices, the first connected, on a server that finds both as its own: the device list shown. */
    private ListView myDevicesOnTheSameServer() throws Exception {
        saveDevices(device(IMEI, "K1", "S1"), device(IMEI2, "K2", "S2"));
        connect();
        // The lookup answer is set before the screen opens, because a switch begins with a lookup.
        api = apiStub().answer("/ibs_frame/ibs/getRedisServer", sameServer());
        ActMyDevice my = start(ActMyDevice.class, new Intent(app, ActMyDevice.class));
        return (ListView) my.findViewById(R.id.mydevicelist);
    }

    /** Taps the device's row and confirms the switch. */
    static void switchTo(ListView list, int position) {
        row(list, position).findViewById(R.id.llyt_mydevice_listitem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
    }

    static void readerIdle(EmbeddedChannel ch, int times) {
        for (int i = 0; i < times; i++) {
            // Fires reader-idle events by hand, the given number of times, as an idle timer would.
            ch.pipeline().fireUserEventTriggered(IdleStateEvent.READER_IDLE_STATE_EVENT);
        }
    }

    static ByteBuf bytes(String text) {
        return Unpooled.copiedBuffer(text, CharsetUtil.UTF_8);
    }

    /** Logs in with the first saved device, up to the channel check the app sends. */
    void login() throws Exception {
        // Copies the first saved device's serial and key into car_imei and car_key, where the
        // login frame takes its key; wifiname G1 is preset too.
        Map<String, String> d = SharePreferUtil.loadUser(app).getmDeviceinfo().get(0);
        prefs().edit().putString("car_imei", d.get("keyCode")).putString("car_key", d.get("g1Key"))
                .putString("wifiname", "G1").commit();
        NettyManager.startNettyService(app);
        runServices();
        next(car, "8000");
        // Stops after the app's 8003 check, so the caller chooses which car state to report.
        car.send("{\"code\":4002,\"state\":1,\"carState\":1,\"hashcode\":5,\"data\":\"\"}");
        next(car, "8003");
    }

    /**
     * A saved-device map with the keys the app reads: keyCode holds the serial, g1Key the key,
     * activationCode the sim, and imeiName a label.
     */
    static Map<String, String> device(String imei, String key, String sim) {
        Map<String, String> d = new HashMap<String, String>();
        d.put("keyCode", imei);
        d.put("g1Key", key);
        d.put("activationCode", sim);
        d.put("imeiName", "car " + key);
        return d;
    }

    @SafeVarargs
    final void saveDevices(Map<String, String>... devices) {
        // Saves a new DataUser holding only these devices, replacing any saved user.
        DataUser user = new DataUser();
        for (Map<String, String> d : devices) {
            user.getmDeviceinfo().add(d);
        }
        SharePreferUtil.saveUser(app, user);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume; the controller is kept so
        // stopAll can destroy it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /**
     * Sets the text directly on the EditText, with no key events.
     */
    static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }
}
