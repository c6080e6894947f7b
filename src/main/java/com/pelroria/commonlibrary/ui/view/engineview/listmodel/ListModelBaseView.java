/*
 * Builds a configurable list screen whose view kind, adapter class and request class all come from
 * a ListModelMsg looked up by file number, and wires them into one pull-to-refresh list. The
 * private initData sequence fills in the pull-to-refresh view and the optional letter navigation
 * bar, creates the adapter reflectively over a data list, attaches it to the view and reflectively
 * builds the IRequest over that same list, then may run the first load. Pull refresh, load more
 * and reload clicks all funnel into exec, where the optional IListModelExtend can veto the call
 * before the request fetches the first or next page. Item clicks resolve data through getItemData,
 * and lifecycle events are passed on to the adapter.
 */
package com.pelroria.commonlibrary.ui.view.engineview.listmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.adapter.base.CommonAdapter;
import com.pelroria.commonlibrary.adapter.base.CommonExpandAdapter;
import com.pelroria.commonlibrary.adapter.base.IAdapter;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.entity.engine.event.BaseEventMessage;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.LetterViewDisplayPosition;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.inter.OnItemClickListener;
import com.pelroria.commonlibrary.inter.navigation.INavigationAdapter;
import com.pelroria.commonlibrary.request.IRequest;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.IListModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.INavigationView;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.OnTouchNavigationChangedListener;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullable;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.OnRefreshListener;
import com.pelroria.commonlibrary.ui.view.pullrefresh.PullToRefreshExpandListView;
import com.pelroria.commonlibrary.ui.view.pullrefresh.PullToRefreshGridView;
import com.pelroria.commonlibrary.ui.view.pullrefresh.PullToRefreshListView;
import com.pelroria.commonlibrary.ui.view.pullrefresh.base.PullToRefreshLayout;
import com.pelroria.commonlibrary.util.JSONUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, click, item-click, long-click, navigation and scroll listener, so each
 * user action comes back into the shared fields below.
 */
