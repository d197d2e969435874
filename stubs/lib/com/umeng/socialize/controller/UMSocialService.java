/*
 * Stand-in for com.umeng.socialize.controller.UMSocialService (Umeng social SDK, not served by any
 * registry). There is no network or platform client here: the share content set is kept, a share
 * reports "not authorised" (-101) and a sign-in reports an error to the app's listener, on the
 * main thread. No user data is ever made up.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
    /** Status the listeners get when nothing was authorised. */
    private static final int NOT_AUTHORISED = -101;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SocializeEntity entity = new SocializeEntity();
    private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
        shareMedia.put(content.getPlatform(), content);
    }

    /** The content last set for the platform, or null. */
    public BaseShareContent getShareMedia(SHARE_MEDIA media) {
        return shareMedia.get(media);
    }

    public void postShare(Activity activity, final SHARE_MEDIA media, final SocializeListeners.SnsPostListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(media, NOT_AUTHORISED, entity);
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA media, final SocializeListeners.UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                listener.onError(new SocializeException("no sign-in service for " + media + " in this build"), media);
            }
        });
    }

    /**
     * Never asks the platform: each call ends with status -101 and null info, unlike the SDK,
     * which fetches the user's data.
     */
    public void getPlatformInfo(Context context, SHARE_MEDIA media, final SocializeListeners.UMDataListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(NOT_AUTHORISED, null);
            }
        });
    }
}
