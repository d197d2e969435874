/*
 * Loads one platform's share content into a Umeng UMSocialService, with one method each for WeChat
 * moments, QQ, Qzone, WeChat friends and Sina Weibo. Each method builds that platform's content
 * object and passes it to setShareMedia; opening the share panel and posting are left to the
 * service.
 */
package com.norvedor.g1app.basefunc;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {
    static String productUrl = "http://shop.example/product.html";

    //微信分享到朋友圈
    public static void shareCircle(UMSocialService service, Activity mContext, Bitmap resimg, String shareTitle) {
        LogUtil.info2("ShareUtil", "initWXinCircleSharePic url:" + shareTitle);
        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(new UMImage(mContext, resimg));
        // Despite its name, shareTitle is set as the link the post opens, and the log labels it
        // url; no title or text is set for moments.
        circleMedia.setTargetUrl(shareTitle);
        service.setShareMedia(circleMedia);
    }

    //分享到QQ
    public static void shareQQ(UMSocialService service, Activity mContext, String shareTitle, String shareContent, Bitmap resimg, String url) {

        // QQ receives the text, title, bitmap image and link.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContent);//实际分享内容
        qqShareContent.setTitle(shareTitle);//实际分享的标题栏
        qqShareContent.setShareImage(new UMImage(mContext, resimg));
        qqShareContent.setTargetUrl(url);//跳转到 网络地址 http://
        service.setShareMedia(qqShareContent);


    }

    //分享到QQ空间
    public static void shareQZone(UMSocialService service, Activity mContext, String shareTitle, String shareContent, Bitmap resimg, String url) {
        LogUtil.info2("ShareUtil", "initQZoneShare title:" + shareTitle);
        // Qzone's text is a single space instead of shareContent, and its image is built from the
        // url string instead of the bitmap.
        QZoneShareContent qzone = new QZoneShareContent();
        //设置分享文字
        qzone.setShareContent(" ");
        //设置点击消息的跳转URL
        qzone.setTargetUrl(url);
        //设置分享内容的标题
        qzone.setTitle(shareTitle);
        //设置分享图片
        qzone.setShareImage(new UMImage(mContext, url));
        service.setShareMedia(qzone);

    }

    //微信分享给好友
    public static void shareWeixin(UMSocialService service, Activity mContext, String shareTitle, String shareContent, Bitmap resimg, String url) {
        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享图片
        weixinContent.setShareImage(new UMImage(mContext, resimg));
        // Only the bitmap image is set for WeChat friends.
        service.setShareMedia(weixinContent);

    }

    //分享到新浪微博
    public static void shareSina(UMSocialService service, Activity mContext, String shareTitle, String shareContent, Bitmap resimg, String url) {
        // Sina receives the text, title, link and bitmap image.
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(shareContent);
        sinaContent.setTitle(shareTitle);
        sinaContent.setTargetUrl(url);
        sinaContent.setShareImage(new UMImage(mContext, resimg));
        service.setShareMedia(sinaContent);


    }


}
