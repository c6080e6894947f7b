/*
 * Hosts the bottom tab bar and swaps the home, course, discovery and user fragments in one
 * container. setView clears any fragments the manager already holds before inflating. initData
 * then builds the four fragments and adds only the first two, with home shown. onTabChange maps a
 * clicked tab to an index into fragmentList and adds other fragments on first use. The service tab
 * opens a chat screen instead of a fragment. The home fragment's pause and resume are forwarded by
 * hand, and permission results are passed on to the update checker started in initData.
 */
package com.valdador.yikao.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.valdador.applibrary.constants.MobEventConstants;
import com.valdador.applibrary.ui.activity.base.BaseActivity;
import com.valdador.applibrary.utils.CheckAppUpdateUtils;
import com.valdador.applibrary.utils.MeiQiaUtils;
import com.valdador.moduleumeng.utils.UMengHelper;
import com.valdador.yikao.R;
import com.pelroria.commonlibrary.ui.fragment.ListModelFragment;
import com.pelroria.commonlibrary.ui.fragment.ModelFragment;
import com.pelroria.commonlibrary.ui.fragment.MultiPageModelFragment;
import com.pelroria.commonlibrary.ui.fragment.base.BaseModelFragment;
import com.pelroria.commonlibrary.util.FragmentUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用主界面
 */
public class MainActivity extends BaseActivity {

    /** 上次按下返回键的时间 */
    private long lastBackPressTime;

    /**
     * Only home and course are added at start; discovery and user are added the first time their
     * tab is picked.
     */
    private BaseModelFragment homeFragment;
    private BaseModelFragment courseFragment;
    private BaseModelFragment discoveryFragment;
    private BaseModelFragment serviceFragment;
    private BaseModelFragment userFragment;

    private Button tabHomeView;
    private Button tabCourseView;
    private Button tabDiscoveryView;
    private Button tabServiceView;
    private Button tabUserView;

    /**
     * Index order matters: 0 home, 1 course, 2 discovery, 3 user. onTabChange chooses fragments by
     * these positions.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Holds the five tab buttons, including service, so resetOtherTabs can clear the selected
     * state of all of them.
     */
    private List<Button> tabBarViews = new ArrayList<>();

    private CheckAppUpdateUtils checkAppUpdateUtils;

    @Override
    protected void onCreate() {
        super.onCreate();
        //让窗口布局铺满整个屏幕
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        try {
            // Clears fragments the manager already holds, such as ones restored from saved state,
            // so they do not stack under the new instances added in initData.
            List<Fragment> heldFragments = this.getSupportFragmentManager().getFragments();
            if (EmptyUtils.isNotEmpty(heldFragments)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : heldFragments) {
                    transaction.remove(fragment);
                }
                transaction.commit();
            }
        } catch (Exception e) {
            // A failure here is only logged, and the layout is still inflated.
            LogUtils.e(TAG, e.getMessage());
        }

        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        tabHomeView = findViewById(R.id.id_home_tab_home);
        tabCourseView = findViewById(R.id.id_home_tab_course);
        tabDiscoveryView = findViewById(R.id.id_home_tab_discovery);
        tabServiceView = findViewById(R.id.id_home_tab_service);
        tabUserView = findViewById(R.id.id_home_tab_user);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        tabHomeView.setSelected(true);
        tabBarViews.add(tabHomeView);
        tabBarViews.add(tabCourseView);
        tabBarViews.add(tabDiscoveryView);
        tabBarViews.add(tabServiceView);
        tabBarViews.add(tabUserView);

        // Each fragment gets its raw model file under the FILENAMEMODEL key; discovery also gets a
        // web URL.
        homeFragment = (BaseModelFragment) FragmentUtils.init(ListModelFragment.class).putBundle("FILENAMEMODEL", R.raw.home).start();
        courseFragment = (BaseModelFragment) FragmentUtils.init(MultiPageModelFragment.class).putBundle("FILENAMEMODEL", R.raw.course_content).start();
        discoveryFragment = (BaseModelFragment) FragmentUtils.init(ModelFragment.class)
                .putBundle("WEBURLPATH", "https://api.app.example/com/find").putBundle("FILENAMEMODEL", R.raw.found_page).start();
        userFragment = (BaseModelFragment) FragmentUtils.init(ModelFragment.class).putBundle("FILENAMEMODEL", R.raw.user_page).start();

