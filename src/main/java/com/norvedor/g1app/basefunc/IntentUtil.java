/*
 * Navigation helpers that build Intents for the app's screens, attach the extras each target reads
 * by key, and start them. Several first broadcast the plain "finish" action before launching the
 * main or login screen. goOffline also clears the stored online flag and stops the Netty service.
 * The two methods that take a Context add FLAG_ACTIVITY_NEW_TASK, which Android requires when
 * starting an activity from a non-Activity context.
 */
package com.norvedor.g1app.basefunc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActCapture;
import com.norvedor.g1app.activity.ActLogin;
import com.norvedor.g1app.activity.ActMediaPlayer;
import com.norvedor.g1app.activity.ActOffline;
import com.norvedor.g1app.activity.ActOrderDetail;
import com.norvedor.g1app.basefunc.netty.NettyManager;
import com.norvedor.g1app.data.VideoBean;
import com.norvedor.g1app.fragment.FrgActMain;

import java.io.Serializable;
import java.util.List;

public class IntentUtil
{
    /**
     * Sends the "finish" broadcast, then starts FrgActMain; this activity itself is not finished
     * here.
     */
    public static void returnToMain(Activity activity)
    {
        activity.sendBroadcast(new Intent("finish"));
        activity.startActivity(new Intent(activity, FrgActMain.class));
    }

    public static void openCapture(Activity activity)
    {
        // A null activity is ignored. Otherwise ActCapture receives isFromAddDevice=true and
        // isFromAddDevicestate=1.
        if(activity!=null)
        {
            Intent intent = new Intent(activity, ActCapture.class);
            intent.putExtra("isFromAddDevice", true);
            intent.putExtra("isFromAddDevicestate", 1);
            activity.startActivity(intent);
        }

    }
    public static void returnToMainAndStart(Activity activity,boolean isStartApp)
    {
        activity.sendBroadcast(new Intent("finish"));
        Intent intent = new Intent(activity, FrgActMain.class);
        // Same as returnToMain, plus the startapp flag for FrgActMain to read.
        intent.putExtra("startapp",isStartApp);
        activity.startActivity(intent);
    }

    /**
     * Unlike goToLoginWithPhone, this sends no broadcast and finishes only the current activity.
     */
    public static void goToLogin(Activity activity)
    {
        activity.startActivity(new Intent(activity, ActLogin.class));
        activity.finish();
    }

    public static void goToLoginWithPhone(Activity activity,String phone)
    {
        LogUtil.info2("IntentUtil","退出所有界面，回到登入界面");
        activity.sendBroadcast(new Intent("finish"));
        Intent intent = new Intent(activity, ActLogin.class);
        // The number travels as the "phone" extra; the current activity is not finished directly.
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }


    public static void playVideoList(Activity activity, String title, List<VideoBean> playList, int position, boolean isDirect)
    {
        LogUtil.info2("IntentUtil", "播放视频界面");
        Intent ite = new Intent(activity, ActMediaPlayer.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoSource", title);
        bundle.putInt("position", position);
        bundle.putBoolean("isneeddownload",isDirect);
        // The cast throws if the list's implementation is not Serializable, and every VideoBean
        // must be serializable for the Bundle to be written.
        bundle.putSerializable("playlist", (Serializable) playList);
        ite.putExtras(bundle);
        activity.startActivity(ite);
        // Fades the player in with alpha_in and uses no exit animation for the current screen.
        activity.overridePendingTransition(R.anim.alpha_in, 0);
    }
    public static void playVideo(Activity activity, String title, boolean isdownload, boolean isreplay)
    {
        LogUtil.info2("IntentUtil", "播放视频界面");
        Intent intent = new Intent(activity, ActMediaPlayer.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoSource",title);
        bundle.putBoolean("isneeddownload",isdownload);
        bundle.putBoolean("isneedreplay",isreplay);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_in, 0);
    }
    public static void goOffline(Context context)
    {
        LogUtil.info2("IntentUtil", "4047下线通知");
        Intent intent = new Intent(context, ActOffline.class);
        // NEW_TASK lets this run from a service or another non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // After the offline screen is requested, the stored user_online flag is set to false and
        // the Netty service is stopped.
        SharePreferUtil.putBoolean(context, "shareprefer_main", "user_online", false);
        NettyManager.stopNettyService(context);
    }
    public static void openOrderDetail(Context context, String name,String money, String create_time,String phone,String  pay_object,String  nonce_str,String prepay_id,
                                       int source,String  payStutus,String order_id,String url)
    {
        // Each order field goes into an extra keyed by its parameter name exactly as spelled, so
        // ActOrderDetail must read the same strings.
        Intent intent = new Intent(context, ActOrderDetail.class);
        intent.putExtra("money", money);
        intent.putExtra("create_time", create_time);
        intent.putExtra("payStutus",payStutus);
        intent.putExtra("phone", phone);
        intent.putExtra("pay_object",pay_object);
        intent.putExtra("name", name);
        intent.putExtra("source", source);
        intent.putExtra("order_id", order_id);
        intent.putExtra("nonce_str", nonce_str);
        intent.putExtra("prepay_id",prepay_id);
        intent.putExtra("url",url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
