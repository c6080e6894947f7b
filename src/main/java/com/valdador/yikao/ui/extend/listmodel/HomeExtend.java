/*
 * Drives the home list screen that uses the R.raw.home model, the same raw file MainActivity gives
 * its home fragment. initView puts a category chooser into the title bar and adds a header holding
 * the banner, tag grid, notice ticker and reload view to the main grid. initData fills the tag
 * grid from raw JSON, creates the banner and notice data models, and builds the category popup.
 * Each exec requests banner and notice data before the list's own request. The request state
 * callbacks mirror loading, failure, empty, offline and success into the header's reload view. A
 * category broadcast refreshes the title label, and pause or resume stops or restarts the banner
 * and ticker.
 */
package com.valdador.yikao.ui.extend.listmodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.ui.view.banner.MyMZBannerView;
import com.valdador.applibrary.ui.view.gridview.HeaderGridView;
import com.valdador.applibrary.ui.view.popup.PopupMenu;
import com.valdador.applibrary.ui.view.textview.VerticalTextview;
import com.valdador.moduleactivity.viewmodel.HomeDataModel;
import com.valdador.moduleactivity.viewmodel.NoticeAnnounceDataModel;
import com.valdador.modulecourse.entity.CourseInfo;
import com.valdador.modulecourse.extend.listmodel.BaseCourseListExtend;
import com.valdador.yikao.R;
import com.valdador.yikao.adapter.HomeTagAdapter;
import com.valdador.yikao.entity.HomeTagInfo;
import com.pelroria.commonlibrary.annotation.ListModelExtend;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.view.CommonTitleBarView;
import com.pelroria.commonlibrary.ui.view.inter.reload.OnReloadListener;
import com.pelroria.commonlibrary.ui.view.reload.CommonReloadView;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.res.RawHelper;
import com.pelroria.utillibrary.util.sys.ScreenUtils;

import java.util.List;

/**
 * 自定的列表脚本
 */
@ListModelExtend(R.raw.home)
public class HomeExtend extends BaseCourseListExtend<CourseInfo> implements OnReloadListener {
    //首页轮播控件
    private MyMZBannerView bannerView;
    //首页标签
    private List<HomeTagInfo> homeTagInfos;

    //头部view
    private View headerLayout;
    //主GridView
    private HeaderGridView mainGridView;
    //首页标签
    private GridView tagGridView;
    //监视loading
    private CommonReloadView reloadView;
    //首页数据模块
    private HomeDataModel homeDataModel;
    //公告数据模块
    private NoticeAnnounceDataModel noticeAnnounceDataModel;
    //滚动条
    private VerticalTextview noticeAfficheTextView;

    /**
     * Category picker that drops down under the title bar; it opens from the title's left layout
     * or from the offline-class tag, and closes when the category broadcast arrives.
     */
    private PopupMenu chooseUserClassifyPopupMenu;
    private TextView classifyTextView;

    /**
     * Must be assigned before initClassifyData or clickHomeTag read the user's category.
     */
    private UserInfoManager userInfoManager;

    @Override
    protected void initView() {
        super.initView();
        initClassifyView();
        initHeaderView();
    }

    /**
     * 初始化分类选择View
     */
    private void initClassifyView() {
        CommonTitleBarView titleBarView = (CommonTitleBarView) mTitleBarView;
        // The left layout is replaced with the category layout and placed left of right_layout,
        // and the center layout is hidden, so the label uses that space.
        titleBarView.setLayout(R.layout.home_title_classify_layout, CommonTitleBarView.LayoutStyle.left);
        ((RelativeLayout.LayoutParams) titleBarView.getLeftLayout().getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.right_layout);
        titleBarView.getCenterLayout().setVisibility(View.GONE);
        classifyTextView = titleBarView.findViewById(R.id.classify_text_view);
    }

    /**
     * 初始化headerView
     */
    private void initHeaderView() {
        // The list's main view must be a HeaderGridView for this assignment to succeed.
        mainGridView = mListModelBaseView.getMainView();
        // The header is added to the grid first, and its child views are found inside
        // headerLayout, not in the screen's own layout.
        headerLayout = LayoutUtils.inflate(mContext, R.layout.home_header_layout);
        mainGridView.addHeaderView(headerLayout);

        bannerView = headerLayout.findViewById(R.id.banner_view);
        tagGridView = headerLayout.findViewById(R.id.id_home_grid_view);
        reloadView = headerLayout.findViewById(R.id.reload_view);
        noticeAfficheTextView = headerLayout.findViewById(R.id.id_notice_affiche);
    }

