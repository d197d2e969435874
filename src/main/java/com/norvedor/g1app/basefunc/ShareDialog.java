/*
 * Shows a dialog of share targets for the image a ShareHost supplies, then sends that image either
 * through the social SDK to a SHARE_MEDIA platform or to PublishedActivity for the in-app circle.
 * The constructor gets the SDK service, builds the dialog view with every button wired to onClick
 * and registers the platform handlers; both init steps call host.getActivity(), so the host must
 * be usable at construction. onClick routes each button to shareToPlatform or shareToCircle, and
 * platform posts report to ShareListener, which dismisses the dialog. The circle path also appends
 * the image to the static ShareState.albumList.
 */
package com.norvedor.g1app.basefunc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataAlbumInfos;
import com.norvedor.g1app.data.DataPiViUrl;
import com.norvedor.g1app.func.share.PublishedActivity;
import com.norvedor.g1app.func.share.ShareState;

import java.util.ArrayList;

public class ShareDialog implements View.OnClickListener {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Passed with every platform share from onClick, though only the QZONE and SINA paths use it.
     */
    private final String shareTitle = "Go baby mobile车载照片";
    /**
     * Package-private so ShareListener can reach the host's activity for its toast.
     */
    ShareHost host;

    /**
     * Kept as a field, unlike the other handlers, because shareToPlatform asks it whether the QQ
     * client is installed.
     */
    private UMQQSsoHandler qqHandler;

    private View dialogView;

    // Share
    Dialog dialog;
    /**
     * The same service is configured in initShareSdk and used for every post.
     */
    private UMSocialService socialService;
    /**
     * Set only through the two-argument constructor and passed to PublishedActivity as isCamera.
     */
    private boolean fromCamera = false;

    public ShareDialog(ShareHost host) {
        // Delegates with tag 0, so fromCamera stays false.
        this(host, 0);
    }

    /**
     * Constructor
     *
     * @param host Host
     * @param tag  1 = opened from camera
     */
    public ShareDialog(ShareHost host, int tag) {
        // Only tag 1 marks the dialog as opened from the camera; any other value leaves fromCamera
        // false.
        this.socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

        if (tag == 1) {
            fromCamera = true;
        }

        this.host = host;
        // host is assigned before both init calls because each calls host.getActivity();
        // initShareSdk also needs socialService from above.
        initDialogView();
        initShareSdk();
    }

    /**
     * Both QQ targets are refused with a toast when the QQ client is missing. Otherwise the
     * platform content is filled from the host and posted. With no bitmap from the host nothing is
     * posted and the dialog stays open.
     */
    private void shareToPlatform(SHARE_MEDIA medioType, String text, String title) {
        LogUtil.info2(tag, "share..");

        if ((medioType == SHARE_MEDIA.QQ || medioType == SHARE_MEDIA.QZONE)
                && (qqHandler != null && !qqHandler.isClientInstalled())) {
            AppUtils.showShortToast(host.getActivity(), "你还没有安装QQ");
            return;
        }
        if (host != null) {
            Bitmap bitMap = host.getBitmap2();
            String url = host.getImageUrl();

            if (bitMap != null) {
                // QQ and WEIXIN get only the bitmap, with empty title, text and target URL; QZONE
                // and SINA also get title, text and the host's image URL, and WEIXIN_CIRCLE gets
                // the bitmap and URL.
                if (medioType == SHARE_MEDIA.QQ) {
                    ShareUtil.shareQQ(socialService, host.getActivity(), "", "", bitMap, "");
                } else if (medioType == SHARE_MEDIA.QZONE) {
                    ShareUtil.shareQZone(socialService, host.getActivity(), title, text, bitMap, url);
                } else if (medioType == SHARE_MEDIA.WEIXIN) {
                    ShareUtil.shareWeixin(socialService, host.getActivity(), "", "", bitMap, "");
                } else if (medioType == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    ShareUtil.shareCircle(socialService, host.getActivity(), bitMap, url);
                } else if (medioType == SHARE_MEDIA.SINA) {
                    ShareUtil.shareSina(socialService, host.getActivity(), title, text, bitMap, url);
                }

                // Posts for the medioType just configured; ShareListener dismisses the dialog when
                // the post starts and reports an authorization failure.
                socialService.postShare(host.getActivity(), medioType,
                        new ShareListener(ShareDialog.this));
            }
        }
    }

    /**
     * 添加分享图片到ShareState
     */
    private void addToAlbum(DataPiViUrl map) {
        // Each call appends with no duplicate check, so sharing the same image twice adds two
        // entries to the shared static list.
        DataAlbumInfos albumInfo = new DataAlbumInfos();
        albumInfo.setmImageUrl(map.getmOriginUrl());
        albumInfo.setmThumbnailUrl(map.getmThumbnailUrl());

        // Add photo to the album list of ShareState
        ShareState.albumList.add(albumInfo);
    }

