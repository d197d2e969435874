/*
 * Drives the OfflineMap screen over a fake two-city catalogue that is installed before each test
 * through MKOfflineMap.setCatalogue. The tests read the city list adapter and the latest dialog,
 * press buttons that are found by their label, and advance the main looper so that download
 * progress can show. They also swipe a local-map row with raw touch events to reveal its delete
 * menu. The static helpers only find views, build touch events and build catalogue records.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.norvedor.g1app.activity.OfflineMap;

/** Downloading an offline city map, and deleting it again with a swipe. */
public class OfflineMapTest extends AppTest {

    /**
     * Depth-first search through child order that returns the first Button whose text equals the
     * label, or null when no Button matches.
     */
    private static View button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                return v;
            }
            if (v instanceof ViewGroup) {
                View found = button((ViewGroup) v, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds an event whose down and event times are both now, with meta state 0, dispatches it,
     * and returns it to the MotionEvent pool with recycle.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * size is in bytes; the list shows it as a human-readable suffix.
     */
    private static MKOLSearchRecord city(int id, String name, int size) {
        MKOLSearchRecord city = new MKOLSearchRecord();
        city.cityID = id;
        city.cityName = name;
        city.size = size;
        return city;
    }

    @Before
    public void catalogue() {
        // 3 * 1024 * 1024 / 2 is 1572864 bytes and is listed as "1.5M"; 512 * 1024 is 524288 bytes
        // and is listed as "512K".
        MKOfflineMap.setCatalogue(city(131, "北京市", 3 * 1024 * 1024 / 2), city(257, "广州市", 512 * 1024));
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    @Test
    public void catalogueCityDownloadsToFullAndSearchFindsItByName() {
        ActivityController<OfflineMap> screen = Robolectric.buildActivity(OfflineMap.class).setup();
        OfflineMap act = screen.get();
        ListView cities = (ListView) act.findViewById(R.id.allcitylist);
        assertEquals("北京市(1.5M)", cities.getAdapter().getItem(0));
        assertEquals("广州市(512K)", cities.getAdapter().getItem(1));
        // Clicking a catalogue city opens a confirm dialog whose message is the bare city name,
        // without the size.
        shadowOf(cities).performItemClick(0);
        assertEquals("北京市", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick(); // 下载
        ListView local = (ListView) act.findViewById(R.id.localmaplist);
        // Three seconds of main-looper time is enough for the download to report 100% in the first
        // local-map row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("100%", ((TextView) local.getChildAt(0).findViewById(R.id.ratio)).getText().toString());
        // Clicking the same city again does not start a second download; a toast says it has
        // already been downloaded.
        shadowOf(cities).performItemClick(0);
        assertEquals("已经下载过了", ShadowToast.getTextOfLatestToast());

        ((TextView) act.findViewById(R.id.city)).setText("广州市");
        // Searching by exact name finds the catalogue city and opens the same confirm dialog with
        // its name.
        act.findViewById(R.id.search).performClick();
        assertEquals("广州市", dialogMessage());
        screen.destroy();
    }

    @Test
    public void startedCityIsListedAndSwipedAway() {
        OfflineMap act = Robolectric.buildActivity(OfflineMap.class).setup().get();
        ((TextView) act.findViewById(R.id.cityid)).setText("131");
        // With city id 131 typed in, the "开始" button starts that city's download, and idle() runs
        // the work it posted so that the local list appears.
        button((ViewGroup) act.findViewById(R.id.rlyt_offlinemap), "开始").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView local = (ListView) act.findViewById(R.id.localmaplist);
        assertEquals(View.VISIBLE, local.getVisibility());
        assertEquals(1, local.getAdapter().getCount());
        ViewGroup row = (ViewGroup) local.getChildAt(0);
        // Only idle() has run, with no looper time advanced, so progress is still "0%".
        assertEquals("0%", ((TextView) row.findViewById(R.id.ratio)).getText().toString());

        // The swipe runs along the vertical middle of the first row and starts 10 pixels inside
        // the list's right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float right = local.getWidth() - 10;
        touch(local, MotionEvent.ACTION_DOWN, right, y);
        // Twenty moves of 20 pixels each drag 400 pixels to the left, and the up event ends at the
        // same point.
        for (int dx = 20; dx <= 400; dx += 20) {
            touch(local, MotionEvent.ACTION_MOVE, right - dx, y);
        }
        touch(local, MotionEvent.ACTION_UP, right - 400, y);
        // The row's first child is its hidden menu; after the swipe it is visible with
        // translationX 0, meaning it is fully revealed, and its first child deletes the city.
        View menu = row.getChildAt(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(0f, menu.getTranslationX(), 0f);
        ((ViewGroup) menu).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, local.getAdapter().getCount());
    }

    @Test
    public void searchWithoutMatchShowsFailure() {
        OfflineMap act = Robolectric.buildActivity(OfflineMap.class).setup().get();
        ((TextView) act.findViewById(R.id.city)).setText("深圳");
        act.findViewById(R.id.search).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString().contains("搜索失败"));
    }
}