public class ListModelBaseView extends CommonModelView implements OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, OnTouchNavigationChangedListener,
        AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener{
    /**
     * Intent extra key whose string value is parsed as JSON and merged into the request parameters
     * in initData(Intent); an absent or empty extra yields an empty parameter object.
     */
    public final static String REQPARAM = "REQPARAM";
    /**
     * Model configuration cached by initModelMessage; every setup step reads it, and the private
     * initData does nothing while it is still null.
     */
    private ListModelMsg mListModelMessage;
    private LinearLayout mListModelLayout;
    private PullToRefreshLayout mPullToRefLayout;
    /**
     * Scrolling view held inside mPullToRefLayout; its concrete type decides which adapter cast
     * initConfig uses and whether header rows are subtracted in getItemData.
     */
    private IPullable mPullableView;
    private IAdapter mAdapter;
    private IRequest mIRequest;
    /**
     * Created in initAdapter and passed both to the adapter's init and to the request constructor;
     * getItemData reads clicked items straight from this list.
     */
    private List mDatas;
    private String mViewType;
    private INavigationView mNavigationView;
    private IListModelExtend mListModelExtend;
    private OnItemClickListener mItemClickListener;
    protected BaseRequestMsg mBaseRequestMsg;
    /**
     * When true, hideHeaderFooter also closes the load-more footer, not only the refresh header.
     */
    protected boolean isHideFooter = true;

    /**
     * Built in initBaseEventMessage; stays null when no item-click event is configured, and
     * onItemClick then skips event dispatch.
     */
    protected EventMessage mItemClickEvent;

    public ListModelBaseView(Context context) {
        this(context, null);
    }

    public ListModelBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListModelBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflates the list-model layout into this view; the three lookups below need ids from
        // that layout.
        LayoutUtils.inflate(mContext, R.layout.view_listmodel, this);
        headerLayout = findViewById(R.id.id_listmodel_header);
        mContainerLayout = findViewById(R.id.id_listmodel_container);
        mListModelLayout = findViewById(R.id.id_listmodel_layout);
        // MATCH_PARENT with weight 1 lets the container take all remaining space in its
        // LinearLayout parent.
        mContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        try {
            // -1 when the extra is absent, the same value initModelMessage rejects with a toast.
            mFileName = mIntent.getIntExtra(FILENAMEMODE, -1);
            JSONObject object;
            if (EmptyUtils.isNotEmpty(mIntent.getStringExtra(REQPARAM))) {
                object = JSON.parseObject(mIntent.getStringExtra(REQPARAM));
            } else {
                object = new JSONObject();
            }
            initData(mFileName, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry for callers without an intent: same setup with no extra request parameters.
     * mListModelMessage must already be set, for example by initModelMessage, or nothing happens.
     */
    public void initData(int fileName) {
        initData(fileName, new JSONObject());
    }

    /**
     * Steps run in a fixed order: request parameters exist before the views, the pullable view
     * exists before initAdapter casts it for expandable lists, and the adapter exists before
     * initConfig binds it and builds the request. A failing step, such as a reflective adapter
     * call, skips all later steps.
     */
    private void initData(int fileName, JSONObject object) {
        try {
            if (mListModelMessage != null) {
                setBaseModelMsg(mListModelMessage);
                initRequestMsg(object);
                fillInView();
                initExtend();
                initAdapter();
                initPublic();
                // A missing extension counts as consent; otherwise its init return value, together
                // with the model's execute flag, decides whether the first load runs.
                boolean isExec = mListModelExtend != null ? mListModelExtend.init(getContext(), this) : true;
                initConfig();
                loadEventMessage();
                if (isExec && mListModelMessage.isExecute()) {
                    exec(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ListModelMsg initModelMessage(int fileName) {
        if (null == mListModelMessage) {
            this.mFileName = fileName;
            if (this.mFileName == -1) {
                ToastUtils.showLongToastSafe(mContext, NOTMODELFILE);
                return null;
            }
            mListModelMessage = mCommonConfig.getListModelMsg(mFileName);
        }
        return mListModelMessage;
    }

    @Override
    protected void initExtend() {
        if (null != mBaseExtend) {
            if (mBaseExtend instanceof IListModelExtend) {
                mListModelExtend = (IListModelExtend) mBaseExtend;
            }
        }
    }

    // 填充UI
    private void fillInView() {
        // Common views first, then the pull-to-refresh list, then the optional navigation bar,
        // which is placed with RelativeLayout rules in the container.
        initCommonView();
        initPullToRefLayout();
        initNavigationView();
    }

    /**
     * Intent values are merged over the model's request parameters, so an intent key replaces a
     * configured default of the same name. SQLite requests are switched to the list-selection
     * operation.
     */
    protected void initRequestMsg(JSONObject object) {
        initRequestMsg();
        mBaseRequestMsg = mListModelMessage.getBaseRequestMsg();
        if (mBaseRequestMsg != null) {
            mBaseRequestMsg.getRequestParam().putAll(object);
            if (mBaseRequestMsg instanceof SqliteRequestMsg) {
                ((SqliteRequestMsg) mBaseRequestMsg).setOperationType(OperationTypeMsg.SELECTLIST);
            }
        }
    }

    /**
     * 描述：初始化拉刷新View
     */
    private void initPullToRefLayout() {
        try {
            // Any view type other than the three named ones, including none, falls through to the
            // plain list view in the final else.
            mViewType = mListModelMessage.getViewType();
            if ("GRIDVIEW".equals(mViewType)) {// 网格视图
                mPullableView = new PullToRefreshGridView(mContext);
                mPullToRefLayout = new PullToRefreshLayout(mContext, null, 0, (View) mPullableView);
                ((GridView) mPullableView).setOnItemClickListener(this);
                ((GridView) mPullableView).setOnItemLongClickListener(this);
            } else if ("EXPANLISTVIEW".equals(mViewType)) {// 可扩展列表视图
                mPullableView = new PullToRefreshExpandListView(mContext);
                // Expandable lists get no item click or long-click listener here, so onItemClick
                // and onItemLongClick are not reached through them.
                mPullToRefLayout = new PullToRefreshLayout(mContext, null, 0, (View) mPullableView);
            } else if ("CUSTOMVIEW".equals(mViewType)) {// 自定义视图
                Class customViewClass = mListModelMessage.getCustomViewClass();
                if (customViewClass != null) {
                    // The custom class needs a public constructor taking only a Context and must
                    // implement IPullable; otherwise reflection or the cast throws and the catch
                    // below stops the setup of this view.
                    Constructor constructor = customViewClass.getConstructor(Context.class);
                    mPullableView = (IPullable) constructor.newInstance(mContext);
                    mPullToRefLayout = new PullToRefreshLayout(mContext, null, 0, (View) mPullableView);
                    if (mPullableView != null) {
                        // Only GridView and ListView custom views receive item listeners; any
                        // other custom view handles its own touches.
                        if (mPullableView instanceof GridView) {
                            ((GridView) mPullableView).setOnItemClickListener(this);
                            ((GridView) mPullableView).setOnItemLongClickListener(this);
                        } else if (mPullableView instanceof ListView) {
                            ((ListView) mPullableView).setOnItemClickListener(this);
                            ((ListView) mPullableView).setOnItemLongClickListener(this);
                        }
                    }
                }
            } else {
                mPullableView = new PullToRefreshListView(mContext);// 列表视图
                mPullToRefLayout = new PullToRefreshLayout(mContext, null, 0, (View) mPullableView);
                ((ListView) mPullableView).setOnItemClickListener(this);
                ((ListView) mPullableView).setOnItemLongClickListener(this);
            }
            // Every AbsListView gets the scroll listener, which keeps the adapter's scroll state
            // current; ExpandableListView qualifies as well.
            if(mPullableView instanceof AbsListView){
                ((AbsListView)mPullableView).setOnScrollListener(this);
            }
            // A fixed id lets the refresh layout be found by id elsewhere.
            mPullToRefLayout.setId(R.id.id_pulltorefreshlayout);
            mPullToRefLayout.setListModelMsg(mListModelMessage);
            // Height 0 with weight 1 makes the refresh layout fill the height left in
            // mListModelLayout.
            mPullToRefLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            mListModelLayout.addView(mPullToRefLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：添加侧滑View
     */
    private void initNavigationView() {
        // The navigation bar is added only when the model enables it and the created object is
        // also a View.
        if (mListModelMessage.isShowNavigationView()) {
            mNavigationView = mOverallInitView.initListNavigationView();
            if (mNavigationView != null && mNavigationView instanceof View) {
                TextView mDialogText = mOverallInitView.initNavigationDialogView();
                // An 80 by 80 dialog view is centred in the container above the list.
                RelativeLayout.LayoutParams lp = mLayoutParamsUtils.getRelativeLayoutParams(80, 80);
                if (mDialogText != null) {
                    mNavigationView.setDialogView(mDialogText);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mDialogText.setLayoutParams(lp);
                    mContainerLayout.addView(mDialogText);
                }

                View navigationView = (View) this.mNavigationView;
                LetterViewDisplayPosition displayPosition = mListModelMessage.getDisplayPosition();

                // Top or bottom placement gives a full-width bar 25 high; any other placement
                // gives a full-height bar 25 wide.
                if (LetterViewDisplayPosition.TOP == displayPosition || LetterViewDisplayPosition.BOTTOM == displayPosition) {
                    lp = mLayoutParamsUtils.getRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 25);
                } else {
                    lp = mLayoutParamsUtils.getRelativeLayoutParams(25, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // The alignment rule comes from the model, so the bar's edge follows the
                // configured display position.
                lp.addRule(mListModelMessage.getAlignDisplayPosition());
                navigationView.setLayoutParams(lp);
                mContainerLayout.addView(navigationView);

                String[] charArray = mListModelMessage.getCharArray();
                // Without a configured char array the navigation view keeps its own letters.
                if (EmptyUtils.isNotEmpty(charArray)) {
                    this.mNavigationView.setCharArray(charArray);
                }
                this.mNavigationView.setOnTouchNavigationChangedListener(this);
            }
        }
    }

    @Override
    protected void initBaseEventMessage() {
        super.initBaseEventMessage();
        // The configured event is converted and pre-filled from the intent here; onItemClick fills
        // its parameters again from the clicked item each time.
        BaseEventMessage itemClickEvent = mListModelMessage.getItemClickEvent();
        if (itemClickEvent != null) {
            mItemClickEvent = mEventFactory.convertEventMessage(itemClickEvent);
            mItemClickEvent.initAllParams(mIntent);
        }
    }

    /**
     * 描述：初始化配置
     */
    public ListModelBaseView initConfig() {
        try {
            if (mPullableView instanceof GridView) {
                ((GridView) mPullableView).setAdapter((ListAdapter) mAdapter);
                ((GridView) mPullableView).setNumColumns(mListModelMessage.getNumColumns());
            } else if (mPullableView instanceof ExpandableListView) {
                ((ExpandableListView) mPullableView).setAdapter((BaseExpandableListAdapter) mAdapter);
            } else if (mPullableView instanceof ListView) {
                ((ListView) mPullableView).setAdapter((ListAdapter) mAdapter);
            }
            Class requestClass = mListModelMessage.getRequestClass();
            Constructor constructor = requestClass.getConstructor(List.class, IAdapter.class, ListModelMsg.class);
            mIRequest = (IRequest) constructor.newInstance(mDatas, mAdapter, mListModelMessage);
            mIRequest.setListModelBaseView(this);
            mListModelMessage.getHeaderFooterType(mPullToRefLayout);
            setFirstPage();
            mPullToRefLayout.setOnRefreshListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 描述：初始化Adapter
     */
    private void initAdapter() throws Exception {
        // A fresh list on each setup; initConfig passes this same instance to the request
        // constructor.
        mDatas = new ArrayList();
        Class adapterClass = mListModelMessage.getAdapterClass();
        if ("EXPANLISTVIEW".equals(mListModelMessage.getViewType())) {// 可扩展列表视图
            Method method = adapterClass.getMethod("init", Context.class, List.class, String.class, Integer.class, Integer.class);
            Object adapterInstance = adapterClass.newInstance();
            mAdapter = (IAdapter) method.invoke(adapterInstance, getContext(), mDatas, mListModelMessage.getChildName(), mListModelMessage.getLayoutId(), mListModelMessage.getChildLayoutId());
            // An expandable adapter is given the expandable list view so it can act on the list
            // directly.
            if (mAdapter instanceof CommonExpandAdapter) {
                ((CommonExpandAdapter) mAdapter).setListView((ExpandableListView) mPullableView);
            }
        } else {
            if (mListModelMessage.getLayoutId() == null) {
                Method method = adapterClass.getMethod("init", Context.class, List.class);
                Object adapterInstance = adapterClass.newInstance();
                // The returned adapter must be a CommonAdapter or this cast throws, which
                // propagates to initData's catch.
                mAdapter = (CommonAdapter) method.invoke(adapterInstance, getContext(), mDatas);
            } else {
                Method method = adapterClass.getMethod("init", Context.class, List.class, Integer.class);
                Object adapterInstance = adapterClass.newInstance();
                mAdapter = (CommonAdapter) method.invoke(adapterInstance, getContext(), mDatas, mListModelMessage.getLayoutId());
            }
        }
        if (mAdapter != null) {
            mAdapter.setListModelView(this);
            if (mAdapter instanceof INavigationAdapter) {
                ((INavigationAdapter) mAdapter).setItemFirstId(mListModelMessage.getItemFirstId());
            }
        }
    }

    /**
     * When a page parameter name is configured, its current request value becomes the first page
     * number; a parameter page=1 makes 1 the first page. Without a request message the first page
     * is 0, and a value that fails to parse also falls back to 0. With no page name configured
     * nothing is set.
     */
    private void setFirstPage() {
        try {
            if (EmptyUtils.isNotEmpty(mListModelMessage.getPageName())) {
                int pageIndex = 0;
                if (mBaseRequestMsg != null) {
                    pageIndex = Integer.parseInt(String.valueOf(JSONUtils.getJSONValue(mBaseRequestMsg.getRequestParam(), mListModelMessage.getPageName())));
                }
                mIRequest.setFirstPage(pageIndex);
            }
        } catch (Exception e) {
            mIRequest.setFirstPage(0);
        }
    }

    // -------------------------------------- 刷新、加载方法 ---------------------------------------

    @Override
    public void onDownPullRefresh() {
        // An extension returning false cancels the refresh and only closes the header with state
        // 0.
        if (mListModelExtend != null) {
            if (!mListModelExtend.onDownPullRefresh()) {
                mPullToRefLayout.refreshFinish(0, null);
                return;
            }
        }
        exec(true);
    }

    @Override
    public void onLoadingMore() {
        // Same veto for load more: returning false only closes the footer with state 0.
        if (mListModelExtend != null) {
            if (!mListModelExtend.onLoadingMore()) {
                mPullToRefLayout.loadmoreFinish(0, null);
                return;
            }
        }
        exec(false);
    }

    /**
     * 加载数据
     */
    public void exec(boolean isFirst) {
        if (mListModelExtend != null) {
            if (!mListModelExtend.exec(isFirst, mBaseRequestMsg)) {
                return;
            }
        }
        requestIn();
        if (isFirst) {
            if ("HideAll".equals(mListModelMessage.getHeaderFooterType()) || "HideHeader".equals(mListModelMessage.getHeaderFooterType())) {
                if (mBaseRequestMsg != null && mBaseRequestMsg instanceof SqliteRequestMsg) {
                    setFirstJoin(true);
                }
            }
            mIRequest.execFirst(mBaseRequestMsg);
        } else {
            mIRequest.execNext(mBaseRequestMsg);
        }
    }

    /**
     * 描述：添加参数
     *
     * @param key
     * @param value
     */
    public void putRequestParam(String key, Object value) {
        // No-op without a request message; the changed parameters are used by the next exec call.
        if (mBaseRequestMsg != null) {
            mBaseRequestMsg.putRequestParam(key, value);
        }
    }

    /**
     * 描述：获取参数
     *
     * @param key
     */
    public <T> T getRequestParam(String key) {
        // Returns null when the model has no request message.
        if (mBaseRequestMsg != null) {
            return mBaseRequestMsg.getRequestParam(key);
        }
        return null;
    }

    /**
     * 描述：移除参数
     *
     * @param key
     */
    public void removeRequestParam(String key) {
        if (mBaseRequestMsg != null) {
            mBaseRequestMsg.removeRequestParam(key);
        }
    }

    /**
     * 清空Adapter里面的数据源
     */
    public void clearAdapter() {
        // Does nothing before initAdapter has created the adapter, as does addAdapter below.
        if (mAdapter != null) {
            mAdapter.removeAll();
        }
    }

    public void addAdapter(List list){
        if(mAdapter != null){
            mAdapter.add(list);
        }
    }

    /**
     * @return the mListModelLayout
     */
    public LinearLayout getListModelLayout() {
        return mListModelLayout;
    }

    /**
     * 描述：获取主View
     */
    public <T extends View> T getMainView() {
        // The generic return lets callers assign straight to the expected view type; a wrong type
        // fails with a ClassCastException at the caller.
        if (mPullToRefLayout != null) {
            return mPullToRefLayout.getMainView();
        }
        return null;
    }

    /**
     * @return the mListModelMessage
     */
    public ListModelMsg getListModelMessage() {
        return mListModelMessage;
    }

    /**
     * @return the mPullToRefLayout
     */
    public PullToRefreshLayout getPullToRefLayout() {
        return mPullToRefLayout;
    }

    public List getDatas() {
        return mDatas;
    }

    public IAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onClick(View v) {
        // Any click routed here reloads from the first page.
        exec(true);
    }

    public void setIsClear(boolean isClear) {
        // Calls mIRequest directly, so it needs initConfig to have built the request first;
        // setFirstJoin below has the same requirement.
        mIRequest.setIsClear(isClear);
    }

    public void setFirstJoin(boolean isFirstJoin) {
        mIRequest.setFirstJoin(isFirstJoin);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    /**
     * 描述：获取扩展接口
     *
     * @return the mListModelExtend
     */
    public IListModelExtend getListModelExtend() {
        return mListModelExtend;
    }

    public Object getItemData(int position) {
        // The extension may supply the item first. Otherwise list header views are subtracted from
        // the adapter position: with two headers, position 5 maps to mDatas index 3, and positions
        // 0 and 1 return null. Out-of-range indexes and other exceptions also give null.
        try {
            if (mListModelExtend != null) {
                Object object = mListModelExtend.interceptGetItemData(position);
                if (object != null) {
                    return object;
                }
            }
            int headViewCount = 0;
            if (mPullableView != null && mPullableView instanceof ListView) {
                headViewCount = ((ListView) mPullableView).getHeaderViewsCount();
            }
            int index = position - headViewCount;
            if (index >= 0) {
                return mDatas.get(index);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void setSelection(int position) {
        try {
            // Works on the refresh layout's main view and ignores views that are not AbsListView;
            // the position is passed on without header adjustment.
            View mainView = mPullToRefLayout.getMainView();
            if (mainView != null && mainView instanceof AbsListView) {
                ((AbsListView) mainView).setSelection(position);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "setSelection:报错啦:" + e.getMessage());
        }
    }

    public void smoothScrollToPosition(int position) {
        try {
            // Scrolls only when the model enables smooth scrolling; otherwise the call does
            // nothing.
            if (mListModelMessage.isSmoothScrollFirst()) {
                View mainView = mPullToRefLayout.getMainView();
                if (mainView != null && mainView instanceof AbsListView) {
                    ((AbsListView) mainView).smoothScrollToPosition(position);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "smoothScrollToPosition:报错啦:" + e.getMessage());
        }
    }

    public void hideHeaderFooter(int state, String retMsg) {
        // Returns quietly before the refresh layout exists; the refresh header is always closed
        // with the given state and message, the footer only when isHideFooter is set.
        if (mPullToRefLayout == null) return;
        if (isHideFooter) {
            mPullToRefLayout.loadmoreFinish(state, retMsg);
        }
        mPullToRefLayout.refreshFinish(state, retMsg);
    }

    public void expandAllExpandable() {
        // Expands each group only when the model asks for it and the main view is expandable,
        // using the adapter's count as the group count.
        if (mListModelMessage.isExpan() && getMainView() instanceof ExpandableListView) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ((ExpandableListView) getMainView()).expandGroup(i);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows and unresolved positions are ignored. Otherwise the configured event, the
        // external listener and the extension each run, in that order, with the same item.
        Object object = getItemData(position);
        if (object == null) return;
        if (mItemClickEvent != null) {
            mItemClickEvent.initAllParams(object);
            mEventFactory.execEventMessage(view, mItemClickEvent, object);
        }
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(parent, view, position, id, object);
        }
        if (mListModelExtend != null) {
            mListModelExtend.onItemClick(parent, view, position, id, object);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = getItemData(position);
        // Unresolved positions still consume the long click by returning true.
        if (object == null) return true;
        Boolean isIntercept = null;
        if (mItemClickListener != null) {
            isIntercept = mItemClickListener.onItemLongClick(parent, view, position, id, object);
        }
        if (mListModelExtend != null) {
            // When both listener and extension are set, the extension's answer replaces the
            // listener's.
            isIntercept = mListModelExtend.onItemLongClick(parent, view, position, id, object);
        }
        // With neither handler set the long click is consumed.
        return isIntercept != null ? isIntercept : true;
    }

    @Override
    protected void removeContainerStickyView() {
    }

    @Override
    protected boolean verify(JSONObject jsonObject) {
        return true;
    }

    @Override
    public void onClick(View v, ReloadType rt) {
        // Runs the base reload handling first, then reloads from the first page.
        super.onClick(v, rt);
        exec(true);
    }

    @Override
    public void onTouchNavigationChanged(String letter) {
        // Only plain list views react. The adapter maps the letter's first character to a data
        // position, -1 meaning no matching section, and the header count is added to reach the
        // list row: a section at 10 with one header selects row 11. An empty letter throws on
        // charAt and is only logged.
        try {
            if (mPullableView != null) {
                if (mPullableView instanceof ListView) {
                    ListView mListView = (ListView) mPullableView;
                    if (mAdapter instanceof INavigationAdapter) {
                        int position = ((INavigationAdapter) mAdapter).getPositionForSection(letter.charAt(0));
                        if (position != -1) {
                            mListView.setSelection(position + mListView.getHeaderViewsCount());
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "onTouchNavigationChanged:报错了:" + e.getMessage());
        }
    }

    @Override
    public boolean onLifecycle(Lifecycle lifecycle, Object... args) {
        // Each lifecycle event goes to the adapter; the result is false when either the base or
        // the adapter reports failure. onCreate and onActivityCreated expect a Bundle in args[0],
        // onAttach an Activity; events whose adapter call returns nothing count as success.
        boolean result = super.onLifecycle(lifecycle, args);
        boolean succeed = true;
        if (mAdapter != null) {
            if (Lifecycle.onCreate == lifecycle) {
                mAdapter.onCreate((Bundle) args[0]);
            } else if (Lifecycle.onStart == lifecycle) {
                succeed = mAdapter.onStart();
            } else if (Lifecycle.onRestart == lifecycle) {
                succeed = mAdapter.onRestart();
            } else if (Lifecycle.onResume == lifecycle) {
                succeed = mAdapter.onResume();
            } else if (Lifecycle.onStop == lifecycle) {
                succeed = mAdapter.onStop();
            } else if (Lifecycle.onPause == lifecycle) {
                succeed = mAdapter.onPause();
            } else if (Lifecycle.onDestroy == lifecycle) {
                succeed = mAdapter.onDestroy();
            } else if (Lifecycle.onBackPressed == lifecycle) {
                succeed = mAdapter.onBackPressed();
            } else if (Lifecycle.onAttach == lifecycle) {
                mAdapter.onAttach((Activity) args[0]);
            } else if (Lifecycle.onActivityCreated == lifecycle) {
                mAdapter.onActivityCreated((Bundle) args[0]);
            } else if (Lifecycle.onDestroyView == lifecycle) {
                succeed = mAdapter.onDestroyView();
            } else if (Lifecycle.onDetach == lifecycle) {
                succeed = mAdapter.onDetach();
            }
        }
        return result && succeed;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Tells the adapter whether the list is scrolling; on returning to idle it also notifies a
        // data change so visible rows are bound again.
        switch (scrollState) {
            //当不滚动时
            case SCROLL_STATE_IDLE:
                mAdapter.setScrollState(false);
                mAdapter.notifyDataSetChanged();
                break;
            //用户触摸滚动时
            case SCROLL_STATE_TOUCH_SCROLL:
                mAdapter.setScrollState(true);
                break;
            //滑翔状态
            case SCROLL_STATE_FLING:
                mAdapter.setScrollState(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
