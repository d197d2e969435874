/*
 * Exercises the settings screen, the paged service notice and the download service under
 * Robolectric. The settings tests open the screen, click rows or dialog buttons, then read started
 * Intents, toasts, shown text and saved preferences, while ApiStub records the feedback call. The
 * download tests run DownLoadServices against local servers: a JDK HttpServer for present and
 * missing files, and a raw socket that cuts a reply short. The outcome is read through the Done
 * listener, which stores either the finished file path or "fail".
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norvedor.g1app.activity.ActGuide;
import com.norvedor.g1app.activity.ActLogin;
import com.norvedor.g1app.activity.ActQRCode;
import com.norvedor.g1app.activity.ActService;
import com.norvedor.g1app.activity.ActSysManger;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataDownload;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.DownLoadServices;
import com.sun.net.httpserver.HttpServer;

/** The settings screen (ActSysManger), the service notice pages and the download service. */
public class SettingsTest extends AppTest {
    private ApiStub api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = apiStub();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private ActSysManger start() {
        return Robolectric.buildActivity(ActSysManger.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next start recorded on the application, not on the activity, and fails unless it
     * targets the given class.
     */
    private Intent nextStarted(String type) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(type, i.getComponent().getClassName());
        return i;
    }

    /**
     * Clicks a view in the latest dialog, then idles the main looper so work posted by the click
     * has run before the asserts.
     */
    private static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsVersionAndRowsOpenTheirScreens() {
        ActSysManger s = start();
        assertEquals("1.0", text(s, R.id.tv_current_version));
        s.findViewById(R.id.tv_current_version).performClick();
        nextStarted(ActQRCode.class.getName());
        s.findViewById(R.id.llyt_common_Notice).performClick();
        nextStarted(ActService.class.getName());
        s.findViewById(R.id.tv_cover).performClick();
        // The cover row opens the guide with cover set to 1. The default of 0 would mean the extra
        // was missing.
        assertEquals(1, nextStarted(ActGuide.class.getName()).getIntExtra("cover", 0));
    }

    @Test
    public void clearCacheEmptiesShownSizeAndTempFiles() throws Exception {
        // 200 * 1024 = 204800 bytes in the external cache dir, which the screen shows as 200.0KB.
        FileOutputStream out = new FileOutputStream(new File(app.getExternalCacheDir(), "c.bin"));
        out.write(new byte[200 * 1024]);
        out.close();
        // A temp video file and a saved advert are the other things that clearing must remove.
        File temp = new File(DataCommon.Temp_Video_Path, "t.mp4");
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile());
        SharePreferUtil.saveAdvert(app, "[1]");

        ActSysManger s = start();
        // The size text starts empty and fills in later, so the loop settles up to 100 times until
        // it has a value.
        for (int i = 0; i < 100 && text(s, R.id.tv_tempfile_size).isEmpty(); i++) {
            settle();
        }
        assertEquals("200.0KB", text(s, R.id.tv_tempfile_size));
        s.findViewById(R.id.llyt_clean_recley).performClick();
        // The right dialog button confirms. The shown size is empty right away, while the temp
        // file may be deleted later, which is why a second wait loop follows.
        tapDialog(R.id.tv_dialog_right);
        assertEquals("", text(s, R.id.tv_tempfile_size));
        assertEquals("缓存已清空！", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 100 && temp.exists(); i++) {
            settle();
        }
        assertFalse(temp.exists());
        assertEquals("", SharePreferUtil.getAdvert(app));
    }

    @Test
    public void feedbackIsSentAsHexAndEmptyTextIsRefused() {
        DataUser user = new DataUser();
        user.setUserID("u7");
        SharePreferUtil.saveUser(app, user);
        ActSysManger s = start();
        s.findViewById(R.id.back_question_report_problem).performClick();
        TextView edit = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_feedback);

