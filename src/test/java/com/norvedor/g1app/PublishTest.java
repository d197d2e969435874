/*
 * Tests the post publishing screen. setUp saves a user id and stages one small file as the
 * selected photo through the static ShareState lists, then each test types text and taps send. A
 * good send must hex-encode the text, upload the file under its own name, finish with RESULT_OK
 * and empty the shared selection. An empty send or a server refusal must leave the page open with
 * its photo still in place.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.share.Bimp;
import com.norvedor.g1app.func.share.PublishedActivity;
import com.norvedor.g1app.func.share.ShareState;

/** Publishing a post with text and a phone photo. */
public class PublishTest extends AppTest {

    private static final String PATH = "/ibs_frame/ibs/addCircleInfo";
    private ApiStub api;
    private File photo;

    @Before
    public void setUp() throws Exception {
        SharePreferUtil.putString(RuntimeEnvironment.getApplication(), "shareprefer_main", "uid", "u1");
        api = apiStub();
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // The file body is plain text, so the uploaded part can be compared as a string below.
        out.write("fakejpgbytes".getBytes());
        out.close();
        // The ShareState lists are static and outlive each test, so they are cleared before the
        // one photo path is added.
        ShareState.selectedPaths.clear();
        ShareState.albumList.clear();
        ShareState.selectedPaths.add(photo.getPath());
    }

    @After
    public void stop() {
        api.stop();
    }

    /**
     * The text is set after setup, so the screen has already picked up the staged photo.
     */
    private Activity open(String text) {
        ActivityController<PublishedActivity> c = Robolectric.buildActivity(PublishedActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.et_published_content)).setText(text);
        return c.get();
    }

    @Test
    public void publishTextWithPhoto() {
        Activity a = open("Sunny drive");
        // The one staged path shows up in Bimp.drr once the screen has been set up.
        assertEquals(1, Bimp.drr.size());
        api.answer(PATH, "{\"result\":\"1\"}");
        a.findViewById(R.id.tv_published_send).performClick();
        ApiStub.Call call = await(api, PATH);
        // The content is sent as the hex form of the text's bytes, as DesCipher.bytesToHex
        // produces it.
        assertEquals(DesCipher.bytesToHex("Sunny drive".getBytes()), call.params.get("content"));
        assertEquals("u1", call.params.get("userId"));
        assertEquals("fakejpgbytes", call.files.get("road.jpg"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(Bimp.drr.isEmpty());
        assertTrue(ShareState.selectedPaths.isEmpty());
    }

    @Test
    public void nothingToSendOrServerRefusalKeepsThePage() {
        // With no photo and text that is only spaces, the send is refused locally. The path is
        // added back for the second half of the test.
        ShareState.selectedPaths.clear();
        Activity a = open("  ");
        a.findViewById(R.id.tv_published_send).performClick();
        settle();
        assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast());
        // names() is passed as the failure message, so a failing assert lists the calls that were
        // made.
        assertFalse(api.names(), api.names().contains(PATH));

        ShareState.selectedPaths.add(photo.getPath());
        a = open("Rainy");
        // A result of -1 is a refusal: the page stays open and keeps its one photo.
        api.answer(PATH, "{\"result\":\"-1\",\"message\":\"busy\",\"data\":{}}");
        a.findViewById(R.id.tv_published_send).performClick();
        await(api, PATH);
        assertFalse(a.isFinishing());
        assertEquals(1, Bimp.drr.size());
    }
}