        fragmentList.add(homeFragment);
        fragmentList.add(courseFragment);
        fragmentList.add(discoveryFragment);
        fragmentList.add(userFragment);

        // Home and course go into fragment_wrap now, with course hidden; currentIndex starts at 0
        // to match the visible home fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_wrap, homeFragment)
                .add(R.id.fragment_wrap, courseFragment)
                .hide(courseFragment)
                .show(homeFragment).commit();

        mTintManager.setStatusBarTintEnabled(false);
        mTintManager.setNavigationBarTintEnabled(false);

        // The checker is kept in a field because permission results must be routed back to it in
        // onRequestPermissionsResult.
        checkAppUpdateUtils = CheckAppUpdateUtils.newInstance(this);
        checkAppUpdateUtils.checkUpdate();
    }

    /**
     * currentIndex is the fragment now shown; index is the one the latest tab click asked for.
     */
    private int currentIndex = 0;
    private int index = 0;

    public void onTabChange(View view) {
        int viewId = view.getId();
        // The service tab opens the chat screen and returns early, so the selected tab and the
        // visible fragment stay as they were.
        if (R.id.id_home_tab_service == viewId) {
            MeiQiaUtils.startMeiChat(this, "首页客服", "");
            UMengHelper.onMobclickAgentEvent(MobEventConstants.HOME_NAV_SERVICE_PAGE, this);
            return;
        }
        resetOtherTabs();
        view.setSelected(true);
        if (R.id.id_home_tab_home == viewId) {
            index = 0;
            UMengHelper.onMobclickAgentEvent(MobEventConstants.HOME_NAV_HOME_PAGE, this);
        } else if (R.id.id_home_tab_course == viewId) {
            index = 1;
            UMengHelper.onMobclickAgentEvent(MobEventConstants.HOME_NAV_COURSE_PAGE, this);
        } else if (R.id.id_home_tab_discovery == viewId) {
            index = 2;
            UMengHelper.onMobclickAgentEvent(MobEventConstants.HOME_NAV_DISCOVERY_PAGE, this);
        } else if (R.id.id_home_tab_user == viewId) {
            index = 3;
            UMengHelper.onMobclickAgentEvent(MobEventConstants.HOME_NAV_USER_PAGE, this);
        }
        // Example: going from home (0) to discovery (2) hides fragment 0, adds fragment 2 the
        // first time, then shows it. Clicking the current tab again starts no transaction.
        if (currentIndex != index) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragmentList.get(currentIndex));
            if (!fragmentList.get(index).isAdded()) {
                transaction.add(R.id.fragment_wrap, fragmentList.get(index));
            }
            transaction.show(fragmentList.get(index)).commit();
        }
        // An id matching no branch leaves index at its last value, so no switch happens.
        currentIndex = index;
    }

    private void resetOtherTabs() {
        // Clears the selection on every tab, service included, before one tab is selected again.
        for (int i = 0; i < tabBarViews.size(); i++) {
            tabBarViews.get(i).setSelected(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            resetOtherTabs();
            // Reselects the button at currentIndex in tabBarViews; any exception thrown here is
            // printed and does not stop resume.
            tabBarViews.get(currentIndex).setSelected(true);
            if (homeFragment != null) {
                // The home fragment's resume is called directly so its content restarts along with
                // the activity.
                homeFragment.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (homeFragment != null) {
            homeFragment.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. Example: a press at t=0 shows the toast, and a press at
        // t=1500 exits. A press at t=2500 shows the toast again and restarts the window.
        // lastBackPressTime starts at 0, so the first press always shows the toast.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            showToast("再按一次退出顺通医考");
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until initData has created the checker; before that, results are not forwarded.
        if (checkAppUpdateUtils != null) {
            checkAppUpdateUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