    // 初始化ShareSDK
    private void initShareSdk() {
        // 添加qq
        qqHandler = new UMQQSsoHandler(host.getActivity(),
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // qqHandler keeps its reference for the install check; the other handlers are registered
        // with the SDK and then dropped.
        qqHandler.setTargetUrl("http://www.umeng.com");
        qqHandler.addToSocialSDK();

        // 添加QQ空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(host.getActivity(),
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        UMWXHandler wxHandler = new UMWXHandler(host.getActivity(),
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxQuancirclHandler = new UMWXHandler(host.getActivity(),
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Same credentials as wxHandler; setToCircle(true) is the only difference between the two
        // Weixin handlers.
        wxQuancirclHandler.setToCircle(true);
        wxQuancirclHandler.addToSocialSDK();

        wxQuancirclHandler.setRefreshTokenAvailable(false);

        // 添加新浪SSO授权
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    private void initDialogView() {
        // The dialog and its layout both use the host's activity as context; the layout is
        // inflated without a parent and then set as the dialog's content.
        dialog = new Dialog(host.getActivity(), R.style.dialog_no_title);

        dialog.getWindow().setWindowAnimations(R.style.popup_anim);
        dialogView = LayoutInflater.from(host.getActivity()).inflate(
                R.layout.dialog_share, null);

        // Seven views, six share targets and the cancel text, all route their clicks to this
        // object's onClick.
        dialogView.findViewById(R.id.ll_share_WXinCircle).setOnClickListener(
                this);
        dialogView.findViewById(R.id.ll_share_QQ).setOnClickListener(this);
        dialogView.findViewById(R.id.ll_share_QZone).setOnClickListener(this);
        dialogView.findViewById(R.id.ll_share_WXin).setOnClickListener(this);
        dialogView.findViewById(R.id.ll_share_community).setOnClickListener(
                this);
        dialogView.findViewById(R.id.ll_share_Sina).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_share_cancle).setOnClickListener(this);

        dialog.setContentView(dialogView);
    }

    public void show2() {
        try {
            // Shows only when not already showing; any exception from show is caught and dropped,
            // so the caller carries on.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void dismiss() {
        try {
            // The isShowing guard makes repeated calls harmless, and exceptions are logged rather
            // than thrown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.error2(tag, e.toString());
        }
    }

    // 分享到圈子
    public void shareToCircle() {
        // Requires a non-empty image URL; otherwise only a toast appears and the dialog stays
        // open.
        LogUtil.info2(tag, "分享到圈子");

        if (TextUtils.isEmpty(host.getImageUrl())) {
            Toast.makeText(host.getActivity(), "该图片不支持分享到圈子", Toast.LENGTH_SHORT)
                    .show();
        } else {
            DataPiViUrl map = new DataPiViUrl();
            map.setmOriginUrl(host.getImageUrl());
            map.setmThumbnailUrl(host.getThumbnailUrl());

            if (dialog != null) {
                dialog.dismiss();
            }
            // 显示发布界面
            LogUtil.info2(tag, "showActDescription" + map.toString());
            Intent showActDescription = new Intent(host.getActivity(),
                    PublishedActivity.class);
            Bundle actDescription = new Bundle();

            // mFiles holds just one entry, the thumbnail URL, while the full image URL reaches the
            // album list through map.
            String selectedIcon = host.getThumbnailUrl();
            ArrayList<String> imageFiles = new ArrayList<String>();
            imageFiles.add(selectedIcon);
            LogUtil.info2(tag, "getImageFiles:" + imageFiles.toString());
            actDescription.putStringArrayList("mFiles", imageFiles);
            actDescription.putString("isClouds", "1");
            actDescription.putString("isCamera", fromCamera ? "1" : "0");
            addToAlbum(map);
            // imageUrlArray is sent empty, and isClouds is always "1".
            actDescription.putString("imageUrlArray", "");
            showActDescription.putExtras(actDescription);
            // 图片信息传入发布页面
            host.getActivity().startActivity(showActDescription);
        }
    }

    /**
     * 分享
     */
    @Override
    public void onClick(View v) {
        // Every platform button passes empty text and shareTitle; the circle button takes the
        // in-app publish path instead, and cancel only dismisses.
        switch (v.getId()) {
            case R.id.ll_share_community:// 圈子
                shareToCircle();
                break;

            case R.id.ll_share_WXinCircle:// 朋友圈
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, "", shareTitle);
                break;

            case R.id.ll_share_QZone:// QQ空间
                shareToPlatform(SHARE_MEDIA.QZONE, "", shareTitle);
                break;

            case R.id.ll_share_QQ:
                shareToPlatform(SHARE_MEDIA.QQ, "", shareTitle);
                break;

            case R.id.ll_share_Sina:
                shareToPlatform(SHARE_MEDIA.SINA, "", shareTitle);
                break;

            case R.id.ll_share_WXin:
                shareToPlatform(SHARE_MEDIA.WEIXIN, "", shareTitle);
                break;

            case R.id.tv_share_cancle:// 取消
                if (dialog != null)
                    dialog.dismiss();
                break;

            default:
                break;
        }
    }
}
