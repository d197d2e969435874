/*
 * Handles ActWifiCamera events by message code. Code 2 resets state through resetState, 3 saves a
 * snapshot of the live video to the album, 12 drives the countdown, 112 clears isActive, and 4
 * sets the cache-loading state. The activity is held through a weak reference, so messages that
 * arrive after it has been collected are dropped.
 */
package com.norvedor.g1app.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.LogUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

class WifiCameraHandler extends Handler {
    private WeakReference<ActWifiCamera> cameraRef;

    public WifiCameraHandler(ActWifiCamera activity) {
        this.cameraRef = new WeakReference<ActWifiCamera>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ActWifiCamera activity = cameraRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 2:
                    LogUtil.info2("ActWifiCamera", "重新再拨");
                    activity.resetState();
                    break;
                case 3:
                    LogUtil.info2("ActWifiCamera", "直连截图。。。。。。。");
                    boolean sdcardExist = activity.isSdCardMounted();
                    Date now = new Date();
                    // The file name is this timestamp plus ".jpg"; the milliseconds keep names
                    // apart for snapshots taken within the same second.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSSS");
                    String date = format.format(now);//获得时间
                    LogUtil.info2("ActWifiCamera", "sdcardExist=" + sdcardExist);
                    Bitmap bitmap = activity.videoView.takeSnapshot();
                    // A null snapshot saves nothing.
                    if (bitmap != null) {
                        FileUtil.saveBitmapToAlbum(activity, date + ".jpg", bitmap, true);
                    }
                    break;
                case 12:
                    // Countdown tick: when it has run out, play stops through onPause; otherwise the next
                    // second is shown.
                    if (activity.countdown <= 0) {
                        activity.onPause();
                    } else {
                        activity.updateCountdown();
                    }
                    break;
                case 112:
                    activity.isActive = false;
                    LogUtil.info2("ActWifiCamera", "mIsCheckWifiAPing   =" + activity.isActive);
                    break;
                case 4:
                    // msg.obj is read through its string form, so Boolean.TRUE or the text "true"
                    // in any letter case turns loading on, and anything else, null included, turns
                    // it off.
                    activity.setCacheLoading(Boolean.parseBoolean(String.valueOf(msg.obj)));
                    break;
                default:
                    break;
            }
        }
    }

}
