/*
 * Builds a reusable title bar by inflating view_top_bar into this LinearLayout and exposing its
 * left, center and right areas plus a progress bar. Construction inflates the views first and then
 * attaches click handling, so both the view fields and the listeners exist before any setter runs.
 * init applies a visibility preset and sets the title. The setters swap icons, text, colors and
 * backgrounds, and setLayout inflates custom content into one area. Clicks on the three areas go
 * to an optional OnTopBarListener, and the left area can also close the hosting Activity while the
 * default back icon is in place.
 */
package com.pelroria.commonlibrary.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.OnTopBarListener;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

@SuppressLint("NewApi")
public class CommonTitleBarView extends LinearLayout implements View.OnClickListener, ITitleBarView {
    protected ProgressBar progress;
    protected TextView centerTv;
    protected ImageView leftIv, rightIv;
    protected RelativeLayout tbLayout;
    protected LinearLayout leftLayout, rightLayout, centerLayout;
    private Context mContext;

    /**
     * Last icon resources applied by setLeftIcon and setRightIcon. onClick compares leftIcon with
     * the default back icon to decide whether a left click may finish the Activity.
     */
    private int rightIcon = R.mipmap.ic_launcher, leftIcon = R.mipmap.ic_bar_back;
    /**
     * Optional click callback. While it is null, right and center clicks do nothing and a left
     * click falls back to the back-icon rule.
     */
    private OnTopBarListener onTopbarListener = null;
    /**
     * Created the first time setLeftText or setRightText receives non-empty text, then reused so
     * later calls only replace the text.
     */
    protected TextView rightTextView,leftTextView;

    /**
     * 顶部显隐色样式
     */
    public enum TopBarStyle {
        /**
         * Presets used by init. showAll has no case there, so it changes no visibility and only
         * sets the title.
         */
        showAll, showLeft, showRight, showCenter, displayCenter, hideRight, hideAll
    }

    public enum LayoutStyle {
        left, right, center
    }

    public CommonTitleBarView(Context context) {
        this(context, null);
    }

