/*
 * Opens the social share panel for the app's download page, using the logo as a thumbnail, a fixed
 * title and description, and four share targets.
 */
package com.valdador.applibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valdador.applibrary.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    public static void shareApp(Context activity) {
        // The logo bitmap is decoded again on every call.
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_logo);
        UMImage thumb = new UMImage(activity, bmp);
        UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.valdador.yikao");
        web.setThumb(thumb);
        web.setTitle("示范题库-医学资格考试必备神器!");
        web.setDescription("一站式解决医学资格考试刷题、听课两大需求,用碎片化时间顺利高分通过考试。");
        // The cast requires callers to pass an Activity even though the parameter is a Context.
        // Any other Context throws ClassCastException.
        new ShareAction((Activity) activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ
                        , SHARE_MEDIA.QZONE
                        , SHARE_MEDIA.WEIXIN
                        , SHARE_MEDIA.WEIXIN_CIRCLE)
                .open();
    }
}
