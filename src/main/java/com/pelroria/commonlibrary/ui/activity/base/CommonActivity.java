/*
 * Base for activities. onCreate runs a fixed sequence: framework creation, the no-argument
 * onCreate hook (context, intent, ViewUtils, registration in ActivityObjects, portrait lock), the
 * subclass's setView, a translucent status bar from KitKat on, system bar tinting, then initView,
 * initData and setListener. Clicks on views using this as their listener are routed by id to
 * clickbyId, and the title-bar callbacks have empty defaults. The activity is removed from
 * ActivityObjects in onDestroy. Helpers cover title-bar setup, toasts, starting activities and
 * setting view values through ViewUtils.
 */
package com.pelroria.commonlibrary.ui.activity.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.sysbar.SystemBarTintManager;
import com.pelroria.commonlibrary.ui.view.CommonTitleBarView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.OnTopBarListener;
import com.pelroria.commonlibrary.util.ActivityObjects;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.ViewUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.LayoutParamsUtils;

import java.io.Serializable;

@SuppressLint({"InlinedApi", "NewApi"})
public abstract class CommonActivity extends FragmentActivity implements View.OnClickListener, OnTopBarListener {

    // Uses the runtime class, so each subclass logs under its own name.
    protected final String TAG = getClass().getName();
    protected Context mContext;
    protected Intent mIntent;
    protected Application mApplication;
    protected SystemBarTintManager mTintManager;
    protected ViewUtils mViewUtils;
    protected CommonTitleBarView mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception anywhere in creation, including in subclasses, is printed and closes the
        // activity, which would otherwise stay open half set up.
        try {
            super.onCreate(savedInstanceState);
            onCreate();
            setView(savedInstanceState);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            // Created only after setView, so setView and anything it calls see mTintManager as
            // null.
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.statusBarColor);
            initView();
            initData();
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    // Only the translucent-status bit changes: OR sets it and AND with its complement clears it,
    // leaving all other window flags as they were.
    private void setTranslucentStatus(boolean isTranslucent) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (isTranslucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    protected void setBackGround(int res) {
        this.getWindow().setBackgroundDrawableResource(res);
    }

    // Called from onCreate(Bundle) before setView. An override must call super, or the fields stay
    // null and the activity is not registered.
    protected void onCreate() {
        this.mContext = this;
        this.mIntent = getIntent();
        this.mViewUtils = ViewUtils.newInstance();
        ActivityObjects.getInstance().putActivity(this);
        mApplication = ApplicationUtil.getApplication();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置屏幕永远为竖屏
    }

    protected void initTitle(CommonTitleBarView.TopBarStyle topbarType, CharSequence centerText) {
        // Reuses a title bar with id id_topbar_view from the layout. Otherwise it builds a new
        // one, which is not added to any parent here.
        mTitleBarView = findViewById(R.id.id_topbar_view);
        if (mTitleBarView == null) {
            mTitleBarView = new CommonTitleBarView(mContext);
            LinearLayout.LayoutParams linearLayoutParams = LayoutParamsUtils.newInstance(mContext).getLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTitleBarView.setLayoutParams(linearLayoutParams);
        }
        mTitleBarView.init(topbarType, centerText);
        mTitleBarView.setOnTopbarListener(this);
    }

    protected <T> T initTitle(CommonTitleBarView.TopBarStyle topbarType, CommonTitleBarView.LayoutStyle layoutStyle, int resource, CharSequence centerText) {
        initTitle(topbarType, centerText);
        View view = mTitleBarView.setLayout(resource, layoutStyle);
        // Only the title_bar_text layout hands its text view to setTextVal, so subclasses fill
        // that text by overriding setTextVal.
        if (resource == R.layout.title_bar_text) {
            TextView textView = view.findViewById(R.id.id_model_titlebar_text);
            setTextVal(textView);
        }
        // Unchecked cast to whatever view type the caller assigns.
        return (T) view;
    }

    protected void setTextVal(TextView textView) {
    }

    public CommonTitleBarView getTitleBarView() {
        return mTitleBarView;
    }

    protected void showToast(String msg) {
        ToastUtils.showLongToastSafe(this, msg);
    }

    protected void startActivity(Class clazz) {
        // mIntent keeps the intent that started this activity.
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    protected void startActivity(Class clazz, String key, Serializable serializable) {
        // The value is stored in the intent's extras under key, where the started activity can
        // read it back with getSerializable(key).
        Intent intent = new Intent(mContext, clazz);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, serializable);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startThread(Runnable runnable) {
        // The runnable runs off the main thread, so any view changes it makes must be posted back
        // to the main thread.
        new Thread(runnable).start();
    }

    protected void showLog(String msg) {
        LogUtils.e(getClass(), msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, mirroring the registration in the no-argument
        // onCreate.
        ActivityObjects.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Subclasses handle clicks by overriding clickbyId; a view reaches it only when this
        // activity is set as its click listener.
        clickbyId(id);
    }

    protected void clickbyId(int id) {

    }

    protected void setValue(int viewId, Object value) {
        View view = findViewById(viewId);
        mViewUtils.setValue(view, value);
    }

    protected abstract void setView(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    public SystemBarTintManager getTintManager() {
        return mTintManager;
    }

    @Override
    public boolean onLeftLayoutClick(View v) {
        return true;
    }

    @Override
    public void onCenterLayoutClick(View v) {

    }

    @Override
    public void onRightLayoutClick(View v) {

    }

}
