/*
 * Wraps a caller-supplied view in a LinearLayout that is hosted by a PopupWindow, then shows it
 * below an anchor or at another view's screen position. Calls must come in order: setWidth if
 * needed, then init, which builds the window, then a show method. The show, dismiss, isShowing and
 * getPopupWindow methods all act on the window that init creates. init(true) gives a full-height
 * window with a translucent dark backdrop that dismisses on tap; init(false) fits the content
 * height. After showing, the window is made focusable and outside-touchable.
 */
package com.valdador.applibrary.ui.view.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valdador.applibrary.R;

/***
 * 传递的View是PopuMenu的内核
 */
@SuppressLint("ResourceAsColor")
public class PopupMenu {
    private Context context;
    private View parentView;

    /**
     * newInstance stores each new instance here.
     */
    private static PopupMenu mPopupMenu;
    /**
     * Assigned only in init, and each call to init replaces it, so init must run before any show,
     * dismiss or isShowing call.
     */
    private PopupWindow mPopupWindow;

    /**
     * Read only when init builds the window, so setWidth has an effect only if it is called before
     * init.
     */
    private int mPopupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private LinearLayout menuLayout;

    public PopupMenu(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    public static PopupMenu newInstance(Context context, View parentView) {
        mPopupMenu = new PopupMenu(context, parentView);
        return mPopupMenu;
    }

    /**
     * 设置PopupWindow的宽度
     */
    public PopupMenu setWidth(int width) {
        // Only MATCH_PARENT is kept as passed; any other value, for example 300, is replaced by
        // the popmenu_width dimension resource in pixels.
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            this.mPopupWidth = width;
        } else {
            this.mPopupWidth = context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);
        }
        return this;
    }

    /**
     * 初始化PopupWindow
     *
     * @param isClickConsumption true：弹出的PopupWindow是全屏的，点击区域，销毁；
     *                           false：弹出的是parentView的宽高;点击屏幕则销毁
     */
    public PopupMenu init(boolean isClickConsumption) {
        menuLayout = new LinearLayout(context);
        menuLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // ViewGroup.addView throws if parentView already has a parent, so init cannot run twice
        // with the same view unless the view is first removed.
        menuLayout.addView(parentView);
        if (isClickConsumption) {
            // 不消费PopMenu的点击事件
            mPopupWindow = new PopupWindow(menuLayout, mPopupWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            // ARGB value: black with alpha 0xB0, about 69% opaque, which dims everything behind
            // the menu content.
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            mPopupWindow.setBackgroundDrawable(dw);
            // Taps that reach the layout and are not consumed by parentView dismiss the popup, so
            // tapping the dimmed area closes it.
            menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            mPopupWindow = new PopupWindow(menuLayout, mPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                    false);
            // Gives the window a background even though nothing visible is drawn, so the
            // outside-touch setting applied after showing has a background to work with.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        return this;
    }

    public void showAsDropDown(View anchor) {
        // On API 24 and up, the height is set to the screen height minus the anchor's visible
        // bottom, for example 1920 - 300 = 1620 px, so the popup ends at the screen bottom under
        // the anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            mPopupWindow.setHeight(height);
            mPopupWindow.showAsDropDown(anchor, 0, 0);
        } else {
            mPopupWindow.showAsDropDown(anchor, 0, 0);
        }
        // Focus and outside-touch are applied after the window is shown, so they need the update
        // call inside setPopupStatus.
        setPopupStatus();
    }

    public void showAtLocation(View parent) {
        int[] location = new int[2];
        // Screen coordinates, and with NO_GRAVITY the offsets count from the screen's top-left, so
        // the popup's top-left lands on the parent's top-left.
        parent.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
        setPopupStatus();
    }

    private void setPopupStatus() {
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Pushes the changed flags to a window that is already showing.
        mPopupWindow.update();
    }

    /**
     * 消失
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }
}