        edit.setText("  ");
        tapDialog(R.id.tv_feedback_send);
        assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast());

        edit.setText("Map ok");
        assertEquals("Map ok", edit.getText().toString());
        tapDialog(R.id.tv_feedback_send);
        ApiStub.Call call = await(api, "insertFeedBack");
        assertEquals("u7", call.params.get("uid"));
        // Feedback is sent as uppercase hex of each byte: 'M' is 0x4D, 'a' is 0x61 and the space
        // is 0x20, so "Map ok" becomes 4D6170206F6B.
        assertEquals("4D6170206F6B", call.params.get("content"));
        assertEquals("反馈成功，我们将尽快为您解决", ShadowToast.getTextOfLatestToast());
        // A successful send also closes the feedback dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutClearsPrefsAndOpensLogin() {
        DataUser user = new DataUser();
        user.setUserName("13800000000");
        SharePreferUtil.saveUser(app, user);
        // uid and sessionId are the values that logout must blank. car_imei is stored empty.
        app.getSharedPreferences("shareprefer_main", Context.MODE_PRIVATE).edit()
                .putString("uid", "u7").putString("sessionId", "S1").putString("car_imei", "").commit();
        ActSysManger s = start();
        s.findViewById(R.id.bt_user_loginout).performClick();
        tapDialog(R.id.tv_dialog_right);
        assertEquals("", SharePreferUtil.getString2(app, "shareprefer_main", "uid"));
        assertEquals("", SharePreferUtil.getString2(app, "shareprefer_main", "sessionId"));
        // The saved user name survives logout, while uid and sessionId are blanked.
        assertEquals("13800000000", SharePreferUtil.loadUser(app).getUserName());
        nextStarted(ActLogin.class.getName());
        // Logout also sends a 'finish' broadcast, and it is the first one recorded.
        assertEquals("finish", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void serviceNoticeCountsPages() {
        ActService s = Robolectric.buildActivity(ActService.class).setup().get();
        // Pages are counted from 1, so item 0 shows 1/12 and item 4 shows 5/12.
        assertEquals("1/12", text(s, R.id.tv_service_page));
        ViewPager pager = (ViewPager) s.findViewById(R.id.vp_service);
        assertEquals(12, pager.getAdapter().getCount());
        // No smooth scroll, plus an idle, so the page-change callback has run before the label is
        // read.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/12", text(s, R.id.tv_service_page));
    }

    @Test
    public void downloadServiceSavesFileReportsServerErrorAndServesRepeats() throws Exception {
        // 5000 bytes that count 0 to 255 and wrap around, so a shortened or shifted save fails the
        // byte compare.
        final byte[] body = new byte[5000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Port 0 picks a free port. The handler sends the same body for every path, but answers
        // with status 404 unless the path ends in map.bin.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().endsWith("map.bin");
            ex.sendResponseHeaders(found ? 200 : 404, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/";
            File dir = new File(app.getExternalFilesDir(null), "dl");
            ServiceController<DownLoadServices> service = null;
            // First a missing file, then the same file twice, which covers a failed download and a
            // repeated one.
            String[] names = {"gone.bin", "map.bin", "map.bin"};
            for (String name : names) {
                AtomicReference<String> done = new AtomicReference<String>();
                // Under Robolectric the service start is only recorded. The test takes that Intent
                // and drives the service by hand.
                DownLoadServices.startDownload(app, new DataDownload(base + name, dir.getPath()), new Done(done));
                Intent intent = shadowOf(app).getNextStartedService();
                // One service instance is created on the first pass and reused, so later downloads
                // go to a service that has already handled one.
                if (service == null) {
                    service = Robolectric.buildService(DownLoadServices.class, intent).create();
                }
                // Every command is sent with flags 0 and startId 1.
                service.withIntent(intent).startCommand(0, 1);
                // Waits up to 100 settle rounds for the listener to report a result.
                for (int i = 0; i < 100 && done.get() == null; i++) {
                    settle();
                }
                if (name.equals("gone.bin")) {
                    assertEquals("fail", done.get());
                    assertEquals("网络异常，下载失败", ShadowToast.getTextOfLatestToast());
                } else {
                    File saved = new File(dir, name);
                    assertEquals(saved.getAbsolutePath(), done.get());
                    assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
                    // The saved file is deleted, so the repeat has to download and write it again.
                    saved.delete();
                }
            }
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void downloadCutShortByTheServerFailsAndKeepsNoFile() throws Exception {
        // Binds to loopback with a backlog of 1, since the test makes a single connection.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = server.accept()) {
                s.getInputStream().read(new byte[4096]);
                // The header promises 5000 bytes, but only 2000 follow before the socket closes,
                // so the client reaches end of stream early.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n".getBytes("US-ASCII"));
                s.getOutputStream().write(new byte[2000]); // then the connection drops
            } catch (Exception e) {
            }
        }).start();
        File dir = new File(app.getExternalFilesDir(null), "dl");
        AtomicReference<String> done = new AtomicReference<String>();
        DownLoadServices.startDownload(app, new DataDownload("http://127.0.0.1:" + server.getLocalPort() + "/cut.bin", dir.getPath()), new Done(done));
        Robolectric.buildService(DownLoadServices.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 100 && done.get() == null; i++) {
            settle();
        }
        // One more settle after the callback, so work queued after the failure has run before the
        // file check.
        settle();
        server.close();
        assertEquals("fail", done.get());
        assertEquals("网络异常，下载失败", ShadowToast.getTextOfLatestToast());
        // A download that was cut short must not leave a partial cut.bin behind.
        assertFalse(new File(dir, "cut.bin").exists());
    }

    /**
     * A listener that records only the outcome: the finished file path, or "fail". Start and
     * progress calls are ignored. The AtomicReference carries what the service's callback set over
     * to the test's wait loop.
     */
    static class Done implements DownLoadServices.IDownLoad {
        final AtomicReference<String> done;

        Done(AtomicReference<String> done) {
            this.done = done;
        }

        public void onDownLoadStart(long maxSize) {}

        public void onDownLoad(long progress, long maxSize) {}

        public void onDownLoadFinished(String file) {
            done.set(file);
        }

        public void onDownLoadFail() {
            done.set("fail");
        }
    }
}