    public CommonTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. initView must run before initEvent because the listeners
     * are attached to layouts that initView looks up.
     */
    public CommonTitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
        initEvent();
    }

    /**
     * INVISIBLE hides a side but keeps its layout space, while GONE also removes it from layout.
     * showCenter hides only the icons, so the left and right areas stay visible and clickable.
     * Example: init(showLeft, "Orders") makes the right icon and area invisible, shows "Orders"
     * and returns this for chaining.
     */
    public CommonTitleBarView init(TopBarStyle barStyle, CharSequence charSequence) {
        switch (barStyle) {
            case showLeft:// 显示左侧+标题
                rightIv.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.INVISIBLE);
                break;
            case showRight:// 显示右侧+标题
                leftIv.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.INVISIBLE);
                break;
            case showCenter:// 隐藏左右图标
                rightIv.setVisibility(View.GONE);
                leftIv.setVisibility(View.GONE);
                break;
            // The title text is kept but stays hidden, so setTitle below is skipped.
            case displayCenter:// 隐藏标题
                centerTv.setText(charSequence);
                centerTv.setVisibility(View.GONE);
                return this;
            case hideRight:// 隐藏右侧
                rightIv.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                break;
            case hideAll:
                leftIv.setVisibility(View.GONE);
                leftLayout.setVisibility(View.GONE);
                rightIv.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                break;
        }
        // Runs for every other style, so a null charSequence always ends with the title GONE.
        setTitle(charSequence);
        return this;
    }

    /**
     * 初始化视图
     */
    protected void initView() {
        // Passing this as the root attaches view_top_bar directly under the bar, so the lookups
        // below find the newly added children.
        View topBarView = LayoutInflater.from(mContext).inflate(R.layout.view_top_bar, this);
        tbLayout = topBarView.findViewById(R.id.topbar_layout);
        leftLayout = topBarView.findViewById(R.id.left_layout);
        rightLayout = topBarView.findViewById(R.id.right_layout);
        centerLayout = topBarView.findViewById(R.id.center_layout);
        progress = topBarView.findViewById(R.id.topbar_progress);
        leftIv = topBarView.findViewById(R.id.left_iv);
        rightIv = topBarView.findViewById(R.id.right_iv);
        centerTv = topBarView.findViewById(R.id.center_text);
    }

    /*
     * 设置标题栏背景
     */
    public void setBackground(int resId) {
        tbLayout.setBackgroundResource(resId);
    }

    /**
     * 设置加载progressbar显隐
     *
     * @param title
     * @param visibility visible
     */
    public void setProg(String title, int visibility) {
        // A null title leaves the current text in place. Neither setProg overload changes the
        // title's visibility.
        if (title != null) {
            centerTv.setText(title);
        }
        progress.setVisibility(visibility);
    }

    public void setProg(int visibility) {
        progress.setVisibility(visibility);
    }

    /**
     * 初始化事件监听
     */
    protected void initEvent() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
    }

    /*
     * 获取标题栏文字
     */
    public String getTitleName() {
        // Returns the text even when the title is hidden, for example after init(displayCenter,
        // ...).
        return centerTv.getText().toString();
    }
    @Override
    public void setTitle(CharSequence titleName) {
        if (titleName != null) {
            centerTv.setText(titleName);
            centerTv.setVisibility(View.VISIBLE);
        } else {
            centerTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeftIcon(int resId) {
        // Replacing the default back icon also turns off the automatic finish on left clicks,
        // because onClick checks leftIcon.
        leftIcon = resId;
        leftIv.setImageResource(leftIcon);
        leftIv.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLeftText(String leftTextValue) {
        // Null or empty text is ignored. The first real value inflates title_bar_text into the
        // left area, which also hides the left icon, and then looks the text view up inside that
        // area.
        if(EmptyUtils.isNotEmpty(leftTextValue)){
            if(leftTextView == null){
                setLayout(R.layout.title_bar_text, LayoutStyle.left);
                leftTextView = leftLayout.findViewById(R.id.id_model_titlebar_text);
            }
            if(leftTextView != null){
                leftTextView.setText(leftTextValue);
            }
        }
    }


    @Override
    public void setRightIcon(int resId) {
        rightIcon = resId;
        rightIv.setImageResource(rightIcon);
        rightIv.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void setRightText(String rightTextValue) {
        // Same one-time inflation as setLeftText, applied to the right area.
        if(EmptyUtils.isNotEmpty(rightTextValue)){
            if(rightTextView == null){
                setLayout(R.layout.title_bar_text, LayoutStyle.right);
                rightTextView = rightLayout.findViewById(R.id.id_model_titlebar_text);
            }
            if(rightTextView != null){
                rightTextView.setText(rightTextValue);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // The side areas' backgrounds follow only a fully opaque bar. Alpha 255 gives 255
        // everywhere, while a value such as 128 makes the bar half transparent and both side
        // backgrounds fully transparent.
        tbLayout.getBackground().setAlpha(alpha);
        if (alpha == 255) {
            leftLayout.getBackground().setAlpha(alpha);
            rightLayout.getBackground().setAlpha(alpha);
        } else {
            leftLayout.getBackground().setAlpha(0);
            rightLayout.getBackground().setAlpha(0);
        }
    }
    @Override
    public void setTitleBarColor(int resId) {
        // resId is a color resource id, resolved to a color value through the context's resources.
        tbLayout.setBackgroundColor(getContext().getResources().getColor(resId));
    }

    @Override
    public void setTitleBarTextColor(int resId) {
        centerTv.setTextColor(getContext().getResources().getColor(resId));
    }

    @Override
    public void setLeftBgResource(int resId) {
        leftLayout.setBackgroundResource(resId);
    }

    @Override
    public void setRightBgResource(int resId) {
        rightLayout.setBackgroundResource(resId);
    }

    /**
     * 设置显示layout
     */
    @SuppressWarnings("unchecked")
    public <T> T setLayout(int layoutResID, LayoutStyle layoutStyle) {
        // Makes the chosen area visible, hides that area's default icon or title, and inflates
        // layoutResID with the area as parent. The result is cast to whatever type the caller
        // assigns, so a wrong target type fails with ClassCastException at the call site.
        LinearLayout parentView = null;
        switch (layoutStyle) {
            case left:
                leftIv.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);
                parentView = leftLayout;
                break;
            case right:
                rightIv.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);
                parentView = rightLayout;
                break;
            case center:
                centerTv.setVisibility(View.GONE);
                centerLayout.setVisibility(View.VISIBLE);
                parentView = centerLayout;
                break;
        }
        return (T) LayoutUtils.inflate(mContext, layoutResID, parentView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a listener, the Activity finishes only if the listener returns true and leftIcon is
        // still the default back icon. Without a listener, the back icon alone decides. Example:
        // after setLeftIcon with another icon, a true return finishes nothing. Calling finish
        // requires the bar's context to be an Activity.
        if (id == R.id.left_layout) {
            if (onTopbarListener != null) {
                if (onTopbarListener.onLeftLayoutClick(leftIv)) {
                    if (leftIcon == R.mipmap.ic_bar_back) {
                        ((Activity) mContext).finish();
                    }
                }
            } else if (leftIcon == R.mipmap.ic_bar_back) {
                ((Activity) mContext).finish();
            }
        } else if (id == R.id.right_layout) {
            // Right and center clicks only notify the listener. Nothing else happens here.
            if (onTopbarListener != null) {
                onTopbarListener.onRightLayoutClick(rightIv);
            }
        } else if (id == R.id.center_layout) {
            if (onTopbarListener != null) {
                onTopbarListener.onCenterLayoutClick(v);
            }
        }
    }

    @Override
    public void setOnTopbarListener(OnTopBarListener onTopbarListener) {
        this.onTopbarListener = onTopbarListener;
    }

    /**
     * Adds the inflated layout to the bar's RelativeLayout just left of the right area, wrapping
     * its width and filling its height. Each call adds one more view with the same placement rule.
     */
    public void addRightLayout(int layoutRes) {
        View layoutView = LayoutUtils.inflate(mContext, layoutRes);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_layout);
        tbLayout.addView(layoutView, layoutParams);
    }

    /**
     * 获取标题栏进度条
     *
     * @return
     */
    public ProgressBar getProgressView() {
        return progress;
    }
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getCenterLayout() {
        // The generic return lets callers assign the result to a View subtype without a cast. An
        // unsuitable target type throws ClassCastException.
        return (T) centerLayout;
    }
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getLeftLayout() {
        return (T) leftLayout;
    }
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getRightLayout() {
        return (T) rightLayout;
    }

    public TextView getCenterText() {
        return centerTv;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public ImageView getRightIv() {
        return rightIv;
    }
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ITitleBarView> T convertView() {
        // Returns this bar, typed as the ITitleBarView subtype the caller assigns it to.
        return (T) this;
    }
}
