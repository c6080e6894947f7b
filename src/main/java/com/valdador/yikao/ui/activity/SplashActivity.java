/*
 * Shows the launch screen and, once the splash model calls showNextActivity, chooses the next
 * screen and then finishes itself. initData registers this activity as the listener of a
 * SplashDataModel built on the image and countdown views. On a stored guide version below 1 the
 * guide page opens; otherwise gotoMainPage(boolean) applies login rules. Analytics page timing is
 * started in onResume and paused in onPause.
 */
package com.valdador.yikao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.ui.activity.base.BaseActivity;
import com.valdador.moduleactivity.viewmodel.SplashDataModel;
import com.valdador.moduleumeng.utils.UMengHelper;
import com.valdador.yikao.R;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity implements SplashDataModel.OnSplashListener {

    //启动页倒计数
    private TextView jumpView;
    //启动页图片
    private ImageView splashImgView;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        jumpView = findViewById(R.id.id_splash_jump_view);
        splashImgView = findViewById(R.id.id_splash_image_view);
    }

    @Override
    protected void initData() {
        mTintManager.setStatusBarTintEnabled(false);
        mTintManager.setNavigationBarTintEnabled(false);
        SplashDataModel.newInstance(this, splashImgView, jumpView).setOnSplashListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengHelper.onMobclickAgentPause(TAG, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengHelper.onMobclickAgentResume(TAG, this);
    }

    /**
     * 启动主页面
     *
     * @param expe 默认没有过期
     */
    private void gotoMainPage(boolean expe) {
        // When expe is true, the main page opens only for a logged-in user; otherwise
        // checkLoginGoto decides, and a true result opens it. If neither opens it,
        // showNextActivity still finishes this activity.
        if (expe) {
            if (UserInfoManager.getInstance().isLogin()) {
                gotoMainPage();
            }
        } else {
            if (UserInfoManager.getInstance().checkLoginGoto(this)) {
                gotoMainPage();
            }
        }
    }

    /**
     * 跳转主界面
     */
    private void gotoMainPage() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
        // removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 跳转引导界面
     */
    private void gotoGuidePage() {
        ActivityUtils.init(mContext, ModelActivity.class)
                .putIntent("FILENAMEMODEL", R.raw.guidance)
                .start();
    }

    @Override
    public void showNextActivity(boolean expe) {
        // 检测是否有引导页并加载
        int localVersion = (int) SharedPreferencesUtil.newInstance(mContext, "GUIDANCENAME").get("GUIDANCEVERSIONKEY", 0);
        if (localVersion < 1) {
            gotoGuidePage();
        } else {
            gotoMainPage(expe);
        }

        // Runs on every path, so the splash screen never stays behind the screen it opened.
        finish();
    }

    @Override
    protected void setListener() {

    }
}
