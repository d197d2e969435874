/*
 * Tests the camera page (remote photo and video, hotspot photo), live view, camera settings and
 * storage, the media player and the download service. Commands the app sends to the car are caught
 * by registering this test on the EventBus and recording each CodeData message as JSON; replies
 * from the car are fed synchronously to the app's CarChannelHandler. Setup stores a bound,
 * connected, online user with car key "k1", points the camera host at loopback and starts an
 * ApiStub; teardown unregisters, destroys every screen opened with start and stops the servers. A
 * CameraStub serves files over HTTP when a test needs them, and cameraAnswers plays the camera's
 * reply on the phone's TCP port 9999. After each click or reply the main looper is idled so posted
 * UI work runs before the asserts.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Socket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.cyberplayer.core.BVideoView;
import com.norvedor.g1app.activity.ActCameraSettings;
import com.norvedor.g1app.activity.ActMediaPlayer;
import com.norvedor.g1app.activity.ActWifiCamera;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.netty.CarChannelHandler;
import com.norvedor.g1app.data.CodeData;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataDownload;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.fragment.FrgActMain;
import com.norvedor.g1app.fragment.FrgActStorage;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.DownLoadServices;
import com.norvedor.g1app.view.ViewSlipButton;
import com.ypy.eventbus.EventBus;

/**
 * The camera page, live view, camera settings and storage, the player and the download service.
 * Car commands are read as the CodeData events the app posts for its netty link; car replies go
 * through the app's own CarChannelHandler.
 */
public class CameraTest extends AppTest {

    /**
     * Copy-on-write so events posted from other threads can be added while the test thread scans
     * the list.
     */
    private final List<String> sent = new CopyOnWriteArrayList<String>();
    /**
     * Every activity opened through start is recorded so tearDown can pause, stop and destroy it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private CameraStub camera;
    private ApiStub api;

    /**
     * Called by EventBus for each CodeData posted while this test is registered; the message is a
     * JSON string carrying a numeric "code".
     */
    public void onEvent(CodeData data) {
        sent.add(data.getMessager());
    }

    @Before
    public void boundAndConnected() throws Exception {
        // car_state is stored as the enum's ordinal int; car_key "k1" is the key the remote photo
        // test expects in the command.
        app().getSharedPreferences("shareprefer_main", Context.MODE_PRIVATE).edit()
                .putString("uid", "7").putString("car_imei", "860001").putString("car_key", "k1")
                .putInt("car_state", DataCommon.CarState.CAR_CONNECTED.ordinal())
                .putBoolean("user_online", true).commit();
        app().getSharedPreferences("api_url", Context.MODE_PRIVATE).edit()
                .putString("camerahost", "127.0.0.1").commit();
        app().onCreate();
        api = apiStub();
        // Registered after onCreate, so only commands sent after setup are recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering first keeps commands sent while screens are torn down out of the list.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        if (camera != null) {
            camera.stop();
        }
        api.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject lastSent(int code) throws Exception {
        // Idling first lets commands posted to the main looper be sent before the scan.
        idle();
        // Scans from the newest entry, so the latest command with that code is returned; if there
        // is none, the assertion message lists every recorded command.
        for (int i = sent.size() - 1; i >= 0; i--) {
            JSONObject o = new JSONObject(sent.get(i));
            if (o.getInt("code") == code) {
                return o;
            }
        }
        throw new AssertionError("no command " + code + " in " + sent);
    }

    /** A frame from the car server, handled as the netty link would. */
    private static void reply(String json) throws Exception {
        // Runs the handler on the test thread, then idles the main looper so the UI changes it
        // posts are applied before the caller asserts.
        new CarChannelHandler(app()).channelRead(null, json);
        idle();
    }

    /** The camera stand-in serving body on every path (null: 404), running onTakePhoto when asked to take one. */
    private void startCamera(byte[] body, Runnable onTakePhoto) throws Exception {
        camera = new CameraStub();
        if (body != null) {
            // "*" makes the server return body for every path; with a null body nothing is served,
            // so every fetch fails.
            camera.serve("*", body);
        }
        if (onTakePhoto != null) {
            // Runs onTakePhoto when the app calls /takephone, letting a test answer over port 9999
            // at the moment the camera is asked.
            camera.on("/takephone", onTakePhoto);
        }
    }

