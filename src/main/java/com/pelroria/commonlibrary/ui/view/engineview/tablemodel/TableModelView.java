/*
 * Shows a configured table loaded by a request and lets the user page through it. Once a model
 * message is available, initData builds the table and pager views, attaches the extension,
 * prepares the request message and, if the model asks for it, loads the first page. All paging
 * actions share one request message: they rewrite its page parameter in place and resend it
 * through the request helper. Results return through the listener methods, which fill the table
 * and set the pager's maximum. An optional table extension can observe or alter each stage, and
 * the table view reports back whether its display succeeded or failed.
 */
package com.pelroria.commonlibrary.ui.view.engineview.tablemodel;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;
import com.pelroria.commonlibrary.entity.engine.model.table.TableResultMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.tablemodel.ITableModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.table.OnTablePagingListener;
import com.pelroria.commonlibrary.ui.view.inter.table.OnTableViewListener;
import com.pelroria.commonlibrary.util.JSONUtils;
import com.pelroria.commonlibrary.util.request.TableRequestHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.sys.KeyBoardUtils;

/**
 * TableModelView:常规模板的View
 */
public class TableModelView extends CommonModelView implements OnTablePagingListener, OnTableViewListener, OnRequestListener {
    /**
     * Holds the table view and then the paging view, added in that order by fillInView.
     */
    protected LinearLayout              mTableModelLayout;
    /**
     * Receives column names and rows on each successful load, and is released on destroy.
     */
    protected ITableView                mTableView;
    /**
     * Holds the 1-based page number shown and the maximum page count that nextPage and finalPage
     * check against.
     */
    protected ITablePagingView          mTablePagingView;
    /**
     * Set only when the base extension implements the table extension interface, so every hook
     * call checks it for null first.
     */
    protected ITableModelExtend         mTableModelExtend;
    protected TableRequestHelper        mTableRequestHelper;
    /**
     * The request sent for every load. Paging methods change its page parameter in place, so the
     * current page persists between calls.
     */
    protected BaseRequestMsg            mBaseRequestMsg;
    /**
     * Cached by initModelMessage; while it is null, initData builds no views and sends no request.
     */
    protected TableModelMessage         mTableModelMessage;

    public TableModelView(Context context) {
        this(context, null);
    }

