package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvedor.g1app.activity.OfflineMap;

/** Area D: downloading an offline city map, and deleting it again with a swipe. */
public class OfflineMapTest extends AppTest {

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

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void startedCityIsListedAndSwipedAway() {
        OfflineMap act = Robolectric.buildActivity(OfflineMap.class).setup().get();
        ((TextView) act.findViewById(R.id.cityid)).setText("131");
        button((ViewGroup) act.findViewById(R.id.rlyt_offlinemap), "开始").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView local = (ListView) act.findViewById(R.id.localmaplist);
        assertEquals(View.VISIBLE, local.getVisibility());
        assertEquals(1, local.getAdapter().getCount());
        ViewGroup row = (ViewGroup) local.getChildAt(0);
        assertEquals("0%", ((TextView) row.findViewById(R.id.ratio)).getText().toString());

        float y = row.getTop() + row.getHeight() / 2f;
        float right = local.getWidth() - 10;
        touch(local, MotionEvent.ACTION_DOWN, right, y);
        for (int dx = 20; dx <= 400; dx += 20) {
            touch(local, MotionEvent.ACTION_MOVE, right - dx, y);
        }
        touch(local, MotionEvent.ACTION_UP, right - 400, y);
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
