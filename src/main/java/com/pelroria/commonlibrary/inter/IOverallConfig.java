package com.pelroria.commonlibrary.inter;

import android.content.Context;
import android.view.View;

import com.pelroria.commonlibrary.callback.CallBackMsg;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.httplibrary.builder.OkHttpRequestBuilder;

/**
 * 全局配置接口
 */
public interface IOverallConfig<T> extends OnHttpListener {

    /**
     * 初始化对话框构建器
     */
    ICommonDialogBuilder initDialogBuilder(int dialogStyle, Context context);

    /**
     * 是否追加对话框按钮
     *
     * @param requestCode 请求码
     */
    boolean isAppendDialogButton(int requestCode);

    /**
     * 执行请求
     */
    void execRequest(RequestHelper requestHelper, BaseRequestMsg baseRequestMessage, String requestType) throws Exception;

    /**
     * 读取引擎数据文本前的处理
     */
    String onBeforeReadEngineDataText(Object engineClass, String response);

    /**
     * 请求前的处理方法
     */
    void onBeforeRequest(NetWorkRequestMsg networkRequestMessage, OkHttpRequestBuilder requestBuilder);

    /**
     * 处理响应前的方法
     *
     * @param response 网络请求产生的未处理结果
     */
    Object onBeforeResponse(String url, int code, String response);

    /**
     * 请求失败前的处理
     */
    CallBackMsg onBeforeRequestError(CallBackMsg callBackMsg);


    /**
     * 拦截请求成功方法
     *
     * @param responseStr 返回的字符串
     * @param code        返回的码
     * @param urlStr      请求URL
     * @return <b>true<b/> 如果为true则拦截进行拦截
     */
    boolean onInterceptRequestSuccess(String responseStr, int code, String urlStr, CommonCallback commonCallback);

    /**
     * 请求成功后的响应处理
     */
    Object onAfterResponse(String url, int code, String response, Object returnObj, Object parseObject);

    /**
     * 请求成功后的处理
     */
    void onAfterSuccess(String url, int code, String response, T data);


    /**
     * 请求失败后的处理
     */
    void onAfterError(String url, int code, Object errorCode, String msg);

    /**
     * 请求进度回调
     */
    void afterInProgress(float progress, long totalSize, int id, String url);

    /**
     * 得到View的Value值
     */
    Object getViewVal(View baseView);

    /**
     * 设置View的值
     */
    void setViewValue(View baseView, Object value);

    /**
     * 得到标题栏的视图
     */
    ITitleBarView initTitleBarView(Context context, ITitleBarView titleBarView, String titleText, String rightText, String leftText);

    /**
     * 初始化表格视图
     */
    ITableView initTableView(Context context);

    /**
     * 初始化分页表格视图
     */
    ITablePagingView initTablePagingView(Context context);

    /**
     * 初始化状态视图
     */
    IReloadView initStatusView(Context context);

    /**
     * 初始化加载对话框
     */
    ILoadDialog initLoadDialog(Context context);

}
