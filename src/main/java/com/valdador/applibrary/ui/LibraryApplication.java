package com.valdador.applibrary.ui;

import android.app.Application;

import com.pelroria.commonlibrary.ModelDrivenConfigure;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.txvideo.utils.VideoManager;
import com.pelroria.umengpushlibrary.utils.UmengPushUtil;
import com.umeng.socialize.PlatformConfig;
import com.valdador.applibrary.ui.config.AppOverallConfig;
import com.valdador.applibrary.utils.BuglyHelper;
import com.valdador.applibrary.utils.MeiQiaUtils;

/**
 * The app's Application. It sets up the model engine with the app's global config, then the
 * video seek cache, Umeng share/login and analytics, push, MeiQia chat and Bugly.
 */
public class LibraryApplication extends Application {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    private static LibraryApplication instance;

    public static LibraryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the helpers below reach the application through getInstance.
        instance = this;

        // Model engine: its Application and the app's global request/view hooks.
        ModelDrivenConfigure.getInstance().init(this);
        CommonConfig.getInstance().setOverallExtend(new AppOverallConfig());

        VideoManager.getInstance().init(this);

        // Umeng share/login platform keys.
        PlatformConfig.setWeixin(WECHAT_APP_ID, WECHAT_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);

        // Push, which also initialises the Umeng common SDK (analytics) with the push secret: the
        // listener and the keys come from the push config file.
        UmengPushUtil.getInstance().init(this);

        MeiQiaUtils.init(this);
        BuglyHelper.initBugly();
    }
}
