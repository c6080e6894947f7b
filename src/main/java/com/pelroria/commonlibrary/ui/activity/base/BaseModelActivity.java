/*
 * Base activity for screens driven by a CommonModelView. A subclass passes its view to
 * initFullScreenState and initBaseModelMessage, and from then on lifecycle, key, touch,
 * configuration, activity-result and permission events are forwarded to that view. For back, key
 * and touch events the view's answer decides the outcome: false from onLifecycle(onBackPressed)
 * skips the default back handling, a non-null Boolean from onKey or onActivityTouchEvent is
 * returned as is, and null falls through to the framework. Every forward is skipped while
 * mCommonModelView is null.
 */
package com.pelroria.commonlibrary.ui.activity.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.pelroria.commonlibrary.entity.engine.KeyEventConstant;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;
import com.pelroria.utillibrary.util.LogUtils;

import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BaseModelActivity extends CommonActivity {

    /**
     * Both fields are set by initBaseModelMessage; until then every event goes straight to the
     * framework.
     */
    protected CommonModelView mCommonModelView;
    protected IBaseExtend mBaseExtend;

    /**
     * 初始化全屏方案设置
     *
     * @param baseModelView
     */
    protected void initFullScreenState(CommonModelView baseModelView) {
        try {
            if (baseModelView != null) {
                // The model config is named by the launching intent. A null view, a null config or
                // any exception leaves the window flags unchanged.
                BaseModelMsg baseModelMsg = baseModelView.initModelMessage(baseModelView.getFileName(getIntent()));
                if (baseModelMsg != null) {
                    if (baseModelMsg.isFullscreen()) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    if (baseModelMsg.isFullScreenShowStatusBar()) {
                        // These two flags let the layout extend under the system bars while the
                        // status bar stays visible.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 初始化UI的基本配置信息
     *
     * @param baseModelMsg
     */
    protected void initBaseModelMessage(BaseModelMsg baseModelMsg, CommonModelView baseModelView) {
        try {
            // mTintManager is created in CommonActivity.onCreate after setView. If this runs from
            // setView, it is still null, the tint settings here are skipped, and CommonActivity's
            // defaults (both tints enabled) apply. If it runs later, these settings override them.
            if (baseModelMsg != null && mTintManager != null) {
                mTintManager.setStatusBarTintEnabled(baseModelMsg.isStatusBarTintEnabled());
                mTintManager.setNavigationBarTintEnabled(baseModelMsg.isNaviBarTintEnabled());
            }
            if (baseModelView != null) {
                baseModelView.setClipToPadding(true);
                baseModelView.setFitsSystemWindows(true);
            }
            // Stored before the extension lookup, so event forwarding works even if getting the
            // extension throws.
            this.mCommonModelView = baseModelView;
            this.mBaseExtend = mCommonModelView.getBaseExtend();
            if (mBaseExtend != null) {
                // Gives the extension this activity before any event is forwarded to it.
                mBaseExtend.initActivity(this);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Unchecked cast: a wrong type argument fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T extends IBaseExtend> T getBaseExtend() {
        return (T) mBaseExtend;
    }

    public <T extends CommonModelView> T getCommonModelView() {
        return (T) mCommonModelView;
    }

    @Override
    protected void onStart() {
        // The view hears the event first; super always runs after it, as the framework requires
        // in onStart through onDestroy. The same applies to each lifecycle method below.
        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onStart);
        }
        super.onStart();
    }

    @Override
    protected void onPause() {
        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onPause);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onStop);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onResume);
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onRestart);
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onDestroy);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Defaults to true, so back works as usual when there is no model view.
        boolean isSuper = true;
        if (mCommonModelView != null) {
            isSuper = mCommonModelView.onLifecycle(Lifecycle.onBackPressed);
        }
        if (isSuper) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mCommonModelView != null) {
            // A null result means the view does not decide, and the framework handles the key; the
            // key methods below do the same.
            Boolean isConsume = mCommonModelView.onKey(KeyEventConstant.onKeyDown, keyCode, event);
            if (isConsume != null) {
                return isConsume;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mCommonModelView != null) {
            Boolean isConsume = mCommonModelView.onKey(KeyEventConstant.onKeyUp, keyCode, event);
            if (isConsume != null) {
                return isConsume;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (mCommonModelView != null) {
            Boolean isConsume = mCommonModelView.onKey(KeyEventConstant.onKeyLongPress, keyCode, event);
            if (isConsume != null) {
                return isConsume;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (mCommonModelView != null) {
            // Unlike the other key methods, repeatCount is passed on as well.
            Boolean isConsume = mCommonModelView.onKey(KeyEventConstant.onKeyMultiple, keyCode, repeatCount, event);
            if (isConsume != null) {
                return isConsume;
            }
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        if (mCommonModelView != null) {
            Boolean isConsume = mCommonModelView.onKey(KeyEventConstant.onKeyShortcut, keyCode, event);
            if (isConsume != null) {
                return isConsume;
            }
        }
        return super.onKeyShortcut(keyCode, event);
    }


    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if (mCommonModelView != null) {
            // The view can add its shortcut groups to data before the framework sees the list.
            mCommonModelView.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
        super.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Unlike the lifecycle methods, configuration, result and permission callbacks run super
        // first and then the view.
        super.onConfigurationChanged(newConfig);
        if (mCommonModelView != null) {
            mCommonModelView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCommonModelView != null) {
            mCommonModelView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCommonModelView != null) {
            mCommonModelView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCommonModelView != null) {
            // Same three-way result as the key methods: true or false is returned, null defers to
            // the framework.
            Boolean isConsume = mCommonModelView.onActivityTouchEvent(event);
            if (isConsume != null) {
                return isConsume;
            }
        }
        return super.onTouchEvent(event);
    }

}