    public TableModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutUtils.inflate(mContext, R.layout.view_tablemodel, this);
        mTableModelLayout = this.findViewById(R.id.id_table_model_layout);
        mContainerLayout = findViewById(R.id.id_table_model_container);
    }

    @Override
    public void initData(Intent intent) {
        // The steps must run in this order: the views must exist before the extension is set up,
        // and the request message and helper must be ready before executeRequest can call
        // homePage.
        super.initData(intent);
        if(mTableModelMessage != null){
            this.setBaseModelMsg(mTableModelMessage);
            fillInView();
            initRequestMsg();
            executeRequest();
        }
    }

    @Override
    public TableModelMessage initModelMessage(int fileName) {
        // The message is looked up by the mFileName field, and only on the first call; later calls
        // return the cached message. A file name of -1 logs an error and returns null, so initData
        // then does nothing.
        if(mTableModelMessage == null){
            if(mFileName == -1){
                LogUtils.e(TAG, NOTMODELFILE);
                return null;
            }
            mTableModelMessage = mCommonConfig.getTableModelMessage(mFileName);
        }
        return mTableModelMessage;
    }

    private void fillInView() {
        // The table is added before the pager, so the pager follows it in the layout, and the
        // extension is initialized only after both views exist.
        this.initPublic();
        this.initCommonView();
        this.initTableView();
        this.initTablePagingView();
        this.initExtend();
        this.loadEventMessage();
    }

    private void initTableView() {
        mTableView = mOverallInitView.initTableModelTableView();
        mTableView.initConfig(mTableModelMessage);
        if (mTableView instanceof View) {
            LinearLayout.LayoutParams layoutParams = mLayoutParamsUtils.getLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the table take the space in the layout that the pager does not use.
            layoutParams.weight = 1;
            ((View)mTableView).setLayoutParams(layoutParams);
            mTableModelLayout.addView((View)mTableView);
        }
        // Registering this view lets the table report row clicks and display success or failure
        // back here.
        mTableView.setOnTableViewListener(this);
    }

    private void initTablePagingView() {
        mTablePagingView = mOverallInitView.initTablePagingView();
        mTablePagingView.setOnTablePagingListener(this);
        if (mTablePagingView instanceof View) {
            LinearLayout.LayoutParams layoutParams = mLayoutParamsUtils.getLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ((View)mTablePagingView).setLayoutParams(layoutParams);
            mTableModelLayout.addView((View)mTablePagingView);
            // The pager is hidden unless the model uses limit paging, but it is still added and
            // still tracks page numbers.
            if (!mTableModelMessage.isLimit()) {
                ((View)mTablePagingView).setVisibility(View.GONE);
            } else {
                ((View)mTablePagingView).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initExtend() {
        if (mBaseExtend != null && mBaseExtend instanceof ITableModelExtend) {
            mTableModelExtend = (ITableModelExtend) mBaseExtend;
            mTableModelExtend.init(mContext, this);
        }
    }

    @Override
    protected void initRequestMsg() {
        // A SQLite request is forced to a table select. The helper gets the intent and this view
        // as listener, so results arrive in onSuccess, onError and inProgress. This must run
        // before any page method, because they all use mTableRequestHelper.
        super.initRequestMsg();
        mBaseRequestMsg = mTableModelMessage.getBaseRequestMsg();
        if(mBaseRequestMsg != null && mBaseRequestMsg instanceof SqliteRequestMsg){
            ((SqliteRequestMsg)mBaseRequestMsg).setOperationType(OperationTypeMsg.SELECTTABLE);
        }
        mTableRequestHelper = TableRequestHelper.newInstance();
        mTableRequestHelper.setIntent(mIntent);
        mTableRequestHelper.setOnRequestListener(this);
    }

    private void executeRequest() {
        // Loads the first page only when the model's execute flag is set; otherwise nothing loads
        // until execute or a page method is called.
        if (mTableModelMessage.isExecute()) {
            homePage();
        }
    }

    public TableModelMessage getTableModelMessage() {
        return mTableModelMessage;
    }

    public ITableModelExtend getTableModelExtend() {
        return mTableModelExtend;
    }

    public BaseRequestMsg getBaseRequestMsg() {
        return mBaseRequestMsg;
    }

    public ITableView getTableView() {
        return mTableView;
    }

    public void putRequestParam(String key, Object value) {
        // These parameter helpers work on the shared request message, so changes apply to the next
        // request sent by execute or any paging method. Without a request message they do nothing,
        // and getRequestParam returns null.
        if (mBaseRequestMsg != null) {
            mBaseRequestMsg.putRequestParam(key, value);
        }
    }

    public <T extends Object> T getRequestParam(String key) {
        if (mBaseRequestMsg != null) {
            return mBaseRequestMsg.getRequestParam(key);
        }
        return null;
    }

    public void removeRequestParam(String key) {
        if (mBaseRequestMsg != null) {
            mBaseRequestMsg.removeRequestParam(key);
        }
    }

    public void execute() {
        // Resends the current request as it is, leaving the page parameter and the pager
        // unchanged.
        this.requestIn();
        mTableRequestHelper.execRequest(mBaseRequestMsg);
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg baseRequestMsg, String url, int requestCode,
                                 String response, Object jsonObj) {
        // Forwarded to the base extension whether or not it is a table extension.
        if (mBaseExtend != null) {
            mBaseExtend.onAnalysisResult(baseRequestMsg, url, requestCode, response, jsonObj);
        }
    }

    @Override
    public void onSuccess(BaseRequestMsg baseRequestMsg, String url, int requestCode,
                          String response, Object jsonObj) {
        if(baseRequestMsg != null){
            // The raw result is stored under the request's key before the extension gets a chance
            // to replace it.
            this.putRequestResult(baseRequestMsg.getKey(), jsonObj);
        }
        // the extend may replace the result; a null result keeps the original
        if(mTableModelExtend != null){
            Object parsedObj = mTableModelExtend.onParseData(jsonObj);
            if(parsedObj != null){
                jsonObj = parsedObj;
            }
        }
        TableResultMessage tableResultMessage = null;
        // Anything other than a TableResultMessage after parsing goes to onError with code -1, and
        // nothing is displayed.
        if(jsonObj instanceof TableResultMessage) {
            tableResultMessage = (TableResultMessage) jsonObj;
        }else{
            onError(baseRequestMsg, url, requestCode, -1, "表格结果不正确:必须为TableResultMessage对象!", null);
            return ;
        }
        if(mTableModelExtend != null){
            // When onBeforeParseData returns false, the table keeps its old contents and
            // onAfterParseData is skipped.
            if(!mTableModelExtend.onBeforeParseData(tableResultMessage)){
                return ;
            }
        }
        mTableView.setVisibility(View.VISIBLE);
        mTableView.setValue(tableResultMessage.getColumnNames(), tableResultMessage.getDatas());
        // The result's page size becomes the pager maximum. The request is not marked succeeded
        // here; that happens in onTableShowSuccess once the table reports back.
        mTablePagingView.setMaxPageNumber(tableResultMessage.getPageSize());

        if(mTableModelExtend != null){
            mTableModelExtend.onAfterParseData(tableResultMessage);
        }
    }

    @Override
    public void onError(BaseRequestMsg baseRequestMsg, String url, int requestCode, Object errorCode,
                        String errorMsg, Object errorData) {
        // Also reached from onSuccess when the result has the wrong type. The message is shown,
        // the extension is told, and then the request is marked failed.
        showToast(errorMsg);
        if (mTableModelExtend != null) {
            mTableModelExtend.onRequestError(baseRequestMsg, url, requestCode, errorCode, errorMsg);
        }
        this.requestFault(errorCode, errorMsg);
    }

    @Override
    public void inProgress(BaseRequestMsg baseRequestMsg, float progress, long total, int requestCode, String url) {
        if (mTableModelExtend != null) {
            mTableModelExtend.onRequestInProgress(baseRequestMsg, progress, total, requestCode, url);
        }
    }

    @Override
    public void OnTableRowClick(int position, Object row) {
        if (mTableModelExtend != null) {
            mTableModelExtend.OnTableRowClick(position, row);
        }
    }

    @Override
    public Boolean OnTableRowLongClick(int position, Object row) {
        // Without a table extension this returns null, not false.
        if (mTableModelExtend != null) {
            return mTableModelExtend.OnTableRowLongClick(position, row);
        }
        return null;
    }

    @Override
    public void onTableShowSuccess() {
        // The table view calls this after it displays the data; only then is the request
        // completed, with no data passed.
        requestSucceed(null);
    }

    @Override
    public void onTableShowFailed(String msg) {
        // A display failure is reported as a failed request with code -1.
        requestFault(-1, msg);
    }

    @Override
    public void homePage() {
        String pageName = mTableModelMessage.getPageName();
        // With limit paging, the first page is offset 0. An unset page name defaults to "offset"
        // so later paging steps that parameter; a page parameter of any name goes back to 0.
        if(mBaseRequestMsg != null && mTableModelMessage.isLimit()){
            mBaseRequestMsg.putRequestParam("offset", 0);
            if(EmptyUtils.isEmpty(pageName)){
                mTableModelMessage.setPageName("offset");
            }
        }
        // This uses the page name read before the default was applied, so on the call that sets
        // "offset" only the put above resets it.
        if(mBaseRequestMsg != null && EmptyUtils.isNotEmpty(pageName)){
            JSONUtils.putJSONValue(mBaseRequestMsg.getRequestParam(), pageName, 0);
        }
        // The page parameter counts from 0 while the pager shows numbers from 1, so the first page
        // displays as 1.
        mTablePagingView.setNowPageNumber(1);
        requestIn();
        mTableRequestHelper.execRequest(mBaseRequestMsg);
    }

    @Override
    public void previousPage() {
        String pageName = mTableModelMessage.getPageName();
        // With no page name, the request is resent unchanged and the pager is not updated.
        if(EmptyUtils.isNotEmpty(pageName)){
            int pageNumber = -1;
            try{
                pageNumber = Integer.parseInt(String.valueOf(JSONUtils.getJSONValue(mBaseRequestMsg.getRequestParam(), pageName)));
            } catch (Exception e){}
            // An unreadable value stays -1 and, like 0, counts as the first page. For example, a
            // parameter of 2 becomes 1 and the pager shows 2.
            if(pageNumber <= 0){
                showToast("已经到达首页啦!");
                return ;
            }
            pageNumber--;
            JSONUtils.putJSONValue(mBaseRequestMsg.getRequestParam(), pageName, pageNumber);
            mTablePagingView.setNowPageNumber(pageNumber + 1);
        }
        requestIn();
        mTableRequestHelper.execRequest(mBaseRequestMsg);
    }

    @Override
    public void nextPage() {
        Long pageSize = mTablePagingView.getMaxPageNumber();
        String pageName = mTableModelMessage.getPageName();
        // Both a page name and a known maximum, set by a successful load, are needed; otherwise
        // the request is resent unchanged.
        if(EmptyUtils.isNotEmpty(pageName) && pageSize != null){
            int pageNumber = -1;
            try{
                pageNumber = Integer.parseInt(String.valueOf(JSONUtils.getJSONValue(mBaseRequestMsg.getRequestParam(), pageName)));
                pageNumber ++;
            } catch (Exception e){}
            int maxPageNumber = Integer.parseInt(String.valueOf(pageSize));
            // With a maximum of 5, a parameter of 3 becomes 4, which is below 5, so 4 is sent and
            // the pager shows 5. A parameter of 4 becomes 5, which shows the last-page toast and
            // sends nothing.
            if(pageNumber >= maxPageNumber){
                showToast("已经到达最后一页啦!");
                return;
            }
            // If the current value could not be read, the parameter is left as it was.
            if(pageNumber != -1){
                JSONUtils.putJSONValue(mBaseRequestMsg.getRequestParam(), pageName, pageNumber);
            }
            mTablePagingView.setNowPageNumber(pageNumber+1);
        }
        requestIn();
        mTableRequestHelper.execRequest(mBaseRequestMsg);
    }

    @Override
    public void finalPage() {
        Long pagerSize = mTablePagingView.getMaxPageNumber();
        // Does nothing until a successful load has set the maximum.
        if (pagerSize != null) {
            this.requestIn();
            String pageName = mTableModelMessage.getPageName();
            if(EmptyUtils.isNotEmpty(pageName) && mTableModelMessage.isLimit()){
                // For example, 5 pages sets the page parameter to 4, and the pager shows 5.
                JSONUtils.putJSONValue(mBaseRequestMsg.getRequestParam(), pageName, Integer.valueOf(String.valueOf(pagerSize - 1)));
                if(EmptyUtils.isEmpty(pageName)){
                    mTableModelMessage.setPageName("offset");
                }
            }
            // Without a page name or limit paging, the request is resent unchanged while the pager
            // still shows the last page.
            mTableRequestHelper.execRequest(mBaseRequestMsg);
            mTablePagingView.setNowPageNumber(Integer.parseInt(String.valueOf(pagerSize)));
        }
    }

    @Override
    public void jumpPage(int jumpPage) {
        // Only the lower bound is checked here; a page above the known maximum is sent as given.
        if (jumpPage > 0) {
            this.requestIn();
            String pageName = mTableModelMessage.getPageName();
            if(EmptyUtils.isNotEmpty(pageName) && mTableModelMessage.isLimit()){
                // For example, jumping to page 3 sends page parameter 2. A page of 0 or less sends
                // nothing, but the keyboard is still hidden.
                JSONUtils.putJSONValue(mBaseRequestMsg.getRequestParam(), pageName, jumpPage - 1);
                if(EmptyUtils.isEmpty(pageName)){
                    mTableModelMessage.setPageName("offset");
                }
            }
            mTableRequestHelper.execRequest(mBaseRequestMsg);
            mTablePagingView.setNowPageNumber(jumpPage);
        }
        KeyBoardUtils.hideSoftInputView(mContext);
    }

    @Override
    public boolean onLifecycle(Lifecycle lifecycle, Object... objects) {
        // The table view is released on destroy before the base class handles the event.
        if(Lifecycle.onDestroy == lifecycle && mTableView != null){
            mTableView.release();
        }
        return super.onLifecycle(lifecycle, objects);
    }

    @Override
    protected boolean verify(JSONObject jsonObject) {
        // Accepts every JSON object.
        return true;
    }

    @Override
    protected void removeContainerStickyView() {

    }

}
