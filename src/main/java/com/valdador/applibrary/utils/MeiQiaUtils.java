/*
 * Sets the chat SDK's title-bar colors and back icon, then initializes the SDK with the app key;
 * the UI fields are static and are assigned before initialization. startMeiChat builds a map of
 * client info from the signed-in user, an optional course name, and the source under "comment",
 * and then starts the chat activity.
 */
package com.valdador.applibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.valdador.applibrary.R;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;

import java.util.HashMap;

public class MeiQiaUtils {
    private static final String MEIQIA_APPKEY = "YOUR_MEIQIA_APPKEY";

    public static void init(Context context) {
        //初始化自定义UI，所有属性都可以自定义
        //标题栏背景资源id
        MQConfig.ui.titleBackgroundResId = R.color.titleBarColor;
        //标题栏标题字体颜色资源id
        MQConfig.ui.titleTextColorResId = android.R.color.white;

        //返回箭头图标资源id
        MQConfig.ui.backArrowIconResId = R.mipmap.ic_bar_back;

        //初始化SDK
        MQConfig.init(context, MEIQIA_APPKEY, new OnInitCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /***
     * 进入美洽聊天界面
     *
     * @param context
     */
    public static void startMeiChat(Context context, String source, String courseName) {
        HashMap<String, String> map = new HashMap<>();
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        MQIntentBuilder meiqiaBuilder = new MQIntentBuilder(context);
        // With no signed-in user, no customized id is set and the map holds only the course name
        // and the comment entry.
        if (userInfo != null) {
            String uid = String.valueOf(userInfo.getUid());
            map.put("昵称", userInfo.getNickname());
            map.put("用户ID", uid);
            map.put("用户分类", userInfo.getCategoryName());
            // The customized id is the same uid string that is stored under the user-id key.
            meiqiaBuilder.setCustomizedId(String.valueOf(userInfo.getUid()));
        }

        if (!TextUtils.isEmpty(courseName)) {
            map.put("课程名称", courseName);
        }
        //评论来自哪里
        map.put("comment", source);
        Intent buildIntent = meiqiaBuilder
                .setClientInfo(map)
                .build();
        context.startActivity(buildIntent);
    }
}
