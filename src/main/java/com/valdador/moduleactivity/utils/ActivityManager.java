/*
 * Sends the user to the destination an ActivityInfo describes, chosen by its numeric type, then
 * records the click as an analytics event tagged with the caller's event name. HomeDataModel and
 * SplashDataModel route their taps through here.
 */
package com.valdador.moduleactivity.utils;

import android.content.Context;

import com.valdador.applibrary.constants.MobEventConstants;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.utils.MeiQiaUtils;
import com.valdador.moduleactivity.R;
import com.valdador.moduleactivity.entity.ActivityInfo;
import com.valdador.moduleumeng.utils.UMengHelper;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;

public class ActivityManager {

    /**
     * content is read differently per type: a web page path for type 2, a course id for type 5, a
     * chat prefix for type 7; the other types ignore it.
     */
    public static void gotoActivityInfo(Context context, ActivityInfo info, String umengEvent) {
        int type = info.getType();
        String content = info.getContent();
        // When checkLoginGoto returns false nothing opens and no event is logged.
        if (UserInfoManager.getInstance().checkLoginGoto(context)) {
            switch (type) {
                //1====系统活动
                case 1:
                    // Type 1, like any unlisted type, opens nothing, yet still reaches the click
                    // event below.
                    break;
                //2====用户自定义
                case 2:
                    ActivityUtils.init(context, ModelActivity.class)
                            .putIntent("WEBURLPATH", content)
                            .putIntent("FILENAMEMODEL", R.raw.custom_webview)
                            .start();
                    break;
                //3====网销课程
                case 3:
                    ActivityUtils.init(context, MultiPageModelActivity.class)
                            .putIntent("TITLENAMEMODEL", "网销课程")
                            .putIntent("FILERAWNAMEMODEL", "course_content")
                            .start();
                    break;
                //4====小直播课课程
                case 4:
                    ActivityUtils.init(context, ListModelActivity.class)
                            .putIntent("FILERAWNAMEMODEL", "small_course").start();
                    break;
                //5====网销课程详情
                case 5:
                    ActivityUtils.init(context, MultiPageModelActivity.class)
                            .putIntent("FILERAWNAMEMODEL", "course_detail_content")
                            .putIntent("courseId", Integer.parseInt(content))
                            .start();
                    break;
                //6====小直播课课程直接进入报名
                case 6:
                    ActivityUtils.init(context, ModelActivity.class)
                            .putIntent("FILERAWNAMEMODEL", "apply_ftf_class_detail")
                            .start();
                    break;
                //7====通过美洽进行联系系统客服
                case 7:
                    // The chat call receives content joined to the event name with an underscore,
                    // e.g. "12" and "home" give "12_home".
                    MeiQiaUtils.startMeiChat(context, content + "_" + umengEvent, "");
                    break;
            }
            UMengHelper.onMobclickAgentEvent(MobEventConstants.ACTIVITY_CLICK_EVENT, context, umengEvent);
        }
    }
}
