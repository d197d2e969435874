package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvedor.g1app.activity.ActLogin;
import com.norvedor.g1app.activity.ActQRCode;
import com.norvedor.g1app.activity.ActSysManger;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.func.DownLoadServices;

/** The update check against the API stand-in: its dialog, the APK download, settings' rows and the download QR. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest extends AppTest {
    private static final String CHECK = "/ibs_frame/ibs/update/checkVersion";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private ApiStub api;

    @Before
    public void setUp() throws Exception {
        api = apiStub();
        SharePreferUtil.putString(app, "shareprefer_info", "isUpdate", "");
        SharePreferUtil.putString(app, "api_url", "updateurl", api.url());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        api.stop();
    }

    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        screens.add(c);
        return c.get();
    }

    private void checkAtLogin(String version) {
        api.answer(CHECK, "{\"data\":{\"version\":\"" + version + "\",\"path\":\"" + api.url()
                + "g1app.apk\",\"file_desc\":\"修复若干问题\"}}");
        open(ActLogin.class);
        await(api, CHECK);
    }

    private String local() {
        return SharePreferUtil.getString2(app, "shareprefer_info", "localWebVersion");
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    @Test
    public void newerVersionShowsNotesDownloadsApkAndItsQrCode() throws Exception {
        String body = "PK not a signed apk";
        api.answer("/g1app.apk", body);
        checkAtLogin("2");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", message(dialog));
        dialog.findViewById(R.id.tv_dialog_right).performClick();
        // The dialog's right button only starts the service, so the test builds it from that
        // started intent and delivers one command (flags 0, startId 1).
        Robolectric.buildService(DownLoadServices.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // Waits up to 100 settle rounds for localWebVersion to be written; if it never is, the
        // next assert fails on the empty value.
        for (int i = 0; i < 100 && local().isEmpty(); i++) {
            settle();
        }
        assertEquals("2", local()); // the version downloaded
        File apk = new File(DataCommon.Root_Path, "g1app.apk");
        assertEquals(body, new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertNull(shadowOf(app).getNextStartedActivity()); // foreign signature: no install

        ActSysManger s = open(ActSysManger.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_new_version).getVisibility());
        s.findViewById(R.id.ll_update_version).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("修复若干问题", message(ShadowDialog.getLatestDialog()));

        ImageView qr = (ImageView) open(ActQRCode.class).findViewById(R.id.iv_qr_code);
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            settle();
        }
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The QR bitmap's pixels are binarized and decoded. PURE_BARCODE tells ZXing the image
        // holds only the code, with no surrounding scene to search.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap bits = new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        // The decoded text must be exactly the path from the check answer.
        assertEquals(api.url() + "g1app.apk", new QRCodeReader()
                .decode(bits, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        // Reached only when every assert passes; a failure leaves the file in
        // DataCommon.Root_Path.
        apk.delete();
    }

    @Test
    public void equalVersionIsNoUpdateAndUnreachableServerLeavesQrBlank() {
        SharePreferUtil.putBoolean(app, "shareprefer_info", "needUpdate", true); // from an earlier check
        checkAtLogin("1");
        ActSysManger s = open(ActSysManger.class);
        // Even with needUpdate set beforehand, answering version "1" must hide the mark and leave
        // the row without a click listener.
        assertEquals(View.INVISIBLE, s.findViewById(R.id.tv_new_version).getVisibility());
        assertFalse(s.findViewById(R.id.ll_update_version).hasOnClickListeners());

        api.stop();
        ImageView qr = (ImageView) open(ActQRCode.class).findViewById(R.id.iv_qr_code);
        settle();
        assertNull(qr.getDrawable());
    }
}