    /** What the camera writes back to the phone's TCP port 9999 after a hotspot photo. */
    private static void cameraAnswers(String json) {
        try {
            // Opens a connection to the phone's port 9999, writes one UTF-8 JSON message and
            // closes; the checked IOException is wrapped so the call fits inside a Runnable
            // lambda.
            Socket s = new Socket("127.0.0.1", 9999);
            s.getOutputStream().write(json.getBytes("UTF-8"));
            s.close();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Activity start(Class<? extends Activity> type, Intent intent) {
        // setup() runs create, start and resume; the controller is kept for teardown.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    private FrgActMain cameraPage() {
        FrgActMain main = (FrgActMain) start(FrgActMain.class, null);
        ((ViewPager) main.findViewById(R.id.r_vps_frg_act_main)).setCurrentItem(1);
        idle();
        return main;
    }

    private static String loadingText() {
        // The text of the newest dialog's loading label, which shows the step or progress message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_load_name)).getText().toString();
    }

    @Test
    public void remotePhotoThenView() throws Exception {
        // Any path returns a PNG, so fetching the photo URL from the reply yields a decodable
        // image.
        startCamera(png(), null);
        final FrgActMain main = cameraPage();
        View photo = main.findViewById(R.id.rl_camera_photo);
        assertEquals(View.GONE, photo.getVisibility());
        main.findViewById(R.id.iv_camera_capture).performClick();
        // The capture command is code 1001 and carries the car key from setup plus a G1_key field.
        JSONObject cmd = lastSent(1001);
        assertEquals("k1", cmd.getString("key"));
        assertTrue(cmd.has("G1_key"));
        assertEquals("拍照中", loadingText());
        // The data field is itself a JSON string inside the frame, hence the doubled escaping;
        // state 1 means success and carries thumbnail and full-size URLs.
        reply("{\"code\":4006,\"state\":1,\"data\":\"{\\\"thumbPath\\\":\\\"http://127.0.0.1:8080/t.jpg\\\","
                + "\\\"filepath\\\":\\\"http://127.0.0.1:8080/p.jpg\\\",\\\"longitude\\\":\\\"113.9\\\",\\\"latitude\\\":\\\"22.5\\\"}\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, photo.getVisibility());
        // The play button stays hidden for a photo result; it is shown only for videos.
        assertEquals(View.GONE, main.findViewById(R.id.btn_media_startplay).getVisibility());
        until("photo loaded", () -> main.findViewById(R.id.ibtn_camera_share).getVisibility() == View.VISIBLE);
        // The full-size path is fetched, not the thumbnail.
        assertTrue(camera.requests.contains("/p.jpg"));
        photo.performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_camera_show_photo).getVisibility());
    }

    @Test
    public void remotePhotoFails() throws Exception {
        FrgActMain main = cameraPage();
        main.findViewById(R.id.iv_camera_capture).performClick();
        lastSent(1001);
        reply("{\"code\":4006,\"state\":-1}");
        assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.rl_camera_photo).getVisibility());
    }

    @Test
    public void remoteVideoThenPlay() throws Exception {
        FrgActMain main = cameraPage();
        main.findViewById(R.id.iv_camera_record).performClick();
        // Recording is command 1005 and its replies use code 4016.
        lastSent(1005);
        // State 2 is an in-progress reply; its message replaces the loading text.
        reply("{\"code\":4016,\"state\":2,\"message\":\"3s\"}");
        assertEquals("3s", loadingText());
        // Port 1 on loopback serves nothing, but the player is only given the URL, so no fetch is
        // needed here.
        reply("{\"code\":4016,\"state\":1,\"data\":\"{\\\"thumbPath\\\":\\\"http://127.0.0.1:1/v.jpg\\\","
                + "\\\"filepath\\\":\\\"http://127.0.0.1:1/v.mp4\\\"}\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View play = main.findViewById(R.id.btn_media_startplay);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActMediaPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/v.mp4", started.getStringExtra("videoSource"));
        // The player is told to download the clip while playing, as the player test below
        // exercises.
        assertTrue(started.getBooleanExtra("isneeddownload", false));
    }

    @Test
    public void remoteVideoTimesOut() throws Exception {
        FrgActMain main = cameraPage();
        main.findViewById(R.id.iv_camera_record).performClick();
        lastSent(1005);
        // Advances the main looper clock by the app's timeout so its timeout handler runs without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(DataCommon.TAKE_PICTURE_Time, TimeUnit.MILLISECONDS);
        assertEquals("请求超时,请检查网络或设备是否开机", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a reply after the timeout is dropped
        reply("{\"code\":4016,\"state\":1,\"data\":\"{\\\"thumbPath\\\":\\\"http://127.0.0.1:1/v.jpg\\\","
                + "\\\"filepath\\\":\\\"http://127.0.0.1:1/v.mp4\\\"}\"}");
        assertEquals(View.GONE, main.findViewById(R.id.btn_media_startplay).getVisibility());
    }

    @Test
    public void hotspotPhoto() throws Exception {
        // Gives the phone a Wi-Fi connection with this SSID and a loopback address, the conditions
        // under which the record button asks the camera directly over HTTP.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("G1_860001");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // An empty body answers every path; when the camera is asked to take a photo it replies on
        // port 9999 with status 1 and a logpath, whose escaped slashes decode to plain slashes in
        // JSON.
        startCamera(new byte[0], () -> cameraAnswers("{\"status\":1,\"logpath\":\"http:\\/\\/127.0.0.1:8080\\/x.jpg\"}"));
        FrgActMain main = cameraPage();
        main.findViewById(R.id.iv_camera_record).performClick();
        until("the camera was asked", () -> !camera.requests.isEmpty());
        // The phone sends its own Wi-Fi address as clientip, here the loopback address set above.
        assertEquals("/takephone?clientip=127.0.0.1", camera.requests.get(0));
        until("the photo was fetched", () -> camera.requests.contains("/x.jpg"));
        // a busy camera
        cameraAnswers("{\"status\":0}");
        until("busy shown", () -> "摄像机繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void liveView() throws Exception {
        final Activity live = start(ActWifiCamera.class, null);
        final BVideoView video = (BVideoView) live.findViewById(R.id.video_view_wifi);
        // The time label ends in " s" once playback is counting, and the video path is an RTSP URL
        // on loopback port 1234.
        until("playing", () -> ((TextView) live.findViewById(R.id.tv_camera_wifiap_time)).getText().toString().endsWith(" s"));
        assertEquals("rtsp://127.0.0.1:1234", video.getVideoPath());
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x6 ARGB bitmap encoded as PNG; the quality argument has no effect for the lossless
        // PNG format.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void cameraSettings() throws Exception {
        FrgActMain main = cameraPage();
        // The title button opens the settings screen; its intent is checked, then passed to start
        // so the screen is really built.
        main.findViewById(R.id.iv_title_photos).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActCameraSettings.class.getName(), open.getComponent().getClassName());
        Activity settings = start(ActCameraSettings.class, open);
        // Opening settings sends command 1027.
        lastSent(1027);
        ViewSlipButton voice = (ViewSlipButton) settings.findViewById(R.id.sb_camera_voiceswitch);
        ViewSlipButton gesture = (ViewSlipButton) settings.findViewById(R.id.sb_camera_gestureswitch);
        assertTrue(voice.isChecked());
        // Tapping at x=1 releases on the left half, turning the switch off and sending 1036 with
        // type -1.
        tap(voice, 1);
        assertFalse(voice.isChecked());
        assertEquals(-1, lastSent(1036).getInt("type"));
        // The reply's data sets each switch from its own field: isvoice 0 and isgesture 0 give
        // off, iscollsion 1 gives on; vername is shown and also saved inside the camera_info
        // preference.
        reply("{\"result\":\"4029\",\"state\":1,\"code\":1036,\"message\":\"ok\",\"data\":{\"isvoice\":0,\"iswifiap\":1,"
                + "\"ismusic\":0,\"isupdate\":0,\"isgesture\":0,\"iscollsion\":1,\"vername\":\"V2.1\",\"ishigh\":1}}");
        assertFalse(voice.isChecked());
        assertFalse(gesture.isChecked());
        assertTrue(((ViewSlipButton) settings.findViewById(R.id.sb_camera_collsionswitch)).isChecked());
        assertEquals("V2.1", ((TextView) settings.findViewById(R.id.tv_camera_vername)).getText().toString());
        assertTrue(app().getSharedPreferences("shareprefer_main", Context.MODE_PRIVATE)
                .getString("camera_info", "").contains("V2.1"));

        // The 720 button sends command 1047 with type -1.
        settings.findViewById(R.id.btn_camera_high_720).performClick();
        assertEquals(-1, lastSent(1047).getInt("type"));

        // the car refuses: the switch goes back and its message shows
        tap(voice, 1000);
        assertEquals(1, lastSent(1036).getInt("type"));
        assertTrue(voice.isChecked());
        // A state -1 reply puts the switch back to off and toasts the reply's message.
        reply("{\"result\":\"4026\",\"state\":-1,\"message\":\"设备忙\"}");
        assertFalse(voice.isChecked());
        assertEquals("设备忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameTypedButNotSavedIsNotUploaded() throws Exception {
        // The saved user has one device entry whose keyCode matches the car imei from setup, so
        // the screen can rename that device.
        DataUser me = new DataUser();
        me.getmDeviceinfo().add(new HashMap<String, String>(Collections.singletonMap("keyCode", "860001")));
        SharePreferUtil.saveUser(app(), me);
        ActivityController<ActCameraSettings> c = Robolectric.buildActivity(ActCameraSettings.class).setup();
        c.get().findViewById(R.id.ll_camera_base).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_camera_imeiname)).setText("car A");
        rename.findViewById(R.id.tv_camerainfo_save).performClick();
        // The same dialog object is read again after the second tap, so the test relies on the
        // screen reusing its rename dialog.
        c.get().findViewById(R.id.ll_camera_base).performClick();
        ((EditText) rename.findViewById(R.id.edit_camera_imeiname)).setText("car B");
        // Cancelling drops "car B"; after the screen is destroyed, only the saved name "car A" is
        // uploaded, hex-encoded, and kept in the preferences.
        rename.cancel();
        c.pause().stop().destroy();
        assertEquals(DesCipher.bytesToHex("car A".getBytes()), await(api, "updateImeiInfo").params.get("imeiName"));
        assertEquals("car A", app().getSharedPreferences("shareprefer_main", Context.MODE_PRIVATE)
                .getString("car_imei_name", ""));
    }

    /** A tap on a slide switch at x (left half = off, right half = on). */
    private static void tap(View v, float x) {
        // Down and up share one timestamp; the down is always at (1,1), so only the release point
        // x decides which half is hit.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Clamping keeps the release inside the view for any x larger than its width.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, Math.min(x, v.getWidth() - 1), 1, 0));
        idle();
    }

    @Test
    public void cameraStorageAndClean() throws Exception {
        Activity storage = start(FrgActStorage.class, null);
        lastSent(1026);
        // Only the sd fields are used: 4294967296 = 4 x 1073741824 shows as "4GB", used 3221225472
        // as "3GB", free 1073741824 as "1GB", and 3/4 used gives 75%.
        reply("{\"code\":4007,\"state\":1,\"data\":{\"available\":\"0\",\"maxsize\":\"0\",\"used\":\"0\","
                + "\"sdfree\":\"1073741824\",\"sdmaxsize\":\"4294967296\",\"sdused\":\"3221225472\"}}");
        assertEquals("4GB", text(storage, R.id.tv_appstore_maxsize));
        assertEquals("3GB", text(storage, R.id.tv_appstore_used));
        assertEquals("1GB", text(storage, R.id.tv_appstore_available));
        assertEquals("已使用75%", text(storage, R.id.tv_appstore_precent_info));
        assertEquals(storage.getString(R.string.g1info_2), text(storage, R.id.tv_appstore_precent_info2));

        storage.findViewById(R.id.btn_appstore_lookspace).performClick();
        // Confirming the clean prompt sends 1028 with type 2; the 4009 reply reports the card
        // fully free, so available shows "4GB" along with the finished toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        assertEquals(2, lastSent(1028).getInt("type"));
        reply("{\"code\":4009,\"state\":1,\"data\":{\"available\":\"0\",\"maxsize\":\"0\",\"used\":\"0\","
                + "\"sdfree\":\"4294967296\",\"sdmaxsize\":\"4294967296\",\"sdused\":\"0\"}}");
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertEquals("4GB", text(storage, R.id.tv_appstore_available));
    }

    @Test
    public void storageReplyBeforeThePageIsShownIsStillDrawn() throws Exception {
        // Only create() has run, so the storage reply arrives before the screen is started or
        // visible; the values must still be drawn once it is shown.
        ActivityController<FrgActStorage> c = Robolectric.buildActivity(FrgActStorage.class).create();
        screens.add(c);
        lastSent(1026);
        reply("{\"code\":4007,\"state\":1,\"data\":{\"available\":\"0\",\"maxsize\":\"0\",\"used\":\"0\","
                + "\"sdfree\":\"1073741824\",\"sdmaxsize\":\"4294967296\",\"sdused\":\"3221225472\"}}");
        c.start().resume().visible();
        idle();
        assertEquals("4GB", text(c.get(), R.id.tv_appstore_maxsize));
        assertEquals("已使用75%", text(c.get(), R.id.tv_appstore_precent_info));
    }

    @Test
    public void storageReplyWithoutSdFieldsCannotClean() throws Exception {
        Activity storage = start(FrgActStorage.class, null);
        lastSent(1026);
        // Without the sd fields the screen cannot clean: it toasts the failure and never sends
        // 1028.
        reply("{\"code\":4007,\"state\":1,\"data\":{\"available\":\"1\",\"maxsize\":\"2\",\"used\":\"1\"}}");
        storage.findViewById(R.id.btn_appstore_lookspace).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        idle();
        assertEquals("获取设备内存失败，无法清理", ShadowToast.getTextOfLatestToast());
        assertFalse(sent.toString().contains("1028"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playerDownloadsWhilePlayingThenPlaysTheCopy() throws Exception {
        // Zero-filled 50000 bytes served on every path; only the length is compared.
        final byte[] clip = new byte[50000];
        startCamera(clip, null);
        Intent intent = new Intent(app(), ActMediaPlayer.class)
                .putExtra("videoSource", "http://127.0.0.1:8080/clip01.mp4").putExtra("isneeddownload", true);
        final Activity player = start(ActMediaPlayer.class, intent);
        final VideoView video = (VideoView) player.findViewById(R.id.video_view);
        final File copy = new File(DataCommon.Temp_Video_Path, "clip01.mp4");
        until("played from the copy", () -> ("file://" + copy.getPath()).equals(shadowOf(video).getVideoURIString()));
        assertEquals(clip.length, copy.length());
        assertEquals("clip01.mp4", text(player, R.id.tv_video_name));
    }

    @Test
    public void playerDownloadFailsShowsReplay() throws Exception {
        // Nothing is served, so the download fails: the replay label appears, the cache view is
        // hidden and no partial temp file is left.
        startCamera(null, null);
        Intent intent = new Intent(app(), ActMediaPlayer.class)
                .putExtra("videoSource", "http://127.0.0.1:8080/gone.mp4").putExtra("isneeddownload", true);
        final Activity player = start(ActMediaPlayer.class, intent);
        until("replay offered", () -> player.findViewById(R.id.tv_video_replay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.findViewById(R.id.flyt_video_cache).getVisibility());
        assertFalse(new File(DataCommon.Temp_Video_Path, "gone.mp4").exists());
    }

    /** What the download service tells its caller. */
    static class Listener implements DownLoadServices.IDownLoad {
        volatile String result;

        public void onDownLoadStart(long maxSize) {
        }

        public void onDownLoad(long progress, long maxSize) {
        }

        public void onDownLoadFinished(String file) {
            result = file;
        }

        public void onDownLoadFail() {
            result = "fail";
        }
    }

    private static void await(final Listener l) throws Exception {
        // Named like AppTest's await(api, name) but takes a Listener, so the overloads are told
        // apart by parameter type.
        until("download told", () -> l.result != null);
    }

    @Test
    public void downloadServiceSavesTheFileEachTime() throws Exception {
        final byte[] clip = new byte[30000];
        // One non-zero byte makes the byte-for-byte comparison meaningful.
        clip[0] = 7;
        startCamera(clip, null);
        File dir = new File(app().getExternalFilesDir(null), "dl");
        // The target directory is given with a trailing slash; the saved name is the URL's last
        // segment, clip02.mp4, without the "a/" segment.
        DataDownload data = new DataDownload("http://127.0.0.1:8080/a/clip02.mp4", dir.getPath() + "/");
        Listener first = new Listener();
        DownLoadServices.startDownload(app(), data, first);
        // Robolectric does not run started services on its own, so the intent that startDownload
        // issued is taken and the service is created and started with start id 1.
        ServiceController<DownLoadServices> service = Robolectric
                .buildService(DownLoadServices.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        await(first);
        File file = new File(dir, "clip02.mp4");
        assertEquals(file.getAbsolutePath(), first.result);
        assertArrayEquals(clip, java.nio.file.Files.readAllBytes(file.toPath()));

        // the same file again, for another caller
        Listener second = new Listener();
        DownLoadServices.startDownload(app(), data, second);
        // The same service instance gets a second start command with id 2; a file already present
        // from the first download must be reported again at the same path.
        service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
        await(second);
        assertEquals(file.getAbsolutePath(), second.result);
    }
}
