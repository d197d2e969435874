/*
 * Replacement for com.statusbar.util.StatusBarCompat (not served by any registry): a small working
 * version written from the app's calls. On API 21+ it colours the status bar through
 * Window.setStatusBarColor; below that it does nothing.
 */
package com.statusbar.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class StatusBarCompat {
    private static final int LAYOUT_FLAGS =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /** Status bar colour each window had before setTranslucent, for restore. */
    private static final Map<Window, Integer> savedColors = new WeakHashMap<Window, Integer>();

    /**
     * Makes the status bar see-through: the given colour, or transparent when color is null.
     * With layoutUnder the content is also laid out under the bar.
     */
    public static void setTranslucent(Activity activity, boolean layoutUnder, Integer color) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        if (!savedColors.containsKey(window)) {
            savedColors.put(window, window.getStatusBarColor());
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color == null ? Color.TRANSPARENT : color);
        if (layoutUnder) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | LAYOUT_FLAGS);
        }
    }

    /**
     * Gives the status bar back the given colour, or the one it had before setTranslucent when
     * color is null. With clearLayout the content stops being laid out under the bar.
     */
    public static void restore(Activity activity, boolean clearLayout, Integer color) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        Integer saved = savedColors.remove(window);
        if (color != null) {
            window.setStatusBarColor(color);
        } else if (saved != null) {
            window.setStatusBarColor(saved);
        }
        if (clearLayout) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~LAYOUT_FLAGS);
        }
    }
}
