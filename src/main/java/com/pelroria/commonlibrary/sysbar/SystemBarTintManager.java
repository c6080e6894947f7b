/*
 * Puts plain views into the window's decor view behind each system bar that the window flags as
 * translucent, sized from the platform's own bar heights. The setters then show, hide or colour
 * those views. The views start hidden, so a tint appears only after the matching enable call with
 * true.
 */
package com.pelroria.commonlibrary.sysbar;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status and navigation bars of an activity whose window makes them translucent: a
 * coloured view is laid behind each translucent bar. Bars that are not translucent, and every
 * call before KitKat, are left alone.
 */
public class SystemBarTintManager {

    private View mStatusBarTintView;
    private View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        // Before KitKat both views stay null, so every setter does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // The flags are read once here, so translucency flags set on the window later get no tint
        // view.
        int flags = window.getAttributes().flags;
        Resources resources = activity.getResources();
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            mStatusBarTintView = addTintView(activity, decorView, getSystemHeight(resources, "status_bar_height"), Gravity.TOP);
        }
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            int navBarHeight = getSystemHeight(resources, "navigation_bar_height");
            // A height of 0 (no such dimension resource, or a zero size) adds no navigation view.
            // The status view is added whatever its height.
            if (navBarHeight > 0) {
                mNavBarTintView = addTintView(activity, decorView, navBarHeight, Gravity.BOTTOM);
            }
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (mNavBarTintView != null) {
            mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    private View addTintView(Activity activity, ViewGroup decorView, int height, int gravity) {
        View tintView = new View(activity);
        // Full width and a fixed pixel height. The gravity pins the view to the top or bottom of
        // the decor view, which lays out its children as a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        // The view is added as the last child, so it is drawn above the decor view's existing
        // content.
        decorView.addView(tintView);
        return tintView;
    }

    private int getSystemHeight(Resources resources, String name) {
        // getIdentifier returns 0 when the dimension is missing, and the height is then 0 px.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
