package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.activity.ActAlbumCar;
import com.norvedor.g1app.activity.ActAlbumXList;
import com.norvedor.g1app.activity.ActMediaPlayer;
import com.norvedor.g1app.activity.ActPhotosDetails;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.func.share.ShareState;
import com.sun.net.httpserver.HttpExchange;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * The camera's SD album (browse, open, download, delete), the cloud album and the photo viewer.
 * The camera is the stand-in CameraStub on 127.0.0.1:8080.
 */
public class AlbumTest extends AppTest {

    /**
     * Base URL of the camera server; every served list builds its file and thumbnail URLs from it,
     * so the app fetches them from the same local server that setup names as the camera host.
     */
    private static final String CAM = "http://127.0.0.1:8080/";
    /**
     * A one-entry video list; its realfilename "clip01" is the label the grid shows, and the tests
     * find the cell by that text.
     */
    private static final String CLIP = "[{\"minimage\":\"" + CAM + "clip01_s.jpg\",\"filename\":\"" + CAM
            + "clip01.mp4\",\"realfilename\":\"clip01\"}]";
    /**
     * Replaced in each setup and stopped after each test, so registered paths and recorded
     * requests never carry over between tests.
     */
    private CameraStub camera;
    /**
     * Set only by the cloud-album tests; it stays null otherwise, which is why stop checks it
     * before stopping it.
     */
    private ApiStub api;

    /**
     * The preferences are committed before onCreate runs again, so whatever onCreate reads from
     * them sees the loopback host and the user and car ids.
     */
    @Before
    public void cameraOnLoopback() throws Exception {
        app().getSharedPreferences("api_url", Context.MODE_PRIVATE).edit()
                .putString("camerahost", "127.0.0.1").commit();
        app().getSharedPreferences("shareprefer_main", Context.MODE_PRIVATE).edit()
                .putString("uid", "7").putString("car_imei", "860001").commit();
        app().onCreate();
        // Download tests assert that these files exist and check their length, so any copy left by
        // an earlier test has to be removed first.
        new File(DataCommon.Video_Path, "clip01.mp4").delete();
        new File(DataCommon.Video_Path, "v.mp4").delete();
        // albumList is static and outlives a test; the pick-mode test reads index 0 and needs only
        // its own choice there.
        ShareState.albumList.clear();
        camera = new CameraStub();
    }

    @After
    public void stop() throws IOException {
        // Stops the camera server started in setup; the ApiStub exists only in cloud tests and is
        // stopped just when present.
        camera.stop();
        if (api != null) {
            api.stop();
        }
    }