    @Override
    protected void initData() {
        super.initData();
        // Tag entries come from the bundled home_tag_data JSON; the adapter gets this extend so it
        // can call clickHomeTag.
        homeTagInfos = JSON.parseArray(RawHelper.newInstance(getContext()).readText(R.raw.home_tag_data), HomeTagInfo.class);
        HomeTagAdapter adapter = new HomeTagAdapter(getContext(), homeTagInfos, R.layout.item_adapter_home_tag);
        adapter.setHomeExtend(this);
        tagGridView.setAdapter(adapter);
        homeDataModel = HomeDataModel.newInstance(getContext(), bannerView);
        bannerView.setParentView(mListModelBaseView.getPullToRefLayout());

        View customView = LayoutUtils.inflate(getContext(), R.layout.layout_choose_user_classify);
        // The popup content spans the full screen width and wraps its height.
        customView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), LinearLayout.LayoutParams.WRAP_CONTENT));
        chooseUserClassifyPopupMenu = PopupMenu.newInstance(getContext(), customView);
        chooseUserClassifyPopupMenu.init(true);
        userInfoManager = UserInfoManager.getInstance();
        initClassifyData();

        noticeAnnounceDataModel = NoticeAnnounceDataModel.newInstance(getContext(), noticeAfficheTextView);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTitleBarView.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar is the anchor, so the popup opens right under it.
                chooseUserClassifyPopupMenu.showAsDropDown((View) mTitleBarView);
            }
        });
        reloadView.setOnReloadListener(this);
    }


    /**
     * 跳转交互
     *
     * @param tagName 标签名称
     */
    public void clickHomeTag(String tagName) {
        // Tags are matched by exact name. For example, "在线课程" opens the course_content multi-page
        // model, the same raw file as MainActivity's course tab. Any name not matched shows the
        // in-development toast.
        if ("在线课程".equals(tagName)) {
            ActivityUtils.init(getContext(), MultiPageModelActivity.class)
                    .putIntent("TITLENAMEMODEL", tagName)
                    .putIntent("FILENAMEMODEL", R.raw.course_content)
                    .start();
        } else if ("适宜技术".equals(tagName)) {
            ActivityUtils.init(getContext(), ListModelActivity.class)
                    .putIntent("TITLENAMEMODEL", "中医适宜技术")
                    .putIntent("FILENAMEMODEL", R.raw.small_course)
                    .start();
        } else if ("线下面授".equals(tagName)) {
            // Offline classes need a chosen category; with none, a hint is shown and the picker
            // opens instead of navigating.
            if (TextUtils.isEmpty(userInfoManager.getUserInfo().getCategoryName())) {
                showToast(R.string.choose_classify_hint);
                chooseUserClassifyPopupMenu.showAsDropDown((View) mTitleBarView);
            } else {
                ActivityUtils.init(getContext(), ModelActivity.class)
                        .putIntent("FILENAMEMODEL", R.raw.apply_ftf_class_detail)
                        .start();
            }
        } else {
            showToast(R.string.FUNCTION_DEVELOPMENT);
        }
    }

    /**
     * 初始化分类View数据
     */
    private void initClassifyData() {
        // The label shows the stored category, or the hint text when there is none.
        String categoryName = userInfoManager.getUserInfo().getCategoryName();
        if (EmptyUtils.isNotEmpty(categoryName)) {
            classifyTextView.setText(categoryName);
        } else {
            classifyTextView.setText(R.string.choose_classify_hint);
        }
    }

    @Override
    public void requestIn(String message) {
        super.requestIn(message);
        // reloadView is only set in initHeaderView, hence the null check in each state callback.
        if (null != reloadView) {
            reloadView.requestIn(mListModelMessage.getLoadingMessage());
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestFault(Object data, String message) {
        super.requestFault(data, message);
        if (null != reloadView) {
            reloadView.requestFault(data, message);
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestSucceed(Object data) {
        super.requestSucceed(data);
        if (null != reloadView) {
            reloadView.requestSucceed(data);
            // Success is the only state that hides the reload view; every other state keeps it
            // visible.
            reloadView.setVisibility(View.GONE);
        }
    }


    @Override
    public void notData(String message) {
        super.notData(message);
        if (null != reloadView) {
            reloadView.notData(message);
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void networkClose(String message) {
        super.networkClose(message);
        if (null != reloadView) {
            reloadView.networkClose(message);
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v, ReloadType type) {
        // Any reload type re-runs the list with refresh set, and that path goes through exec
        // below, so banner and notices are requested again too.
        mListModelBaseView.exec(true);
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        super.onReceive(context, intent, action);
        if ("CHOOSE_USER_CLASSIFY_ACTION".equals(action)) {
            // After a category is chosen, the label is refreshed from the user info and the picker
            // is closed.
            initClassifyData();
            chooseUserClassifyPopupMenu.dismiss();
        }
    }

    @Override
    public boolean exec(boolean isRef, BaseRequestMsg requestMessage) {
        // Banner and notice requests go out on every exec, whether or not it is a refresh.
        homeDataModel.execRequest();
        noticeAnnounceDataModel.execRequest();
        return super.exec(isRef, requestMessage);
    }

    @Override
    public boolean onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
        // isPause guards the ticker, so it is stopped only while running and, in onResume, started
        // only while paused.
        if (noticeAfficheTextView != null && !noticeAfficheTextView.isPause()) {
            noticeAfficheTextView.stopAutoScroll();
        }
        return super.onPause();
    }

    @Override
    public boolean onResume() {
        if (bannerView != null) {
            bannerView.start();
        }
        if (noticeAfficheTextView != null && noticeAfficheTextView.isPause()) {
            noticeAfficheTextView.startAutoScroll();
        }
        return super.onResume();
    }

    @Override
    public void onRightLayoutClick(View view) {
        super.onRightLayoutClick(view);
        // The title bar's right layout opens the notice list model.
        ActivityUtils.init(getContext(), ListModelActivity.class)
                .putIntent("FILENAMEMODEL", R.raw.notice)
                .start();
    }
}
