/*
 * Builds a vertical screen from a model description loaded by resource id, then sends title-bar
 * clicks, event execution, request state, broadcasts and host lifecycle calls on to an optional
 * extension object. The constructor runs the setup hooks in a fixed order. When the layout names a
 * model file, initData records the intent, resolves the resource id and passes it to the
 * subclass's initModelMessage, which supplies mBaseModelMsg; the view-building helpers read that
 * model without a null check. Executed events pass through onBeforeExecute (loading dialog, value
 * collection, verification), then finish in onAfterExecute or in onEventSuccess or onEventError.
 * View values can be injected through HandlerUtils messages that onHandleMessage applies.
 */
package com.pelroria.commonlibrary.ui.view.engineview.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.KeyEventConstant;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.entity.engine.event.BaseEventMessage;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.BroadCastMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.UploadFileConfigMessage;
import com.pelroria.commonlibrary.inter.event.OnEventListener;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.view.OverallInitView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IBaseViewControl;
import com.pelroria.commonlibrary.ui.view.inter.multipage.IMultiPageView;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.reload.OnReloadListener;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.OnTopBarListener;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.ui.view.navigationview.CommonStickyNavLayout;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.commonlibrary.util.ViewUtils;
import com.pelroria.commonlibrary.util.engine.EventFactory;
import com.pelroria.commonlibrary.util.engine.VerifyFactory;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutParamsUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.res.RawHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the event, title-bar, handler, reload, broadcast and multi-page callbacks itself, so
 * one instance is the listener for every helper it creates in init and initListener.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class CommonModelView extends LinearLayout implements OnEventListener, OnTopBarListener, HandlerUtils.OnHandlerListener, OnReloadListener, BroadCastUtils.OnBroadcastReceiver, IMultiPageView {
    /**
     * Taken from the runtime class, so each subclass logs under its own class name.
     */
    protected final String TAG = getClass().getName();

    /**
     * Click tags stamped onto the title-bar events in initBaseEventMessage, telling the left
     * button's event apart from the right one's.
     */
    public static final String RIGHT_CLICK_EVENT = "RIGHT_CLICK_EVENT";
    public static final String LEFT_CLICK_EVENT = "LEFT_CLICK_EVENT";
    /**
     * Intent extra key for the model file's resource id, written by initAttrs and read by
     * getFileName(Intent).
     */
    public static final String FILENAMEMODE = "FILENAMEMODEL";
    /**
     * A non-empty string under this extra replaces the model's own title in initCommonView.
     */
    public static final String TITLENAMEMODEL = "TITLENAMEMODEL";
    /**
     * Boolean extra that defaults to true, so the title bar shows unless a caller sets false here
     * or the model turns it off.
     */
    public static final String ISSHOWMODELTITLEBAR = "ISSHOWMODELTITLEBAR";

    /**
     * Map keys for a single injected value, written by sendViewValue(String, Object) and read back
     * in onHandleMessage.
     */
    protected final String VIEWTAG = "VIEWTAG";
    protected final String VIEWVALUE = "VIEWVALUE";

    /**
     * Message what codes: INJECTVIEWDATA carries one tag and value pair, INJECTVIEWDATAS a whole
     * map of tag to value.
     */
    protected final int INJECTVIEWDATA = 0;
    protected final int INJECTVIEWDATAS = 1;

    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext() already
     * has the context here.
     */
    protected final String NOTMODELFILE = getContext().getString(R.string.not_model_file);

    /**
     * Resource id of the model file, or -1 when neither intent extra resolves to one; filled by
     * getFileName(Intent).
     */
    protected int mFileName;

    protected Intent mIntent = null;
    protected Context mContext = null;
    protected HandlerUtils mHandlerUtils;
    protected RawHelper mRawHelper = null;
    protected ViewUtils mViewUtils;
    protected CommonConfig mCommonConfig;
    protected BroadCastUtils mBroadCastUtils;
    protected EventFactory mEventFactory;
    protected VerifyFactory mVerifyFactory;
    protected LayoutParamsUtils mLayoutParamsUtils = null;

    /**
     * Parsed model that drives layout, events and messages; most helpers below dereference it
     * directly.
     */
    protected BaseModelMsg mBaseModelMsg;
    protected RequestMsg mRequestMsg = null;

    /**
     * Built from the model's title-bar click definitions; each stays null while the model defines
     * none.
     */
    protected EventMessage mLeftClickEvent;
    protected EventMessage mRightClickEvent;

    /**
     * Optional per-model extension; every hook checks it for null, so with none the view uses its
     * default answers.
     */
    protected IBaseExtend mBaseExtend;

    /**
     * Lazy caches: one for all view tags, one for lookups by id, one for lookups by tag, and one
     * for request results by request key.
     */
    private List<Object> mAllViewTags = null;
    private SparseArray<View> mViews = null;
    private Map<Object, View> mTagViews = null;
    private Map<String, Object> mRequestResult = null;
    /**
     * None of these is assigned in this class; initStickyNavLayout and addHeaderView use them, so
     * they must be set before those run.
     */
    protected ViewGroup contentLayout, headerLayout, navigationLayout;

    /**
     * Parent for the reload view and the sticky navigation layout.
     */
    protected RelativeLayout mContainerLayout;
    protected OverallInitView mOverallInitView;
    protected ILoadDialog mLoadDialog;
    protected ITitleBarView mTitleBarView;
    protected IReloadView mReloadView;

    public CommonModelView(Context context) {
        this(context, null);
    }

    public CommonModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fixed order: helpers, listeners, resource helpers, the subclass view hook, then attributes
     * that may load a model. Because these run inside the superclass constructor, a subclass
     * override sees its own fields still at their default values.
     */
    public CommonModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initListener();
        initResourceClass();
        initView();
        initAttrs(attrs);
    }

    /**
     * Empty hook for subclasses; it runs before initAttrs, so views it creates exist before a
     * model file named in the layout is loaded.
     */
    protected void initView() {
    }

    /**
     * EventFactory is given this view as its owner, and the rest are the shared helpers used for
     * values, config, messages, verification, broadcasts and the standard reload, dialog and
     * title-bar views.
     */
    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
        mContext = getContext();
        mViewUtils = ViewUtils.newInstance();
        mCommonConfig = CommonConfig.getInstance();
        mHandlerUtils = HandlerUtils.getInstance();
        mVerifyFactory = VerifyFactory.newInstance(mContext);
        mBroadCastUtils = BroadCastUtils.getInstance(mContext);
        mEventFactory = EventFactory.newInstance(this, mContext);
        mOverallInitView = OverallInitView.newInstance(mContext);
    }

    protected void initListener() {
        // Routes event results, handler messages and broadcast receipts back into this view's
        // callback methods.
        mEventFactory.setOnEventListener(this);
        mHandlerUtils.setOnHandlerListener(this);
        mBroadCastUtils.setOnBroadcastReceiver(this);
    }

    protected void initResourceClass() {
        mRawHelper = RawHelper.newInstance(mContext);
        // mLayoutParamsUtils is needed later by setReloadView to build the centered layout params.
        mLayoutParamsUtils = LayoutParamsUtils.newInstance(mContext);
    }

    protected void initAttrs(AttributeSet attrs) {
        // The model_file attribute falls back to -1 when absent, including when attrs is null, and
        // in that case no model is loaded here. The array is recycled before initData runs.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.model);
        int fileId = array.getResourceId(R.styleable.model_file, -1);
        array.recycle();
        if (fileId != -1) {
            Intent intent = new Intent();
            intent.putExtra(FILENAMEMODE, fileId);
            initData(intent);
        }
    }

    /**
     * Copies each key of params into a fresh intent as an extra, so callers without an Intent can
     * pass the same settings, e.g. FILENAMEMODEL mapped to a resource id. Null or empty params
     * yield an empty intent, and initData then works with id -1. Any exception is logged, not
     * thrown.
     */
    @Override
    public void initView(JSONObject params) {
        try {
            Intent intent = new Intent();
            if (EmptyUtils.isNotEmpty(params)) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    ActivityUtils.putExtra(Intent.class, intent, key, params.get(key));
                }
            }
            initData(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    @Override
    public void initMultiPageModelView(MultiPageModelView mMultiPageModelView, int position) {
        if (mBaseExtend != null) {
            mBaseExtend.initMultiPageModelView(mMultiPageModelView, position);
        }
    }

    /**
     * mIntent must be set first, because getFileName and later helpers read it. The event factory
     * gets the intent and id before initModelMessage runs, and that call happens even when the id
     * is -1.
     */
    public void initData(Intent intent) {
        mIntent = intent;
        int resourceId = getFileName(mIntent);
        if (mEventFactory != null) {
            mEventFactory.setIntent(mIntent);
            mEventFactory.setResourceId(resourceId);
        }
        initModelMessage(resourceId);
    }

    /**
     * Shared steps once the model is set: sticky navigation inside the container, a bottom layout
     * added after the children already present, the background, and then broadcast registration.
     */
    protected void initPublic() {
        initStickyNavLayout();
        initBottomLayout();
        setBackground();
        registerBroadCast();
    }

    protected void initRequestMsg() {
        // Fills the model's parameters from the intent before its request is taken, so the request
        // sees those values.
        mBaseModelMsg.initAllParams(mIntent);
        mRequestMsg = mBaseModelMsg.getRequestMsg();
    }

    /**
     * Each title-bar event is converted, tagged and filled from the intent. When the model has no
     * definition, the field keeps its earlier value, which is null on first load.
     */
    protected void initBaseEventMessage() {
        BaseEventMessage baseEventMessage = mBaseModelMsg.getLeftClickEvent();
        if (baseEventMessage != null) {
            mLeftClickEvent = mEventFactory.convertEventMessage(baseEventMessage);
            mLeftClickEvent.setClickTag(LEFT_CLICK_EVENT);
            mLeftClickEvent.initAllParams(mIntent);
        }
        baseEventMessage = mBaseModelMsg.getRightClickEvent();
        if (baseEventMessage != null) {
            mRightClickEvent = mEventFactory.convertEventMessage(baseEventMessage);
            mRightClickEvent.setClickTag(RIGHT_CLICK_EVENT);
            mRightClickEvent.initAllParams(mIntent);
        }
    }

    protected void loadEventMessage() {
        if (mBaseModelMsg == null) {
            return;
        }
        // The factory loads the model's own event list first; only then are the title-bar events
        // converted.
        mEventFactory.loadEventMessage(mBaseModelMsg.getEventMeessages(), mIntent);
        initBaseEventMessage();
    }

    protected void registerBroadCast() {
        if (mBaseModelMsg == null || mBroadCastUtils == null) {
            return;
        }
        // Registers only when the model lists at least one action, so models without actions never
        // register a receiver.
        String[] actions = mBaseModelMsg.getBroadCastActions();
        if (EmptyUtils.isNotEmpty(actions)) {
            mBroadCastUtils.register(actions);
        }
    }

    protected void unregisterBroadCast() {
        if (mBaseModelMsg == null && mBroadCastUtils == null) {
            return;
        }
        // Reached from onLifecycle on onDestroy.
        mBroadCastUtils.unregisterReceiver();
    }

    protected void setBackground() {
        if (mBaseModelMsg == null) {
            return;
        }
        // Precedence is drawable resource, then color resource, then a color name such as
        // "#FF0000". Color.parseColor throws IllegalArgumentException for a name it cannot parse,
        // and that exception is not caught here.
        Integer backgroundId = mBaseModelMsg.getBackgroundId();
        if (backgroundId != null) {
            setBackgroundResource(backgroundId);
        } else if (mBaseModelMsg.getBackgroundColorId() != null) {
            setBackgroundColor(getResources().getColor(mBaseModelMsg.getBackgroundColorId()));
        } else if (mBaseModelMsg.getBackgroundColorName() != null) {
            setBackgroundColor(Color.parseColor(mBaseModelMsg.getBackgroundColorName()));
        }
    }

    protected void initCommonView() {
        String title;
        // Title precedence: a non-empty TITLENAMEMODEL extra wins, otherwise the model title; e.g.
        // an extra of "Orders" overrides a model title of "List".
        if (EmptyUtils.isEmpty(mIntent.getStringExtra(TITLENAMEMODEL))) {
            title = mBaseModelMsg.getModelTitle();
        } else {
            title = mIntent.getStringExtra(TITLENAMEMODEL);
        }
        // The model's runtime type picks the matching reload view, load dialog and title bar from
        // OverallInitView, all built with the same title and button texts.
        if (mBaseModelMsg instanceof ListModelMsg) {
            mReloadView = mOverallInitView.initListReloadView();
            mLoadDialog = mOverallInitView.initListModelLoadDialog();
            mTitleBarView = mOverallInitView.initListTitleBarView(title, mBaseModelMsg.getRightText(), mBaseModelMsg.getLeftText());
        } else if (mBaseModelMsg instanceof ModelMessage) {
            mReloadView = mOverallInitView.initModelReloadView();
            mLoadDialog = mOverallInitView.initModelLoadDialog();
            mTitleBarView = mOverallInitView.initModelTitleBarView(title, mBaseModelMsg.getRightText(), mBaseModelMsg.getLeftText());
        } else if (mBaseModelMsg instanceof MultiPageMessage) {
            mReloadView = mOverallInitView.initMultiPageReloadView();
            mLoadDialog = mOverallInitView.initMultiPageLoadDialog();
            mTitleBarView = mOverallInitView.initMultiPageTitleBarView(title, mBaseModelMsg.getRightText(), mBaseModelMsg.getLeftText());
        } else if (mBaseModelMsg instanceof TableModelMessage) {
            mReloadView = mOverallInitView.initTableModelReloadView();
            mLoadDialog = mOverallInitView.initTableModelLoadDialog();
            mTitleBarView = mOverallInitView.initTableModelTitleBarView(title, mBaseModelMsg.getRightText(), mBaseModelMsg.getLeftText());
        }
        // Reload view, title bar, then header; initTitleBarView relies on mTitleBarView having
        // been set by the branch above.
        initReloadView();
        initTitleBarView();
        initHeaderLayout();
    }

    protected void initTitleBarView() {
        if (mTitleBarView != null && mTitleBarView instanceof View) {
            // Index 0 puts the title bar above every child already added to this vertical layout.
            addView((View) mTitleBarView, 0);
        }
        if (mBaseModelMsg.getAlpha() != null) {
            mTitleBarView.setAlpha(mBaseModelMsg.getAlpha());
        }
        mTitleBarView.setOnTopbarListener(this);
        Integer leftIcon = mBaseModelMsg.getLeftIcon();
        // Each title-bar style is applied only when the model gives a value, so unset ones keep
        // the title bar's own defaults.
        if (EmptyUtils.isNotEmpty(leftIcon)) {
            mTitleBarView.setLeftIcon(leftIcon);
        }
        Integer rightIcon = mBaseModelMsg.getRightIcon();
        if (EmptyUtils.isNotEmpty(rightIcon)) {
            mTitleBarView.setRightIcon(rightIcon);
        }
        Integer titleBarColorId = mBaseModelMsg.getTitleBarColorId();
        if (EmptyUtils.isNotEmpty(titleBarColorId)) {
            mTitleBarView.setTitleBarColor(titleBarColorId);
        }
        Integer titleBarTextColorId = mBaseModelMsg.getTitleBarTextColorId();
        if (EmptyUtils.isNotEmpty(titleBarTextColorId)) {
            mTitleBarView.setTitleBarTextColor(titleBarTextColorId);
        }
        Integer leftBgDrawableId = mBaseModelMsg.getLeftBgDrawableId();
        if (EmptyUtils.isNotEmpty(leftBgDrawableId)) {
            mTitleBarView.setLeftBgResource(leftBgDrawableId);
        }
        Integer rightBgDrawableId = mBaseModelMsg.getRightBgDrawableId();
        if (EmptyUtils.isNotEmpty(rightBgDrawableId)) {
            mTitleBarView.setRightBgResource(rightBgDrawableId);
        }
        // Both must agree: with the extra false the bar is GONE whatever the model says, and with
        // the extra absent the model flag alone decides.
        boolean showTitleBar = mIntent.getBooleanExtra(ISSHOWMODELTITLEBAR, true) && mBaseModelMsg.isShowTitleBar();
        mTitleBarView.setVisibility(showTitleBar ? VISIBLE : GONE);

        // Each section of the bar is shown or removed from layout by its own model flag; a null
        // section is skipped by setViewVisibility.
        setViewVisibility(mBaseModelMsg.isShowLeftLayout(), mTitleBarView.getLeftLayout());
        setViewVisibility(mBaseModelMsg.isShowCenterLayout(), mTitleBarView.getCenterLayout());
        setViewVisibility(mBaseModelMsg.isShowRightLayout(), mTitleBarView.getRightLayout());
    }

    protected void initReloadView() {
        setReloadView(mContainerLayout);
    }

    protected void initHeaderLayout() {
        // Inflates the model's header layout into headerLayout when the model names one.
        Integer headerLayoutId = mBaseModelMsg.getHeaderLayoutId();
        if (EmptyUtils.isNotEmpty(headerLayoutId)) {
            addHeaderView(headerLayoutId.intValue());
        }
    }

    /**
     * The extension class is created through its no-arg constructor; a model without one leaves no
     * extension. A failure is only logged, and the view carries on with whatever mBaseExtend holds
     * after the failure.
     */
    protected void loadExtend() {
        // Cleared first so a model without an extension class does not keep the previous model's
        // extension.
        mBaseExtend = null;
        try {
            Class baseExtendClass = mBaseModelMsg.getExtendClass();
            if (EmptyUtils.isNotEmpty(baseExtendClass)) {
                mBaseExtend = (IBaseExtend) baseExtendClass.newInstance();
                // The new extension gets the model and this view right away, before any lifecycle
                // or event hook can reach it.
                mBaseExtend.initModelMessage(mBaseModelMsg, this);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "loadExtend-->加载扩展接口:" + e.getMessage());
        }
    }

    /**
     * Lets a subclass take up its typed extension once the model is built.
     */
    protected void initExtend() {
    }

    /**
     * Appended as the last child of this vertical layout at call time; failures are logged and the
     * view goes on without it.
     */
    protected void initBottomLayout() {
        try {
            Integer layoutId = mBaseModelMsg.getBottomLayoutId();
            if (EmptyUtils.isNotEmpty(layoutId)) {
                addView(LayoutUtils.inflate(mContext, layoutId.intValue()));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "初始化底部Layout报错了:" + e.getMessage());
        }
    }

    protected void initStickyNavLayout() {
        try {
            // Only for models that ask for sticky navigation; the subclass clears its container
            // content first so the views can be moved into the new layout.
            if (mBaseModelMsg.isUseStickyNavigation()) {
                removeContainerStickyView();
                // top view
                CommonStickyNavLayout mNavLayout = new CommonStickyNavLayout(mContext);

                LinearLayout.LayoutParams lpMatch = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mNavLayout.setLayoutParams(lpMatch);
                // Children go in as header, navigation, content, and each is also registered with
                // its matching setter. Any exception, such as IllegalStateException when one of
                // them still has a parent, is logged and the container stays as it was left.
                mNavLayout.addView(headerLayout);
                mNavLayout.setHeaderLayout(headerLayout);
                // bottom view
                lpMatch = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                contentLayout.setLayoutParams(lpMatch);
                mNavLayout.addView(navigationLayout);
                mNavLayout.setNavigationLayout(navigationLayout);
                mNavLayout.addView(contentLayout);
                mNavLayout.setContentLayout(contentLayout);
                mContainerLayout.addView(mNavLayout);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "初始化粘性布局报错了:" + e.getMessage());
        }
    }

    /**
     * Inflated header views are appended, so they stack in call order; the view is returned for
     * chaining.
     */
    public CommonModelView addHeaderView(int resId) {
        View view = LayoutUtils.inflate(getContext(), resId);
        headerLayout.addView(view);
        return this;
    }

    public CommonModelView addHeaderView(View view) {
        // Inserts at index 0, ahead of any header views added earlier.
        headerLayout.addView(view, 0);
        return this;
    }

    /**
     * Null views are skipped and any exception from setVisibility is ignored.
     */
    protected void setViewVisibility(boolean flag, View view) {
        if (view != null) {
            int visibility = flag ? VISIBLE : GONE;
            try {
                view.setVisibility(visibility);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Subclass builds and returns the model for the given raw resource id, which may be -1 when
     * none was resolved.
     */
    public abstract <T extends BaseModelMsg> T initModelMessage(int resId);

    /**
     * Caches the result of findViewById by id. A null result is stored but still counts as a miss,
     * so a lookup that fails is repeated on later calls; a cached view is returned even after it
     * leaves the tree.
     */
    public <T extends View> T getView(int resId) {
        if (mViews == null) {
            mViews = new SparseArray<>();
        }
        View view = mViews.get(resId);
        if (view == null) {
            view = findViewById(resId);
            mViews.put(resId, view);
        }
        return (T) view;
    }

    /**
     * Same caching by tag, using findViewWithTag and HashMap equality on the tag object.
     */
    public <T extends View> T getView(Object tag) {
        if (mTagViews == null) {
            mTagViews = new HashMap<>();
        }
        View view = mTagViews.get(tag);
        if (view == null) {
            view = findViewWithTag(tag);
            mTagViews.put(tag, view);
        }
        return (T) view;
    }

    protected void setReloadView(RelativeLayout container) {
        // The reload view is centered in the container at wrap_content size, shown or hidden by
        // the model flag, and reports reload clicks back to this view.
        if (mReloadView != null && mReloadView instanceof View) {
            final View reloadView = (View) mReloadView;
            RelativeLayout.LayoutParams lp = mLayoutParamsUtils.getRelativeLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            reloadView.setLayoutParams(lp);
            container.addView(reloadView);
            if (mBaseModelMsg.isShowReloadView()) {
                mReloadView.setVisibility(View.VISIBLE);
            } else {
                mReloadView.setVisibility(View.GONE);
            }
            mReloadView.setOnReloadListener(this);
        }
    }

    public void setBaseModelMsg(BaseModelMsg mBaseModelMsg) {
        // The extension is reloaded at once, so mBaseExtend always matches the model just set.
        this.mBaseModelMsg = mBaseModelMsg;
        loadExtend();
    }

    public int getFileName() {
        return mFileName;
    }

    /**
     * Int extra first; at -1 it falls back to the FILERAWNAMEMODEL string extra and resolves that
     * name among raw resources. The result is stored in mFileName and also returned.
     */
    public int getFileName(Intent intent) {
        mFileName = intent.getIntExtra(FILENAMEMODE, -1);
        if (mFileName == -1) {
            String raw = intent.getStringExtra("FILERAWNAMEMODEL");
            if (!TextUtils.isEmpty(raw)) {
                mFileName = IdHelper.newInstance(mContext).getIdByName(raw, IdHelper.ResType.raw);
            }
        }
        return mFileName;
    }

    /**
     * Subclass check on the collected values; it runs only after the extension and VerifyFactory
     * have both passed.
     */
    protected abstract boolean verify(JSONObject params);

    /**
     * For each parameter name in the model, reads the value of the matching view through
     * ViewUtils. Null values are left out, so the key is missing rather than null; with no names
     * the result is an empty object.
     */
    public JSONObject getValue() {
        JSONObject values = new JSONObject();
        List<String> paramNames = mBaseModelMsg.getParamNames();
        if (EmptyUtils.isNotEmpty(paramNames)) {
            for (String key : paramNames) {
                Object value = mViewUtils.getViewVal(this, key);
                if (value != null) {
                    values.put(key, value);
                }
            }
        }
        return values;
    }

    public void putRequestResult(String key, Object value) {
        // Null keys are ignored; the map is created on first use.
        if (key == null) {
            return;
        }
        if (EmptyUtils.isEmpty(mRequestResult)) {
            mRequestResult = new HashMap<>();
        }
        mRequestResult.put(key, value);
    }

    /**
     * Returns null for an unknown key; the unchecked cast fails only at the caller's assignment if
     * the stored type differs.
     */
    public <T> T getRequestResult(String key) {
        if (EmptyUtils.isEmpty(mRequestResult)) {
            mRequestResult = new HashMap<>();
        }
        return (T) mRequestResult.get(key);
    }

    protected void showToast(String msg) {
        ToastUtils.showShortToastSafe(mContext, msg);
    }

    public void sendViewValue(String tag, Object value) {
        Map<String, Object> data = new HashMap();
        data.put(VIEWTAG, tag);
        data.put(VIEWVALUE, value);
        // Handed to HandlerUtils with what code INJECTVIEWDATA; onHandleMessage later applies it
        // to the view with that tag.
        mHandlerUtils.putWhat(INJECTVIEWDATA).put(data).send();
    }

    public void sendViewValue(Map<Object, Object> data) {
        // Every key goes through getView(Object), so Integer keys are matched as tags, not view
        // ids.
        mHandlerUtils.putWhat(INJECTVIEWDATAS).put(data).send();
    }

    /**
     * Collected once and cached; views added after the first call are not in the list.
     */
    public synchronized List<Object> getAllViewTags() {
        if (mAllViewTags == null) {
            mAllViewTags = ViewUtils.getViewTags(this);
        }
        return mAllViewTags;
    }

    /**
     * Returns false when the extension vetoes a stage. onCreate, onAttach and onActivityCreated
     * cannot veto, and params[0] is cast to the Bundle or Activity each expects. For onBackPressed
     * the answer comes from onBackPressed, which is true with no extension; any other stage with
     * no extension returns true.
     */
    public boolean onLifecycle(Lifecycle lifecycle, Object... params) {
        // Receivers are released before the extension's onDestroy runs, with or without one.
        if (Lifecycle.onDestroy == lifecycle) {
            unregisterBroadCast();
        }
        if (mBaseExtend != null) {
            if (Lifecycle.onCreate == lifecycle) {
                mBaseExtend.onCreate((Bundle) params[0]);
            } else if (Lifecycle.onStart == lifecycle) {
                if (!mBaseExtend.onStart()) {
                    return false;
                }
            } else if (Lifecycle.onRestart == lifecycle) {
                if (!mBaseExtend.onRestart()) {
                    return false;
                }
            } else if (Lifecycle.onResume == lifecycle) {
                if (!mBaseExtend.onResume()) {
                    return false;
                }
            } else if (Lifecycle.onStop == lifecycle) {
                if (!mBaseExtend.onStop()) {
                    return false;
                }
            } else if (Lifecycle.onPause == lifecycle) {
                if (!mBaseExtend.onPause()) {
                    return false;
                }
            } else if (Lifecycle.onDestroy == lifecycle) {
                if (!mBaseExtend.onDestroy()) {
                    return false;
                }
            } else if (Lifecycle.onAttach == lifecycle) {
                mBaseExtend.onAttach((Activity) params[0]);
            } else if (Lifecycle.onActivityCreated == lifecycle) {
                mBaseExtend.onActivityCreated((Bundle) params[0]);
            } else if (Lifecycle.onDestroyView == lifecycle) {
                if (!mBaseExtend.onDestroyView()) {
                    return false;
                }
            } else if (Lifecycle.onDetach == lifecycle) {
                if (!mBaseExtend.onDetach()) {
                    return false;
                }
            }
        }
        if (Lifecycle.onBackPressed == lifecycle) {
            return onBackPressed();
        }
        return true;
    }

    /**
     * Default answer is true when there is no extension.
     */
    protected boolean onBackPressed() {
        if (mBaseExtend != null) {
            return mBaseExtend.onBackPressed();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mBaseExtend != null) {
            mBaseExtend.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Null means no extension answered, distinct from a Boolean false the extension returned.
     */
    public Boolean onActivityTouchEvent(MotionEvent event) {
        if (mBaseExtend != null) {
            return mBaseExtend.onTouchEvent(event);
        }
        return null;
    }

    /**
     * onKeyMultiple expects three params (key code, repeat count, event) and the other key events
     * expect two; a shorter array throws ArrayIndexOutOfBoundsException. Null means no extension.
     */
    public Boolean onKey(KeyEventConstant eventConstant, Object... params) {
        if (mBaseExtend != null) {
            if (KeyEventConstant.onKeyDown == eventConstant) {
                return mBaseExtend.onKeyDown((Integer) params[0], (KeyEvent) params[1]);
            } else if (KeyEventConstant.onKeyUp == eventConstant) {
                return mBaseExtend.onKeyUp((Integer) params[0], (KeyEvent) params[1]);
            } else if (KeyEventConstant.onKeyLongPress == eventConstant) {
                return mBaseExtend.onKeyLongPress((Integer) params[0], (KeyEvent) params[1]);
            } else if (KeyEventConstant.onKeyMultiple == eventConstant) {
                return mBaseExtend.onKeyMultiple((Integer) params[0], (Integer) params[1], (KeyEvent) params[2]);
            } else if (KeyEventConstant.onKeyShortcut == eventConstant) {
                return mBaseExtend.onKeyShortcut((Integer) params[0], (KeyEvent) params[1]);
            }
        }
        return null;
    }

    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if (mBaseExtend != null) {
            mBaseExtend.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mBaseExtend != null) {
            mBaseExtend.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mBaseExtend != null) {
            mBaseExtend.onConfigurationChanged(newConfig);
        }
    }

    public void requestIn() {
        // The reload view shows the loading state only when the model enables it; the extension is
        // told in every case.
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.requestIn(mBaseModelMsg.getLoadingMessage());
        }
        if (mBaseExtend != null) {
            mBaseExtend.requestIn(mBaseModelMsg.getLoadingMessage());
        }
    }

    public String requestFault(Object errorData, String errorMessage) {
        // A model failure message replaces the caller's text, e.g. "timeout" becomes the model's
        // text, and that same string goes to the reload view, the extension and the return value.
        if (EmptyUtils.isNotEmpty(mBaseModelMsg.getLoadFailedMessage())) {
            errorMessage = mBaseModelMsg.getLoadFailedMessage();
        }
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.requestFault(errorData, errorMessage);
        }
        if (mBaseExtend != null) {
            mBaseExtend.requestFault(errorData, errorMessage);
        }
        return errorMessage;
    }

    @Override
    public void onClick(View v, ReloadType reloadType) {
    }

    public void requestSucceed(Object data) {
        // The same pattern as requestIn: the reload view reacts only when the model enables it,
        // while the extension always hears of it.
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.requestSucceed(data);
        }
        if (mBaseExtend != null) {
            mBaseExtend.requestSucceed(data);
        }
    }

    public void notData(String message) {
        // Empty-result state follows the same rule.
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.notData(message);
        }
        if (mBaseExtend != null) {
            mBaseExtend.notData(message);
        }
    }

    public void networkClose(String message) {
        // Network-closed state follows the same rule.
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.networkClose(message);
        }
        if (mBaseExtend != null) {
            mBaseExtend.networkClose(message);
        }
    }

    public void networkWeak(String message) {
        // Weak-network state follows the same rule.
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.networkWeak(message);
        }
        if (mBaseExtend != null) {
            mBaseExtend.networkWeak(message);
        }
    }

    public IReloadView getReloadView() {
        return mReloadView;
    }

    public ILoadDialog getLoadDialog() {
        return mLoadDialog;
    }

    public ILoadDialog showLoadDialog(String loadText) {
        // DialogUtil returns the dialog to keep, and it replaces mLoadDialog, which
        // onBeforeExecute then configures.
        mLoadDialog = DialogUtil.showLoadDialog(mLoadDialog, loadText, mContext);
        return mLoadDialog;
    }

    public void dismissDialog() {
        DialogUtil.dismissDialog(mLoadDialog);
    }

    public Intent getIntent() {
        return mIntent;
    }

    public Intent getActivityIntent() {
        // Null when the context is not an Activity.
        if (mContext instanceof Activity) {
            return ((Activity) mContext).getIntent();
        }
        return null;
    }

    public ViewUtils getViewUtils() {
        return mViewUtils;
    }

    public <T extends IBaseExtend> T getBaseExtend() {
        // Unchecked cast; a wrong type argument surfaces as ClassCastException at the caller.
        return (T) mBaseExtend;
    }

    public ITitleBarView getTitleBarView() {
        return mTitleBarView;
    }

    public RelativeLayout getContainerLayout() {
        return mContainerLayout;
    }

    public EventFactory getEventFactory() {
        return mEventFactory;
    }

    public VerifyFactory getVerifyFactory() {
        return mVerifyFactory;
    }

    public BroadCastUtils getBroadCastUtils() {
        return mBroadCastUtils;
    }

    public EventMessage getLeftClickEvent() {
        return mLeftClickEvent;
    }

    public EventMessage getRightClickEvent() {
        return mRightClickEvent;
    }

    public CommonModelView putBroadCastParams(BroadCastMessage mBroadCastEventMessage, String key, Object value) {
        // A null message is ignored; otherwise the params object is created when missing before
        // the key is set. Returns this for chaining.
        if (mBroadCastEventMessage != null) {
            JSONObject params = mBroadCastEventMessage.getParams();
            if (params == null) {
                params = new JSONObject();
                mBroadCastEventMessage.setParams(params);
            }
            params.put(key, value);
        }
        return this;
    }

    /**
     * Each message gets its params from value before the extension sees it. A false answer from
     * onBeforeSendBroadCast stops this message and every message after it in the list.
     */
    public void sendBroadCastMessages(EventMessage eventMessage, Object value) {
        List<BroadCastMessage> broadCastMsgs = eventMessage.getBroadCastMsgs();
        if (EmptyUtils.isNotEmpty(broadCastMsgs)) {
            for (BroadCastMessage broadCastMessage : broadCastMsgs) {
                broadCastMessage.initParam(value);
                if (mBaseExtend != null && !mBaseExtend.onBeforeSendBroadCast(eventMessage, broadCastMessage, value)) {
                    return;
                }
                broadCastMessage.sendBroadCast(mContext);
            }
        }
    }

    protected void finish() {
        // Only closes anything when the view's context is an Activity.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * 校验
     */
    private boolean verify(View v, EventMessage eventMessage, JSONObject values) {
        // Three stages in order: the extension's onBeforeVerify, VerifyFactory rules, then the
        // subclass verify. Each runs only if the one before passed, e.g. an extension false skips
        // both later stages. onAfterVerify receives the final result in every case.
        boolean verify = true;
        if (mBaseExtend != null) {
            verify = mBaseExtend.onBeforeVerify(v, eventMessage, values);
        }
        if (verify) {
            verify = mVerifyFactory.verify(eventMessage.getVerifyMsgs(), values);
            if (verify) {
                verify = verify(values);
            }
        }
        if (mBaseExtend != null) {
            mBaseExtend.onAfterVerify(v, eventMessage, values, verify);
        }
        return verify;
    }

    /**
     * Called by initStickyNavLayout before it builds the sticky layout.
     */
    protected abstract void removeContainerStickyView();

    /****************
     * 文件上传的逻辑: 把上传文件View中的值填入请求的上传配置
     ************/
    protected void initUploadFileRequest(RequestMsg requestMsg) {
        // For each upload config, finds the view by id when one is given, otherwise by tag. Views
        // missing or not implementing IBaseViewControl are logged and skipped. Only a non-empty
        // List value becomes that config's upload files.
        if (requestMsg == null || requestMsg.getNetwordRequest() == null) {
            return;
        }
        NetWorkRequestMsg netWorkRequestMsg = requestMsg.getNetwordRequest();
        if (netWorkRequestMsg == null) {
            return;
        }
        List<UploadFileConfigMessage> uploadFileConfigs = netWorkRequestMsg.getUploadFileConfigMessages();
        if (EmptyUtils.isEmpty(uploadFileConfigs)) {
            return;
        }
        for (UploadFileConfigMessage configMessage : uploadFileConfigs) {
            View fileView;
            if (EmptyUtils.isNotEmpty(configMessage.getViewId())) {
                fileView = getView(configMessage.getViewId().intValue());
            } else {
                fileView = getView(configMessage.getViewTag());
            }
            if (fileView == null || !(fileView instanceof IBaseViewControl)) {
                LogUtils.e(TAG, "文件view不能为null,必须实现IBaseViewControl接口");
                continue;
            }
            Object object = ((IBaseViewControl) fileView).getValue();
            if (EmptyUtils.isNotEmpty(object) && object instanceof List<?>) {
                configMessage.setUploadFiles((List) object);
            }
        }
    }

    /****************
     * EventMessageConfig Start
     ***************/
    @Override
    public boolean onBeforeExecute(View v, EventMessage eventMessage, Object... params) {
        // The dialog is shown before values are collected and checked, and it is configured by the
        // event's cancel flags.
        showLoadDialog(eventMessage.getLoadText());
        mLoadDialog.setCancelable(eventMessage.isCancelable());
        mLoadDialog.setCanceledOnTouchOutside(eventMessage.isCanceledTouch());
        JSONObject values = getValue();
        // Verification runs only for events that ask for it. With a true result the extension's
        // onBeforeEvent can still turn it false; with a false result it is only informed.
        boolean verify = eventMessage.isVerify();
        if (verify) {
            verify = verify(v, eventMessage, values);
        }
        if (mBaseExtend != null) {
            if (verify) {
                verify = mBaseExtend.onBeforeEvent(v, eventMessage, values, verify, params);
            } else {
                mBaseExtend.onBeforeEvent(v, eventMessage, values, verify, params);
            }
        }
        // On success the event's params are filled from the collected values and upload files
        // attached; on failure the dialog closes. The return value tells EventFactory whether to
        // proceed.
        if (verify) {
            eventMessage.initAllParams(values);
            initUploadFileRequest(eventMessage.getRequestMsg());
        } else {
            dismissDialog();
        }
        return verify;
    }

    /**
     * Events with a request finish in onEventSuccess or onEventError. Events without one finish
     * here: dialog closed, broadcasts sent with null, then optional finish.
     */
    @Override
    public void onAfterExecute(View v, EventMessage eventMessage, Object... params) {
        if (mBaseExtend != null) {
            mBaseExtend.onAfterEvent(v, eventMessage, params);
        }
        if (eventMessage.getRequestMsg() == null) {
            dismissDialog();
            sendBroadCastMessages(eventMessage, null);
            if (eventMessage.getIsFinish()) {
                finish();
            }
        }
    }

    /**
     * 选中左边按钮
     */
    @Override
    public boolean onLeftLayoutClick(View v) {
        // The configured event runs first, then the extension decides the return; with no
        // extension the answer is true.
        if (mLeftClickEvent != null) {
            mEventFactory.execEventMessage(v, mLeftClickEvent);
        }
        if (mBaseExtend != null) {
            return mBaseExtend.onLeftLayoutClick(v);
        }
        return true;
    }

    /**
     * 选中右边按钮
     */
    @Override
    public void onRightLayoutClick(View v) {
        // Runs the configured right event, then lets the extension react.
        if (mRightClickEvent != null) {
            mEventFactory.execEventMessage(v, mRightClickEvent);
        }
        if (mBaseExtend != null) {
            mBaseExtend.onRightLayoutClick(v);
        }
    }

    /**
     * 选中中间按钮
     */
    @Override
    public void onCenterLayoutClick(View v) {
        if (mBaseExtend != null) {
            mBaseExtend.onCenterLayoutClick(v);
        }
    }

    /**
     * True lets the dialog button proceed when there is no extension.
     */
    @Override
    public boolean onBeforeClickDialogButton(EventMessage eventMessage, DialogButtonMessage dialogButtonMessage, View v, ICommonDialogBuilder buttonDialog) {
        if (mBaseExtend != null) {
            return mBaseExtend.onBeforeClickDialogButton(eventMessage, dialogButtonMessage, v, buttonDialog);
        }
        return true;
    }

    @Override
    public void onAfterClickDialogButton(EventMessage eventMessage, DialogButtonMessage dialogButtonMessage, View v, ICommonDialogBuilder buttonDialog) {
        if (mBaseExtend != null) {
            mBaseExtend.onAfterClickDialogButton(eventMessage, dialogButtonMessage, v, buttonDialog);
        }
    }

    @Override
    public void onEventAnalysisResult(BaseRequestMsg requestMsg, String url, int code, String message, Object data, EventMessage eventMessage) {
        if (mBaseExtend != null) {
            mBaseExtend.onEventAnalysisResult(requestMsg, url, code, message, data, eventMessage);
        }
    }

    /**
     * The result is stored under the request key before the extension can veto, so a vetoed
     * success still keeps its data. A veto only closes the dialog and skips broadcasts, the after
     * hook and finish.
     */
    @Override
    public void onEventSuccess(BaseRequestMsg requestMsg, String url, int code, String message, Object data, EventMessage eventMessage) {
        if (requestMsg != null) {
            putRequestResult(requestMsg.getKey(), data);
        }
        if (mBaseExtend != null) {
            if (!mBaseExtend.onBeforeEventSuccess(requestMsg, url, code, message, data, eventMessage)) {
                dismissDialog();
                return;
            }
        }
        sendBroadCastMessages(eventMessage, data);
        if (mBaseExtend != null) {
            mBaseExtend.onAfterEventSuccess(requestMsg, url, code, message, data, eventMessage);
        }
        // Finish is requested before the dialog is dismissed, so the dialog is closed on the way
        // out.
        if (eventMessage.getIsFinish()) {
            finish();
        }
        dismissDialog();
    }

    /**
     * The error message is always toasted, then the extension is told and the dialog closed.
     */
    @Override
    public void onEventError(BaseRequestMsg requestMsg, String url, int code, Object errorCode, String message, EventMessage eventMessage) {
        showToast(message);
        if (mBaseExtend != null) {
            mBaseExtend.onEventError(requestMsg, url, code, errorCode, message, eventMessage);
        }
        dismissDialog();
    }

    @Override
    public void inEventProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url, EventMessage eventMessage) {
        if (mBaseExtend != null) {
            mBaseExtend.inEventProgress(requestMsg, progress, total, id, url, eventMessage);
        }
    }

    /*************
     * EventMessageConfig End
     **************/

    @Override
    public void onHandleMessage(Message msg) throws Exception {
        // INJECTVIEWDATA carries one tag and value map; INJECTVIEWDATAS carries tag to value
        // pairs, each resolved through the tag lookup cache.
        int what = msg.what;
        if (what == INJECTVIEWDATA) {
            Map<String, Object> values = (Map<String, Object>) msg.obj;
            String viewTag = (String) values.get(VIEWTAG);
            View v = getView(viewTag);
            mViewUtils.setValue(v, values.get(VIEWVALUE));
        } else if (INJECTVIEWDATAS == what) {
            Map<Object, Object> values = (Map<Object, Object>) msg.obj;
            if (EmptyUtils.isNotEmpty(values)) {
                Set<Object> keys = values.keySet();
                for (Object key : keys) {
                    Object value = values.get(key);
                    View v = getView(key);
                    mViewUtils.setValue(v, value);
                }
            }
        }
    }

    /**
     * Exceptions from the extension are logged so they do not escape the broadcast callback.
     */
    @Override
    public void onReceive(Context context, Intent intent, String action) {
        try {
            if (mBaseExtend != null) {
                mBaseExtend.onReceive(context, intent, action);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }
}
