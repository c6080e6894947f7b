/*
 * Builds a paged screen from a MultiPageMessage configuration. Each configured page becomes a
 * fragment or a view, placed in a content ViewGroup created by reflection. A ViewPager content
 * group uses an adapter; any other group swaps fragments by show and hide transactions. An
 * optional navigation indicator is created the same way and wired both ways: pager events move the
 * indicator, and indicator clicks switch pages. When a request is configured, the layout is hidden
 * until the response arrives, and a List response rebuilds the pages as one CommonPageDataView per
 * item. An optional IMultiPageExtend gets hooks at most steps, and back, permission,
 * activity-result and lifecycle events are forwarded to the child fragments, or to the child
 * CommonModelViews when there are no fragments.
 */
package com.pelroria.commonlibrary.ui.view.engineview.multipagemodel;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.entity.engine.event.config.FragmentMsg;
import com.pelroria.commonlibrary.entity.engine.event.config.ViewMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.DynamicPageDataMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.IndicatorConfigMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.NavigationDisplayPosition;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.fragment.base.BaseModelFragment;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.inter.IPageDataView;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.IMultiPageExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicator;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.OnNavigationListener;
import com.pelroria.commonlibrary.ui.view.multipagenavigation.CommonPageDataView;
import com.pelroria.commonlibrary.util.ValueUtils;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块组件
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MultiPageModelView extends CommonModelView implements ViewPager.OnPageChangeListener, OnNavigationListener, OnRequestListener {
    /**
     * Page descriptors shared with the navigation indicator for titles; replaced by one
     * untitled-or-titled entry per item when a List response arrives.
     */
    private List<PageDataMessage> mPageDataMessages;
    private List<IPageDataView> mPageDataViews;

    private LinearLayout mMultiPageModelLayout;

    private INavigationIndicator mNavigationIndicator;

    private MultiPageMessage mMultiPageMessage;
    /**
     * Id given to the content ViewGroup, which is also the container id that fragments are added
     * to in the non-ViewPager mode.
     */
    private int mContentLayoutId = R.id.id_multipagemodel_content_layout;
    private ViewGroup mContentViewGroup;
    private FragmentManager mFragmentManager;
    /**
     * Holds one fragment for each configured page that has no ViewMessage, in configuration order;
     * the pager adapter and switchoverFragment index into it.
     */
    private List<Fragment> mFragments;
    /**
     * Holds one view for each configured page that has a ViewMessage; used only when no fragments
     * exist, because fragments take priority everywhere.
     */
    private List<View> mViews;
    private MyPagerAdapter mAdapter;
    /**
     * Cache of built dynamic page views, indexed by page position; stays null until a List
     * response sizes it to the item count.
     */
    private View[] dynamicPageViews = null;
    /**
     * One entry per item of the last List response, carrying the item and the layout id chosen for
     * it.
     */
    private List<DynamicPageDataMessage> dynamicPageDataMessages;

    protected IMultiPageExtend mMultiPageExtend;

    /**
     * Index of the page now shown. The non-pager mode starts with fragment 0 shown, which keeps
     * this at 0 in step with that.
     */
    private int mCurrentIndex = 0;

    protected BaseRequestMsg mBaseRequestMsg;
    protected RequestHelper mRequestHelper;

    public MultiPageModelView(Context context) {
        this(context, null);
    }

    public MultiPageModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPageModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        mPageDataViews = new ArrayList<>();
        dynamicPageDataMessages = new ArrayList<>();
        // The content ViewGroup gets this id before any fragment transaction refers to it.
        mContentLayoutId = R.id.id_multipagemodel_content_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutUtils.inflate(mContext, R.layout.view_multipage_model, this);
        headerLayout = findViewById(R.id.id_multipagemodel_header_layout);
        mContainerLayout = findViewById(R.id.id_multipagemodel_container);
        mMultiPageModelLayout = findViewById(R.id.id_multipagemodel_layout);
    }

    /**
     * Needs mMultiPageMessage to be set beforehand, for example through initModelMessage;
     * otherwise nothing is built. Any exception is only logged, which can leave the view partly
     * built.
     */
    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        try {
            // getSupportFragmentManager is only available on FragmentActivity, and both fragment
            // modes depend on it.
            if (!(mContext instanceof FragmentActivity)) {
                LogUtils.e(TAG, "使用多页面模型的Activity必须继承于" + FragmentActivity.class.getSimpleName());
                return;
            }
            mFragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            if (mMultiPageMessage != null) {
                setBaseModelMsg(mMultiPageMessage);//记得先调用这个
                // fillInView assigns contentLayout and navigationLayout, so it runs before the
                // shared setup steps that follow; the request is started last, after the extend is
                // attached.
                fillInView();// 填充内容和导航布局
                initPublic();
                initCommonView();
                initExtend();
                loadEventMessage();
                initRequestMsg();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "initData报错了:" + e.getMessage());
        }
    }


    @Override
    public MultiPageMessage initModelMessage(int modelFileName) {
        // Loads the configuration once and caches it. The lookup uses the mFileName field; when it
        // is -1 the method logs and returns null.
        if (mMultiPageMessage == null) {
            if (mFileName == -1) {
                LogUtils.e(TAG, "给我一个模型文件吧!");
                return mMultiPageMessage;
            }
            mMultiPageMessage = mCommonConfig.getMultiPageMessage(mFileName);
        }
        return mMultiPageMessage;
    }

    @Override
    protected void initExtend() {
        try {
            // mMultiPageExtend is set only when the base extend implements IMultiPageExtend;
            // otherwise it stays null, and every multi-page hook below is skipped.
            if (mBaseExtend != null && mBaseExtend instanceof IMultiPageExtend) {
                mMultiPageExtend = (IMultiPageExtend) mBaseExtend;
                if (mMultiPageExtend != null) {
                    mMultiPageExtend.init(mContext, this);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * 填充内容布局和导航布局
     */
    private void fillInView() throws Exception {
        // Order matters: the content group needs the fragments or views to build its adapter or
        // transactions, and the BOTTOM navigation layout changes the layout params of that content
        // group.
        initContents();//初始化Fragment或View
        initContentView();//填充内容布局(ViewPager或Fragment)
        initNavigationView();//填充导航布局
    }

    @Override
    protected void initRequestMsg() {
        super.initRequestMsg();
        mRequestHelper = RequestHelper.newInstance();
        mRequestHelper.setIntent(mIntent);
        // A null request message disables loading, so execRequest returns at once.
        mBaseRequestMsg = mMultiPageMessage.getBaseRequestMsg();
        mRequestHelper.setOnRequestListener(this);
        execRequest();
    }

    public void execRequest() {
        // Also called from onClick for reloads. The model layout stays GONE until onSuccess makes
        // it visible.
        if (mBaseRequestMsg == null || !mMultiPageMessage.isExecute()) {
            return;
        }
        requestIn();
        mMultiPageModelLayout.setVisibility(GONE);
        mRequestHelper.execRequest(mBaseRequestMsg);
    }

    /**
     * 初始化Fragment或View
     */
    private void initContents() {
        // 集合初始化
        if (mViews == null) {
            // The lists are created only once, so each call appends to them.
            mViews = new ArrayList<>();
        }
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        // 填充数据 view或fragment
        mPageDataMessages = mMultiPageMessage.getPageDataMessages();
        if (EmptyUtils.isEmpty(mPageDataMessages)) {
            return;
        }
        // A page without a ViewMessage becomes a fragment started from its FragmentMsg. A
        // BaseModelFragment is told its index i so it can find its place in this view.
        for (int i = 0; i < mPageDataMessages.size(); i++) {
            PageDataMessage mPageDataMessage = mPageDataMessages.get(i);
            ViewMessage mViewMessage = mPageDataMessage.getViewMessage();
            if (mViewMessage == null) {
                FragmentMsg mFragmentMsg = mPageDataMessage.getFragment();
                mFragmentMsg.initParam(mIntent);
                Fragment mFragment = mFragmentMsg.start();
                if (mFragment != null && mFragment instanceof BaseModelFragment) {
                    ((BaseModelFragment) mFragment).initMultiPageModelView(this, i);
                }
                mFragments.add(mFragment);
            } else {
                mViewMessage.initParam(mIntent);
                View mView = mViewMessage.initView(mContext, this, i);
                mViews.add(mView);
            }

        }
    }

    private void initContentView() throws Exception {
        // The configured class must have a public constructor taking a Context.
        Class mContentViewGroupClass = mMultiPageMessage.getContentViewClass();
        mContentViewGroup = (ViewGroup) mContentViewGroupClass.getConstructor(Context.class).newInstance(mContext);
        mContentViewGroup.setId(mContentLayoutId);
        Integer offscreenPageLimit = mMultiPageMessage.getOffScreenPageLimit();
        // For a ViewPager, fragments win over views. Without fragments the generic adapter serves
        // the static views, or the dynamic pages once a response has arrived. The default
        // offscreen limit is the page count, so with 4 fragments and no configured limit all 4
        // stay alive.
        if (mContentViewGroup instanceof ViewPager) {
            if (EmptyUtils.isNotEmpty(mFragments)) {
                ((ViewPager) mContentViewGroup).setAdapter(new MyFragmentAdapter(mFragmentManager));
                ((ViewPager) mContentViewGroup).setOffscreenPageLimit(offscreenPageLimit == null ? mFragments.size() : offscreenPageLimit);
            } else {
                mAdapter = new MyPagerAdapter();
                ((ViewPager) mContentViewGroup).setAdapter(mAdapter);
                if (EmptyUtils.isNotEmpty(mViews)) {
                    ((ViewPager) mContentViewGroup).setOffscreenPageLimit(offscreenPageLimit == null ? mViews.size() : offscreenPageLimit);
                }
            }
            ((ViewPager) mContentViewGroup).setOnPageChangeListener(this);
        } else {
            // Removes every fragment the manager already holds, in a transaction of its own,
            // before the configured fragments are added. A failure here is only printed.
            try {
                FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
                List<Fragment> mFragmentList = mFragmentManager.getFragments();
                if (EmptyUtils.isNotEmpty(mFragmentList)) {
                    for (Fragment mFragment : mFragmentList) {
                        mTransaction.remove(mFragment);
                    }
                    mTransaction.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Adds every fragment to the content container, showing only the first. Commit
            // schedules the transaction, and the container is attached to the layout below before
            // it runs.
            FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment mFragment = mFragments.get(i);
                mTransaction.add(this.mContentLayoutId, mFragment);
                if (i == 0) {
                    mTransaction.show(mFragment);
                } else {
                    mTransaction.hide(mFragment);
                }
            }
            mTransaction.commit();
        }
        mMultiPageModelLayout.addView(mContentViewGroup);
        // contentLayout is set here so the base class can reach the content group.
        contentLayout = mContentViewGroup;
    }

    /**
     * 导航页，可以是ViewPager主体的导航页面，也沟通Fragment
     *
     * @throws Exception
     */
    private void initNavigationView() throws Exception {
        // Navigation is optional: without a configured class no indicator is created. The class
        // must implement INavigationIndicator, be a View and have a (Context) constructor.
        Class mNavigationViewClass = mMultiPageMessage.getNavigationViewClass();
        if (mNavigationViewClass == null) {
            return;
        }
        mNavigationIndicator = (INavigationIndicator) (mNavigationViewClass.getConstructor(Context.class).newInstance(mContext));
        if (mNavigationIndicator == null) {
            return;
        }
        IndicatorConfigMessage mIndicatorConfigMessage = mMultiPageMessage.getIndicatorConfigMessage();
        if (mIndicatorConfigMessage != null) {
            mNavigationIndicator.initIndicatorConfig(mIndicatorConfigMessage);
        }
        if (mPageDataMessages != null) {
            mNavigationIndicator.setPageDataMessages(mPageDataMessages);
        }
        // 按配置的位置放置导航
        NavigationDisplayPosition mDisplayPosition = mMultiPageMessage.getDisplayPosition();
        // TOP inserts the indicator above the content. BOTTOM gives the content height 0 and
        // weight 1, so it fills the remaining space and the indicator sits under it. With any
        // other position the indicator is configured but never added to the layout.
        if (NavigationDisplayPosition.TOP == mDisplayPosition) {
            mMultiPageModelLayout.addView((View) mNavigationIndicator, 0);
        } else if (NavigationDisplayPosition.BOTTOM == mDisplayPosition) {
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            mLayoutParams.weight = 1;
            mContentViewGroup.setLayoutParams(mLayoutParams);
            mMultiPageModelLayout.addView((View) mNavigationIndicator);
        }
        mNavigationIndicator.setOnNavigationListener(this);
        // The indicator's height is taken from the configuration, and its width matches the
        // parent.
        LinearLayout.LayoutParams mLayoutParams = mLayoutParamsUtils.getLinearLayoutParams(LayoutParams.MATCH_PARENT, mMultiPageMessage.getNavigationHeight());
        ((View) mNavigationIndicator).setLayoutParams(mLayoutParams);
        navigationLayout = (ViewGroup) mNavigationIndicator;
    }

    @Override
    protected void removeContainerStickyView() {
        if (mContainerLayout != null) {
            // Clears the navigation and the content first, then takes the header and model layout
            // out of the container.
            mMultiPageModelLayout.removeAllViews();
            mContainerLayout.removeView(headerLayout);
            mContainerLayout.removeView(mMultiPageModelLayout);
        }
    }

    @Override
    protected boolean onBackPressed() {
        boolean result = super.onBackPressed();
        // Every BaseModelFragment is asked, even after one has returned false. A single false
        // makes the result false: with super true and fragments returning true and false, the
        // result is false.
        if (EmptyUtils.isNotEmpty(mFragments)) {
            for (Fragment fragment : mFragments) {
                if (fragment != null && fragment instanceof BaseModelFragment) {
                    boolean fragmentResult = ((BaseModelFragment) fragment).onBackPressed();
                    if (!fragmentResult) {
                        result = fragmentResult;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fragments get the result when any exist. Views are used only when there are no
        // fragments, and only those that are CommonModelViews.
        if (EmptyUtils.isNotEmpty(mFragments)) {
            for (Fragment fragment : mFragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (EmptyUtils.isNotEmpty(mViews)) {
            for (View view : mViews) {
                if (view != null && view instanceof CommonModelView) {
                    ((CommonModelView) view).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Same routing as for permissions: to all fragments, or else to the child
        // CommonModelViews.
        if (EmptyUtils.isNotEmpty(mFragments)) {
            for (Fragment fragment : mFragments) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        } else if (EmptyUtils.isNotEmpty(mViews)) {
            for (View view : mViews) {
                if (view != null && view instanceof CommonModelView) {
                    ((CommonModelView) view).onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    @Override
    public boolean onLifecycle(Lifecycle lifecycle, Object... objs) {
        boolean result = super.onLifecycle(lifecycle, objs);
        // Each BaseModelFragment passes the event on to its own CommonModelView. The returned
        // value comes only from super; the children's results are ignored.
        if (EmptyUtils.isNotEmpty(mFragments)) {
            for (Fragment fragment : mFragments) {
                if (fragment != null && fragment instanceof BaseModelFragment) {
                    CommonModelView mBaseModelView = ((BaseModelFragment) fragment).getCommonModelView();
                    if (mBaseModelView != null) {
                        mBaseModelView.onLifecycle(lifecycle, objs);
                    }
                }
            }
        } else if (EmptyUtils.isNotEmpty(mViews)) {
            for (View view : mViews) {
                if (view != null && view instanceof CommonModelView) {
                    ((CommonModelView) view).onLifecycle(lifecycle, objs);
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View view, ReloadType reloadType) {
        // A reload click runs the configured request again.
        super.onClick(view, reloadType);
        execRequest();
    }

    /**
     * Backs the pager with mFragments, so position n is mFragments.get(n).
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    /**
     * Serves mViews when any exist; otherwise it serves the dynamic pages built from the last List
     * response.
     */
    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (EmptyUtils.isNotEmpty(mViews)) {
                return mViews.size();
            }
            // Returns 0 until a response has filled dynamicPageDataMessages, so the pager shows no
            // pages before then.
            return dynamicPageDataMessages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View mView = null;
            // A static view is returned as it is. A dynamic page reuses its cached view; when the
            // view is missing or the lookup throws, the view is built from the message at the same
            // position and then cached.
            if (EmptyUtils.isNotEmpty(mViews)) {
                mView = mViews.get(position);
            } else {
                try {
                    mView = dynamicPageViews[position];
                    if (mView == null) {
                        mView = (View) initDynamicPageView(position);
                    }
                } catch (Exception e) {
                    mView = (View) initDynamicPageView(position);
                }
                dynamicPageViews[position] = mView;
            }

            container.addView(mView);
            return mView;
        }

        /**
         * Builds a CommonPageDataView from the page's layout id and item. The extend then gets the
         * finished view so it can bind extra data.
         */
        private IPageDataView initDynamicPageView(int position) {
            DynamicPageDataMessage mDynamicPageDataMessage = dynamicPageDataMessages.get(position);
            IPageDataView mDynamicView = new CommonPageDataView(mContext);
            Object mDynamicObj = mDynamicPageDataMessage.getResult();
            Integer mLayoutId = mDynamicPageDataMessage.getLayoutId();
            mDynamicView.setLayout(mDynamicPageDataMessage.getLayoutId(), mDynamicPageDataMessage.getResult());

            if (mMultiPageExtend != null) {
                mMultiPageExtend.onAfterSetLayout(mLayoutId, mDynamicObj, mDynamicView, position);
            }
            return mDynamicView;
        }

        public View getItemView(int position) {
            if (EmptyUtils.isNotEmpty(mViews)) {
                return mViews.get(position);
            }
            // This is null for a dynamic page that the pager has not instantiated yet, and while no
            // response has brought pages.
            return dynamicPageViews == null ? null : dynamicPageViews[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Exceptions from the indicator or extend are logged so a scroll event can't break paging.
        try {
            if (mNavigationIndicator != null) {
                mNavigationIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            if (mMultiPageExtend != null) {
                mMultiPageExtend.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "onPageScrolled:" + e.getMessage());
        }

    }

    @Override
    public void onPageSelected(int position) {
        // mCurrentIndex is updated here for ViewPager mode; switchoverFragment updates it for
        // fragment mode.
        this.mCurrentIndex = position;
        if (mNavigationIndicator != null) {
            mNavigationIndicator.onPageSelected(position);
        }
        if (mMultiPageExtend != null) {
            mMultiPageExtend.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mNavigationIndicator != null) {
            mNavigationIndicator.onPageScrollStateChanged(state);
        }
        if (mMultiPageExtend != null) {
            mMultiPageExtend.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onNavigationClick(int position) {
        // Single and double clicks both switch to the clicked page.
        switchoverFragment(position);

    }

    @Override
    public void onNavigationDoubleClick(int position) {
        switchoverFragment(position);
    }

    /**
     * The indicator is moved to the position at once with zero offset. A ViewPager then changes
     * its page, and the change calls onPageSelected, which updates mCurrentIndex. In fragment
     * mode, from current 0 to 2: fragment 0 is hidden, fragment 2 is added if needed and shown,
     * and mCurrentIndex becomes 2. Choosing the current page does nothing there. The extend is
     * told in both modes, even when the page is unchanged.
     */
    public void switchoverFragment(int position) {
        try {
            if (mNavigationIndicator != null) {
                mNavigationIndicator.onPageScrolled(position, 0, 0);
            }
            if (mContentViewGroup instanceof ViewPager) {
                ((ViewPager) mContentViewGroup).setCurrentItem(position);
            } else {
                if (this.mCurrentIndex != position) {
                    FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
                    mTransaction.hide(mFragments.get(mCurrentIndex));
                    Fragment mFragment = mFragments.get(position);
                    if (!mFragment.isAdded()) {
                        mTransaction.add(this.mContentLayoutId, mFragment);
                    }
                    mTransaction.show(mFragment).commit();
                    this.mCurrentIndex = position;
                }
            }
            if (mMultiPageExtend != null) {
                mMultiPageExtend.switchoverFragment(position);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "switchoverFragment:报错了:" + e.getMessage());
        }
    }

    public MultiPageMessage getMultiPageMessage() {
        return mMultiPageMessage;
    }

    public INavigationIndicator getNavigationIndicator() {
        return mNavigationIndicator;
    }

    /**
     * Returns the reflectively created content group, which is a ViewPager only when so
     * configured.
     */
    public ViewGroup getContentViewGroup() {
        return mContentViewGroup;
    }

    //********************************请求回调部分********************************//

    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String url, int resultcode, String returnMsg, Object data) {
        // Parsing of the result is left to the base extend, when there is one.
        if (mBaseExtend != null) {
            mBaseExtend.onAnalysisResult(requestMsg, url, resultcode, returnMsg, data);
        }
    }

    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String url, int resultcode, String returnMsg, Object data) {
        // The raw result is stored under the request key before anything else, even when it is
        // empty.
        if (requestMsg != null) {
            putRequestResult(requestMsg.getKey(), data);
        }
        // Empty data shows the configured no-data message instead of the pages. Non-empty data
        // that is not a List only reaches the extend hook and requestSucceed.
        if (EmptyUtils.isNotEmpty(data)) {
            if (mMultiPageExtend != null) {
                mMultiPageExtend.onRequestSuccess(requestMsg, url, resultcode, returnMsg, data);
            }
            if (data instanceof List) {
                List mData = (List) data;
                boolean mIsInterceptionLoadMore = false;
                if (mMultiPageExtend != null) {
                    // When onBeforeRequestSuccess returns false the rebuild is skipped, and so are
                    // requestSucceed and the visibility change, so the layout stays hidden.
                    mIsInterceptionLoadMore = !mMultiPageExtend.onBeforeRequestSuccess(requestMsg, url, resultcode, returnMsg, mData);
                }
                if (mIsInterceptionLoadMore) {
                    return;
                }

                // Page messages, dynamic messages and the view cache are all replaced. The cache
                // is sized to the item count, so it matches getCount.
                mPageDataMessages = new ArrayList<>();
                dynamicPageDataMessages = new ArrayList<>();
                dynamicPageViews = new View[mData.size()];

                // Detaching the old adapter removes the pages it built before the lists behind it
                // are replaced.
                if (mContentViewGroup != null && mContentViewGroup instanceof ViewPager) {
                    ((ViewPager) mContentViewGroup).setAdapter(null);
                }

                mAdapter = new MyPagerAdapter();
                // Each item's title is read from the field named by the indicator title setting.
                // When the setting or the value is empty, the title stays unset.
                String mIndicatorTitleName = mMultiPageMessage.getIndicatorTitleName();
                for (Object mItem : mData) {
                    PageDataMessage mPageDataMessage = new PageDataMessage();
                    if (EmptyUtils.isNotEmpty(mIndicatorTitleName)) {
                        Object mValue = ValueUtils.getObjValue(mItem, mIndicatorTitleName);
                        if (EmptyUtils.isNotEmpty(mValue)) {
                            mPageDataMessage.setTitle(String.valueOf(mValue));
                        }
                    }
                    mPageDataMessages.add(mPageDataMessage);
                    DynamicPageDataMessage mDynamicPageDataMessage = new DynamicPageDataMessage();
                    mDynamicPageDataMessage.setResult(mItem);

                    // The extend may choose a layout per item. A null answer falls back to the
                    // configured layout id.
                    Integer layoutId = null;
                    if (mMultiPageExtend != null) {
                        layoutId = mMultiPageExtend.onBeforeSetLayout(mMultiPageMessage.getLayoutId(), mItem, mDynamicPageDataMessage);
                    }
                    if (layoutId == null) {
                        layoutId = mMultiPageMessage.getLayoutId();
                    }
                    mDynamicPageDataMessage.setLayoutId(layoutId);

                    dynamicPageDataMessages.add(mDynamicPageDataMessage);
                }
                if (mNavigationIndicator != null) {
                    mNavigationIndicator.setPageDataMessages(mPageDataMessages);
                }
                // Dynamic pages appear only in a ViewPager; other content groups only get new
                // navigation titles. The offscreen limit is capped at 3: 2 items give 2, and 10
                // items give 3.
                if (mContentViewGroup != null && mContentViewGroup instanceof ViewPager) {
                    ((ViewPager) mContentViewGroup).setAdapter(mAdapter);
                    ((ViewPager) mContentViewGroup).setOffscreenPageLimit(mData.size() <= 3 ? mData.size() : 3);
                }
                mAdapter.notifyDataSetChanged();
                if (mMultiPageExtend != null) {
                    mMultiPageExtend.onAfterRequestSuccess(requestMsg, url, resultcode, returnMsg, mData);
                }
            }
            // Runs for any non-empty data not stopped by the extend, and makes the layout hidden
            // in execRequest visible again.
            requestSucceed(data);
            mMultiPageModelLayout.setVisibility(VISIBLE);
        } else {
            notData(mMultiPageMessage.getNotDataMessage());
        }
    }

    @Override
    public void onError(BaseRequestMsg requestMsg, String url, int resultcode, Object errorCode, String returnMsg, Object errorData) {
        // The extend is notified before the base failure handling. The model layout is not made
        // visible here.
        if (mMultiPageExtend != null) {
            mMultiPageExtend.onRequestError(requestMsg, url, resultcode, errorCode, returnMsg);
        }
        requestFault(errorData, returnMsg);
    }

    @Override
    public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url) {
        // Progress goes only to the extend; this view shows nothing for it.
        if (mMultiPageExtend != null) {
            mMultiPageExtend.onRequestInProgress(requestMsg, progress, total, id, url);
        }
    }

    /**
     * Returns the internal list itself, so changes by callers also change what the adapters and
     * switchoverFragment see.
     */
    public List<Fragment> getFragments() {
        return mFragments;
    }

    public List<View> getViews() {
        return mViews;
    }

    /**
     * Null until the first List response; entries stay null until the pager builds those pages.
     */
    public View[] getDynamicPageViews() {
        return dynamicPageViews;
    }

    /**
     * In ViewPager mode this follows onPageSelected; in fragment mode it follows
     * switchoverFragment.
     */
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    protected boolean verify(JSONObject mContent) {
        // Accepts any content, with no checks on mContent.
        return true;
    }
}
