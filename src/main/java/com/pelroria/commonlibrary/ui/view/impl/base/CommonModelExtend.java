/*
 * Base adapter for the `IBaseExtend` callbacks used by the model views: lifecycle, key, title-bar,
 * event, verification, dialog, broadcast and request hooks all default to no-ops, to true, or to
 * null for the `Boolean` key handlers. `initBaseExtend` copies the shared helpers (intent, load
 * dialog, reload view, title bar, factories, broadcast utils) from a `CommonModelView`. The host
 * separately supplies an `Activity` or a `Fragment` through `initActivity` or `initFragment`.
 * Context, activity, finish and toast helpers try these sources in a fixed order. A page inside a
 * multi-page view also receives its parent and its index, which the multi-page title getter and
 * setter use.
 */
package com.pelroria.commonlibrary.ui.view.impl.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.BroadCastMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicator;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.commonlibrary.util.engine.EventFactory;
import com.pelroria.commonlibrary.util.engine.VerifyFactory;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;

import java.util.List;

public abstract class CommonModelExtend implements IBaseExtend{

    protected CommonModelView mCommonModelView;
    protected final String FILENAMEMODEL = "FILENAMEMODEL";
    protected final String TITLENAMEMODEL = "TITLENAMEMODEL";
    protected final int RESULT_CANCELED = Activity.RESULT_CANCELED;
    protected final int RESULT_OK = Activity.RESULT_OK;
    protected final int RESULT_FIRST_USER = Activity.RESULT_FIRST_USER;

    protected BaseModelMsg baseModelMessage;
    //title公用类
    protected ITitleBarView mTitleBarView;

    //reload公用类
    protected IReloadView mReloadView;

    //loaddialog公用类
    protected ILoadDialog mLoadDialog;

    //broadcast公用类
    protected BroadCastUtils mBroadCastUtils;

    //安卓公用类
    protected Activity mActivity;
    protected Fragment mFragment;
    protected Intent mIntent;
    protected Application mApplication;

    //扩展类
    protected VerifyFactory mVerifyFactory;
    protected EventFactory mEventFactory;

    /**
     * Set in the constructor from the runtime class, so each subclass gets its own fully qualified
     * name rather than this base class's name.
     */
    protected final String TAG;

    /**
     * 父MultipageModelView
     */
    private MultiPageModelView parentMultiPageModelView;
    /**
     * 在MultiPageModelView的NavigationIndicatorMessage集合中的索引
     */
    private int multiPageIndex = 0;

    public CommonModelExtend() {
        TAG = this.getClass().getName();
    }

    @Override
    public void initModelMessage(BaseModelMsg baseModelMessage, CommonModelView commonModelView) {
        this.baseModelMessage = baseModelMessage;
        initBaseExtend(commonModelView);
    }

    /**
     * 供画面组件进行初始化赋值
     *
     * @param commonMainModelView
     */
    protected void initBaseExtend(CommonModelView commonMainModelView) {
        this.mCommonModelView = commonMainModelView;
        this.mIntent = mCommonModelView.getIntent();
        this.mApplication = ApplicationUtil.getApplication();
        this.mLoadDialog = mCommonModelView.getLoadDialog();
        this.mReloadView = mCommonModelView.getReloadView();
        this.mTitleBarView = mCommonModelView.getTitleBarView();

        this.mEventFactory = mCommonModelView.getEventFactory();
        this.mVerifyFactory = mCommonModelView.getVerifyFactory();
        this.mBroadCastUtils = mCommonModelView.getBroadCastUtils();
    }

    /**
     * 供Activity设置上下文
     */
    public void initActivity(Activity activity){
        this.mActivity = activity;
    }

    /**
     * 设置父MultiPageModelView及在其中的索引
     */
    public void initMultiPageModelView(MultiPageModelView multiPageModelView, int index){
        this.multiPageIndex = index;
        this.parentMultiPageModelView = multiPageModelView;
    }

    /**
     * 供Fragment设置上下文
     */
    public void initFragment(Fragment fragment){
        this.mFragment = fragment;
    }