    /**
     * Sends the text as UTF-8 bytes, so JSON with non-ASCII characters reaches the app unchanged.
     */
    private void serve(String path, String text) throws IOException {
        camera.serve(path, text.getBytes("UTF-8"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the camera album and waits until the item named name is shown. */
    private Activity album(final String name) throws Exception {
        // setup() takes the activity through create, start and resume, which is what starts the
        // first list request; the wait then covers the reply arriving and the grid being filled.
        final Activity a = Robolectric.buildActivity(ActAlbumCar.class).setup().get();
        until("item " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item(a, name) != null;
            }
        });
        return a;
    }

    /** The picture view (iv_pic) of the grid item whose name text is name, or null. */
    private static View item(Activity a, String name) {
        View label = find(a.getWindow().getDecorView(), name);
        for (View v = label; v != null; v = (View) v.getParent()) {
            if (v.findViewById(R.id.iv_pic) != null) {
                return v.findViewById(R.id.iv_pic);
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        // Depth-first search in child order; only TextViews with the item label id and exactly
        // equal text match, and the first match found wins.
        if (v instanceof TextView && v.getId() == R.id.item_image_tv && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** "编辑" and then a menu entry. */
    private static void menu(Activity a, int entry) {
        // The edit button opens a popup menu, read back as the latest popup window; idling the
        // main looper afterwards runs any work the chosen entry posted.
        a.findViewById(R.id.tv_album_car_edit_mode).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseVideosThenPhotos() throws Exception {
        // Both lists are registered before the activity is built, so the photo list is ready when
        // the tab switches.
        serve("/webserver", CLIP);
        serve("/photoserver", "[{\"minimage\":\"\",\"filename\":\"" + CAM + "pic01.jpg\",\"realfilename\":\"pic01\"}]");
        Activity a = album("clip01");
        // The video list is asked for first, page 1; the request list is printed if the assertion
        // fails.
        assertTrue(camera.requests.toString(), camera.requests.contains("/webserver?filepage=1"));
        // The right title tab switches to photos; once the photo page shows, the video cell must
        // no longer be in the view tree.
        a.findViewById(R.id.rb_title_right).performClick();
        until("photo page", () -> item(a, "pic01") != null);
        assertTrue(camera.requests.contains("/photoserver?filepage=1"));
        assertNull(item(a, "clip01"));
    }

    @Test
    public void tapPhotoOpensViewerAndVideoOpensPlayer() throws Exception {
        // Appends a photo entry to the one-video list, so one grid holds one item of each kind.
        serve("/webserver", CLIP.replace("]", ",{\"minimage\":\"\",\"filename\":\"" + CAM
                + "pic01.jpg\",\"realfilename\":\"pic01\"}]"));
        Activity a = album("pic01");
        item(a, "pic01").performClick();
        // getNextStartedActivity takes started intents in order, so the first one comes from the
        // photo tap and the second from the video tap.
        Intent viewer = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActPhotosDetails.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the item as a JSON string extra, which must contain the photo's full
        // URL.
        assertTrue(viewer.getStringExtra("data"), viewer.getStringExtra("data").contains(CAM + "pic01.jpg"));
        item(a, "clip01").performClick();
        Intent player = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActMediaPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(CAM + "clip01.mp4", player.getStringExtra("videoSource"));
    }

    @Test
    public void emptyListShowsHintAndCameraErrorAsksToRetry() throws Exception {
        serve("/webserver", "[]");
        // Built without album() because an empty list never shows an item to wait for.
        Activity a = Robolectric.buildActivity(ActAlbumCar.class).setup().get();
        final TextView hint = (TextView) a.findViewById(R.id.tv_album_car__norecode);
        until("empty hint", () -> {
            // Idling the main looper by 100 ms on each check runs delayed UI work that posts the
            // empty-list hint.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return hint.getVisibility() == View.VISIBLE && "暂无视频列表".equals(hint.getText().toString());
        });
        // Only /webserver is registered, so the photo list request gets no list and the app has to
        // show its retry toast.
        a.findViewById(R.id.rb_title_right).performClick(); // the camera has no photo list: 404
        until("retry toast", () -> "请求超时，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Download mode, pick the item, download icon; returns the download dialog. */
    private static Dialog download(Activity a, String name) {
        // Puts the album in download mode, selects the cell, then taps the download icon; the
        // dialog that opens is the latest one.
        menu(a, R.id.tv_download);
        item(a, name).performClick();
        a.findViewById(R.id.iv_album_car_download_photo).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadSavesToPhoneAndFinishKeepsTheFile() throws Exception {
        // The clip body is 10 bytes, the length checked once the file is saved.
        serve("/webserver", CLIP);
        serve("/clip01.mp4", "0123456789");
        final Activity a = album("clip01");
        final File saved = new File(DataCommon.Video_Path, "clip01.mp4");
        // no free space: refused, nothing kept
        download(a, "clip01");
        // Before any storage figures are registered for external storage the app refuses the
        // download, shows the low-storage text in its dialog and removes the partial file.
        until("low storage message", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_toast) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_toast)).getText().toString()
                .startsWith("当前手机存储空间不足"));
        until("partial file removed", () -> !saved.exists());

        // Registers 1000 total, free and available blocks for external storage, so the second
        // attempt gets past the space check.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // After the refusal the list is built again, so the cell has to reappear before it can be
        // picked a second time.
        until("list reloaded", () -> item(a, "clip01") != null);
        Dialog dialog = download(a, "clip01");
        until("saved", () -> "已下载到相册".equals(ShadowToast.getTextOfLatestToast()));
        // Matches the 10 bytes served for /clip01.mp4.
        assertEquals(10, saved.length());
        TextView back = (TextView) dialog.findViewById(R.id.tv_sddownload_back);
        assertEquals("完成", back.getText().toString());
        // Tapping the finish label closes the dialog; the asserts that follow show the downloaded
        // file is kept.
        back.performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(saved.exists());
    }

    private static void confirm() {
        // Presses the right-hand button of the newest dialog, the one that accepts the prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
    }

    @Test
    public void deleteOnCameraRemovesItemOnlyWhenCameraAgrees() throws Exception {
        serve("/webserver", CLIP);
        serve("/deletefile", "{\"state\":0}");
        Activity a = album("clip01");
        menu(a, R.id.tv_delete);
        item(a, "clip01").performClick();
        a.findViewById(R.id.iv_album_car_delete_photo).performClick();
        confirm();
        until("refused", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(item(a, "clip01"));

        // Registering the path again changes the reply; the second delete reuses delete mode and
        // the selection made earlier, with no new menu or cell tap.
        serve("/deletefile", "{\"state\":1}");
        a.findViewById(R.id.iv_album_car_delete_photo).performClick();
        confirm();
        until("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The last request names the file as a JSON array holding the last path segment of the
        // item's filename URL.
        assertEquals("/deletefile?filename=[\"clip01.mp4\"]", camera.requests.get(camera.requests.size() - 1));
        assertNull(item(a, "clip01"));
    }

    /** An API stand-in that answers every photo page after the first one given with the reply. */
    private static ApiStub laterPhotoPages(final String reply) throws IOException {
        // After the base handler answers a request, the getPhotoInfo answer is set again, so every
        // later call gets reply while the first answer is given separately by the caller.
        return pointAt(new ApiStub() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                super.handle(ex);
                answer("getPhotoInfo", reply);
            }
        });
    }

    private static String photo(String id, long time) {
        // Builds one cloud photo entry: id, full and thumbnail URLs under the camera base, type
        // "0", and dateTime.time in milliseconds, which the list groups by day.
        return "{\"id\":\"" + id + "\",\"url\":\"" + CAM + id + ".jpg\",\"thumbnailUrl\":\"" + CAM + id
                + "_s.jpg\",\"type\":\"0\",\"dateTime\":{\"time\":" + time + "}}";
    }

    @Test
    public void cloudAlbumGroupsByDayAndDeletes() throws Exception {
        // An empty data list is the answer to page 2 and later, so the list stops after the first
        // page.
        api = laterPhotoPages("{\"result\":\"1\",\"data\":[]}"); // no page 2
        // 2016-03-01 12:00 and 13:00 UTC, 2016-03-02 12:00 UTC
        api.answer("getPhotoInfo", "{\"result\":\"1\",\"data\":[" + photo("p1", 1456833600000L) + ","
                + photo("p2", 1456837200000L) + "," + photo("p3", 1456920000000L) + "]}");
        // publish "101" opens the list in the mode with edit and delete; the pick-mode test uses
        // "100".
        Activity a = Robolectric.buildActivity(ActAlbumXList.class, new Intent().putExtra("publish", "101")).setup().get();
        ApiStub.Call call = await(api, "getPhotoInfo");
        // The key sent is the car_imei written in setup.
        assertEquals("860001", call.params.get("key"));
        assertEquals("1", call.params.get("page"));
        StickyGridHeadersGridView grid = (StickyGridHeadersGridView) a.findViewById(R.id.ptf_lv_album_list);
        StickyGridHeadersBaseAdapter shown = ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
        // p2 is 3,600,000 ms (one hour) after p1 and p3 is 86,400,000 ms (one day) after p1, so
        // the first two share a header and the grid shows two headers holding 2 and 1 items.
        assertEquals(2, shown.getNumHeaders());
        assertEquals(2, shown.getCountForHeader(0));
        assertEquals(1, shown.getCountForHeader(1));
        assertEquals("2016年03月01日", ((TextView) shown.getHeaderView(0, null, grid).findViewById(R.id.header)).getText().toString());

        a.findViewById(R.id.edit_mode).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        // findViewById returns the first image in the grid, which is p1.
        grid.findViewById(R.id.image).performClick();
        a.findViewById(R.id.delete_photo).performClick();
        confirm();
        // fileId is the chosen ids joined with a trailing comma, here one id giving "p1,".
        assertEquals("p1,", await(api, "deletePhotoInfo").params.get("fileId"));
        // The deleted item is removed locally, leaving two items with one under the first header.
        assertEquals(2, shown.getCount());
        assertEquals(1, shown.getCountForHeader(0));
    }

    @Test
    public void cloudAlbumAsksAgainAfterAFailedPage() throws Exception {
        // Page 2 and later fail with result -1, and the message text from the reply is what the
        // toast shows.
        api = laterPhotoPages("{\"result\":\"-1\",\"message\":\"服务器繁忙\",\"data\":{}}");
        api.answer("getPhotoInfo", "{\"result\":\"1\",\"data\":[" + photo("p1", 1456833600000L) + "]}");
        ActivityController<ActAlbumXList> list = Robolectric.buildActivity(ActAlbumXList.class,
                new Intent().putExtra("publish", "101")).setup();
        until("page 2 refused", () -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1100); // the list asks at most once a second
        // Requesting layout makes the grid lay out again, which is what leads the list to ask for
        // the next page.
        list.get().findViewById(R.id.ptf_lv_album_list).requestLayout();
        // More than two calls means page 1, the refused page 2 and at least one more request, and
        // the newest has to ask for page 2 again.
        until("page 2 asked again", () -> api.calls.size() > 2 && "2".equals(api.calls.get(api.calls.size() - 1).params.get("page")));
        // The controller is torn down here so the list stops asking once the test ends.
        list.pause().stop().destroy();
    }

    @Test
    public void cloudAlbumPickModeReturnsTheChoice() throws Exception {
        api = apiStub();
        api.answer("getPhotoInfo", "{\"result\":\"1\",\"data\":[" + photo("p1", 1456833600000L) + "]}");
        Activity a = Robolectric.buildActivity(ActAlbumXList.class, new Intent().putExtra("publish", "100")).setup().get();
        await(api, "getPhotoInfo");
        // In pick mode a tap on the image selects it, and the share button then returns the
        // choice.
        a.findViewById(R.id.ptf_lv_album_list).findViewById(R.id.image).performClick();
        a.findViewById(R.id.share_photo).performClick();
        // The caller is told through the result intent that the choice comes from the cloud album,
        // while the chosen photo itself goes into the shared static list.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("isClouds"));
        assertEquals("p1", ShareState.albumList.get(0).getmImageId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void viewerDownloadsAVideoOnce() throws Exception {
        // The 10-byte body is the length checked once the viewer saves the video.
        serve("/v.mp4", "0123456789");
        Intent intent = new Intent().putExtra("position", 0)
                .putExtra("data", "[{\"mImageUrl\":\"" + CAM + "v.mp4\",\"mThumbnailUrl\":\"\"}]");
        Activity a = Robolectric.buildActivity(ActPhotosDetails.class, intent).setup().get();
        View button = a.findViewById(R.id.iv_photodetail_download);
        // The download button is shown for this item, whose URL ends in .mp4; the photo test below
        // sees it hidden.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        until("saved", () -> "已下载到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, new File(DataCommon.Video_Path, "v.mp4").length());
        // The second tap is answered at once with the already-downloaded toast, without waiting
        // for another download.
        button.performClick();
        assertEquals("已下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerShowsIndexAndLoadsThePhoto() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The image loader has to decode real bytes, so an 8x8 RGB image is encoded as JPEG and
        // served as both the full image and the thumbnail.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        camera.serve("/a.jpg", jpeg.toByteArray());
        camera.serve("/a_s.jpg", jpeg.toByteArray());
        Intent intent = new Intent().putExtra("position", 0).putExtra("data",
                "[{\"mImageUrl\":\"" + CAM + "a.jpg\",\"mThumbnailUrl\":\"" + CAM + "a_s.jpg\"}]");
        final Activity a = Robolectric.buildActivity(ActPhotosDetails.class, intent).setup().get();
        // The index label is one-based over the list: position 0 in a one-item list reads "1/1".
        assertEquals("1/1", ((TextView) a.findViewById(R.id.tv_photodetail_index)).getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_photodetail_download).getVisibility());
        // The progress bar is hidden once loading finishes, and the first child of item_photo then
        // holds a decoded bitmap.
        until("photo loaded", () -> a.findViewById(R.id.pb_showphoto).getVisibility() == View.GONE);
        assertTrue(camera.requests.toString(), camera.requests.contains("/a.jpg"));
        ImageView photo = (ImageView) ((ViewGroup) a.findViewById(R.id.item_photo)).getChildAt(0);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
    }
}