    protected void initData(){

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public boolean onStart() {
        return true;
    }

    protected void initView(){

    }

    /**
     * 事件监听
     */
    protected void setListener() {
    }

    @Override
    public boolean onResume() {
        return true;
    }

    @Override
    public boolean onPause() {
        return true;
    }

    @Override
    public boolean onStop() {
        return true;
    }

    @Override
    public boolean onDestroyView() {
        return true;
    }

    /**
     * Dismisses the load dialog taken from the model view and ignores any exception from doing so,
     * so teardown always goes on to return true.
     */
    @Override
    public boolean onDestroy() {
        try {
            if (mLoadDialog != null) {
                DialogUtil.dismissDialog(mLoadDialog);
            }
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    public boolean onDetach() {
        return true;
    }

    @Override
    public boolean onRestart() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {

    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    /**
     * The call is silently skipped when no title bar was supplied by the model view.
     */
    public void setTitle(CharSequence title){
        if(mTitleBarView != null){
            mTitleBarView.setTitle(title);
        }
    }

    /**
     * 获取多Fragment状态中的Fragment的Title
     * @return 获取多Fragment状态中的Fragment的Title
     */
    public String getMultiPageTitle(){
        if(parentMultiPageModelView != null){
            MultiPageMessage multiPageMessage = parentMultiPageModelView.getMultiPageMessage();
            if(multiPageMessage != null){
                List<PageDataMessage> pageDataMessages = multiPageMessage.getPageDataMessages();
                if(EmptyUtils.isNotEmpty(pageDataMessages)){
                    PageDataMessage pageDataMessage = pageDataMessages.get(multiPageIndex);
                    if(pageDataMessage != null){
                        return pageDataMessage.getTitle();
                    }
                }
            }

        }
        return "";
    }

    /**
     * 设置多Fragment状态中的Fragment的Title
     * @param title
     */
    public void setMultiPageTitle(String title){
        if(parentMultiPageModelView != null){
            INavigationIndicator navigationIndicator = parentMultiPageModelView.getNavigationIndicator();
            if(navigationIndicator != null) {
                PageDataMessage pageDataMessage = parentMultiPageModelView.getNavigationIndicator().getPageDataMessage(multiPageIndex);
                if(pageDataMessage != null){
                    pageDataMessage.setTitle(title);
                    navigationIndicator.updateMessage(multiPageIndex, pageDataMessage);
                }
            }
        }
    }

    @Override
    public Boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return null;
    }

    @Override
    public Boolean onKeyDown(int keyCode, KeyEvent event) {
        return null;
    }

    @Override
    public Boolean onKeyUp(int keyCode, KeyEvent event) {
        return null;
    }

    @Override
    public Boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return null;
    }

    @Override
    public Boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return null;
    }

    @Override
    public Boolean onTouchEvent(MotionEvent event) {
        return null;
    }

    /**
     * 是否在此处处理返回键
     */
    public boolean onBackPressed(){
        return true;
    }

    @Override
    public boolean onLeftLayoutClick(View view) {
        return true;
    }

    @Override
    public void onRightLayoutClick(View view) {

    }

    @Override
    public void onCenterLayoutClick(View view) {

    }

    @Override
    public boolean onBeforeSendBroadCast(EventMessage eventMessage, BroadCastMessage broadCastMessage, Object value) {
        return true;
    }

    @Override
    public boolean onBeforeVerify(View view, EventMessage eventMessage, JSONObject jsonObject) {
        return true;
    }

    @Override
    public void onAfterVerify(View view, EventMessage eventMessage, JSONObject jsonObject, boolean result) {

    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject dataParams, boolean verifyResult, Object[] other) {
        return true;
    }

    @Override
    public void onAfterEvent(View view, EventMessage eventMessage, Object[] other) {

    }

    @Override
    public void onAnalysisResult(BaseRequestMsg baseRequestMsg, String url, int id, String response, Object result) {

    }

    @Override
    public void onEventAnalysisResult(BaseRequestMsg baseRequestMsg, String url, int code, String message, Object data, EventMessage eventMessage) {

    }

    @Override
    public boolean onBeforeEventSuccess(BaseRequestMsg baseRequestMsg, String url, int code, String message, Object data, EventMessage eventMessage) {
        return true;
    }

    @Override
    public void onAfterEventSuccess(BaseRequestMsg baseRequestMsg, String url, int code, String message, Object data, EventMessage eventMessage) {

    }

    @Override
    public void onEventError(BaseRequestMsg baseRequestMsg, String url, int code, Object errorCode, String message, EventMessage eventMessage) {

    }

    @Override
    public void inEventProgress(BaseRequestMsg baseRequestMsg, float progress, long total, int id, String url, EventMessage eventMessage) {

    }

    @Override
    public boolean onBeforeClickDialogButton(EventMessage eventMessage, DialogButtonMessage buttonMessage, View view, ICommonDialogBuilder builder) {
        return true;
    }

    @Override
    public void onAfterClickDialogButton(EventMessage eventMessage, DialogButtonMessage buttonMessage, View view, ICommonDialogBuilder builder) {

    }

    /**
     * An activity host takes priority. With only a fragment, it finishes the fragment's activity,
     * and `getActivity()` must not be null at that point. With neither host set, nothing happens.
     */
    protected void finish(){
        if(mActivity != null){
            mActivity.finish();
        }else if(mFragment != null){
            mFragment.getActivity().finish();
        }
    }

    /**
     * Only an activity host receives the result; with only a fragment set, the call is ignored.
     */
    protected void setResult(int resultCode){
        if(mActivity != null){
            mActivity.setResult(resultCode);
        }
    }

    protected void setResult(int resultCode, Intent intent){
        if(mActivity != null){
            mActivity.setResult(resultCode, intent);
        }
    }

    /**
     * Both lookups go through the model view and return null before `initBaseExtend` has run. The
     * generic return type is inferred at the call site, so a wrong view type fails with a cast
     * error there.
     */
    public <T extends View> T getView(int viewId) {
        return mCommonModelView != null ? mCommonModelView.getView(viewId) : null;
    }

    public <T extends View> T findViewById(int viewId) {
        return mCommonModelView != null ? mCommonModelView.findViewById(viewId) : null;
    }

    /**
     * The string resource is resolved through the same context chain as the string overload, so
     * nothing is shown when no context is available.
     */
    protected void showToast(int content) {
        Context context = getContext();
        if (context != null) {
            showToast(context.getString(content));
        }
    }

    protected void showToast(String content) {
        Context context = getContext();
        if (context != null) {
            ToastUtils.showShortToastSafe(context, content);
        }
    }

    /**
     * Tries the activity first, then the fragment's context, then the model view's context, then
     * the application. For example, with only a fragment and the model view set, the fragment's
     * context wins.
     */
    protected Context getContext(){
        return mActivity != null ? mActivity : mFragment != null ? mFragment.getContext() : mCommonModelView != null ? mCommonModelView.getContext() : mApplication != null ? mApplication : null;
    }

    /**
     * Unlike `getContext`, this has no application fallback. The last branch casts the model
     * view's context to `Activity`, so it throws if that view was created with a non-activity
     * context.
     */
    protected Activity getActivity(){
        return mActivity != null ? mActivity : mFragment != null ? mFragment.getActivity() : mCommonModelView != null ? (Activity) mCommonModelView.getContext() : null;
    }

    /**
     * Returns null rather than throwing when no context can be resolved, so callers must handle a
     * null string.
     */
    protected String getString(int resId) {
        Context context = getContext();
        if (context != null) {
            return context.getString(resId);
        }
        return null;
    }

    /**
     * Unlike the view lookups, this and `dismissDialog` do not check for a null model view, so
     * both require `initBaseExtend` to have run first.
     */
    protected ILoadDialog showLoadDialog(String loadViewMsg){
        return mCommonModelView.showLoadDialog(loadViewMsg);
    }

    public void dismissDialog(){
        mCommonModelView.dismissDialog();
    }

    /**
     * Unchecked cast to the caller's expected subtype; a mismatch surfaces as a
     * `ClassCastException` where the result is assigned.
     */
    public <T extends CommonModelView> T getCommonModelView(){
        return (T) mCommonModelView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {

    }

    @Override
    public void networkClose(String message) {

    }

    @Override
    public void networkWeak(String message) {

    }

    @Override
    public void requestSucceed(Object data) {

    }

    @Override
    public void requestFault(Object errorData, String message) {

    }

    @Override
    public void notData(String message) {

    }

    @Override
    public void requestIn(String message) {

    }

    @Override
    public void onRequestError(BaseRequestMsg baseRequestMsg, String url, int id, Object errorCode, String errorMsg) {

    }

    @Override
    public void onRequestInProgress(BaseRequestMsg baseRequestMsg, float progress, long total, int id, String url) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
