/*
 * Loads a list page by page. execFirst resets paging and writes the first page value, execNext
 * raises the page value already in the request parameters, and both go through exec, which sends
 * the request with a RequestHelper that reports back to this object. Results arrive in onSuccess
 * or onError: list data is appended through the adapter, after clearing the old data when a reload
 * is pending (mIsClear). An empty result sets mIsEnd, so later exec calls skip the request and
 * post a NODATA handler message instead. setListModelBaseView must be called before any result or
 * end state arrives, because those paths call mListModelBaseView without a null check.
 */
package com.pelroria.commonlibrary.request;

import android.app.Application;
import android.os.Message;

import com.pelroria.commonlibrary.adapter.base.IAdapter;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.IListModelExtend;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.JSONUtils;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonRequestUtil implements IRequest, HandlerUtils.OnHandlerListener, OnRequestListener {
    protected static final String TAG = CommonRequestUtil.class.getName();
    protected IAdapter mAdapter;
    protected List mDatas;
    protected ListModelMsg mListModelMessage;
    protected ListModelBaseView mListModelBaseView;
    protected Application mApplication;

    protected IListModelExtend mOnListModelExtend;
    /**
     * SUCCEED, FAIL and NODATA are the status codes given to hideHeaderFooter; NODATA is also the
     * handler message what. mFirstPage is the page value that execFirst writes.
     */
    protected int mFirstPage = 0, SUCCEED = 0, FAIL = 1, NODATA = 2;
    /**
     * Becomes true when a result comes back empty; while it is true, exec sends no request.
     * setIsClear resets it.
     */
    protected boolean mIsEnd = false;
    /**
     * 是否重新获取数据源
     */
    protected boolean mIsClear;

    private RequestHelper mRequestHelper;
    private HandlerUtils mHandlerUtils;
    protected boolean mIsFirstJoin = true;

    /**
     * Leaves mApplication, mRequestHelper and mHandlerUtils unset; exec, setListModelBaseView and
     * onHandleMessage use them.
     */
    public CommonRequestUtil() {

    }

    public CommonRequestUtil(List dataList, IAdapter adapter, ListModelMsg listModelMessage) {
        this.mDatas = dataList;
        this.mAdapter = adapter;
        this.mListModelMessage = listModelMessage;
        mApplication = ApplicationUtil.getApplication();
        // Registering this as the listener sends request callbacks (onSuccess, onError,
        // onAnalysisResult, inProgress) and handler messages (onHandleMessage) back to this
        // object.
        mRequestHelper = RequestHelper.newInstance().setOnRequestListener(this);
        mHandlerUtils = HandlerUtils.getInstance().setOnHandlerListener(this);
    }

    public static CommonRequestUtil newInstance(List dataList, IAdapter adapter, ListModelMsg listModelMessage) {
        return new CommonRequestUtil(dataList, adapter, listModelMessage);
    }


    @Override
    public void execFirst(BaseRequestMsg requestMessage) {
        // pageName is read before the SQLite branch can set it. On a first SQLite call without a
        // page name, "offset" is stored for later execNext calls, and offset 0 is written directly
        // rather than through the pageName write below.
        String pageName = mListModelMessage.getPageName();
        boolean isSqlite = requestMessage instanceof SqliteRequestMsg;
        // For a limited SQLite query, offset defaults to 0 unless the caller already put a value.
        if (isSqlite && mListModelMessage.isLimit()) {
            if (!requestMessage.getRequestParam().containsKey("offset")) {
                requestMessage.putRequestParam("offset", 0);
            }
            if (EmptyUtils.isEmpty(pageName)) {
                mListModelMessage.setPageName("offset");
            }
        }
        // Makes the next result replace the current data, and clears mIsEnd so this request is
        // sent even after an earlier end.
        setIsClear(true);
        if (EmptyUtils.isNotEmpty(pageName)) {
            // SQLite paging always restarts at 0. This also overwrites mFirstPage for later calls,
            // replacing any value from setFirstPage.
            if (isSqlite) {
                mFirstPage = 0;
            }
            JSONUtils.putJSONValue(requestMessage.getRequestParam(), pageName, mFirstPage);
        }
        exec(requestMessage);
    }

    @Override
    public void execNext(BaseRequestMsg requestMessage) {
        String pageName = mListModelMessage.getPageName();
        if (EmptyUtils.isNotEmpty(pageName)) {
            // -1 marks a page value that is missing or not an integer; the parameter is then left
            // as it is. Example: a stored 3 (or "3") becomes 4.
            int nextPage = -1;
            try {
                String pageValStr = String.valueOf(JSONUtils.getJSONValue(requestMessage.getRequestParam(), pageName));
                nextPage = Integer.parseInt(pageValStr);
                nextPage++;
            } catch (Exception e) {
            }
            if (nextPage != -1) {
                JSONUtils.putJSONValue(requestMessage.getRequestParam(), pageName, nextPage);
            }
        }
        exec(requestMessage);
    }

    public void exec(BaseRequestMsg requestMessage) {
        // Once a page came back empty, no request is sent: a NODATA message is posted with
        // send(500), and the view gets requestSucceed(null).
        if (mIsEnd) {
            mHandlerUtils.putWhat(NODATA).send(500);
            mListModelBaseView.requestSucceed(null);
            return;
        }
        mRequestHelper.execRequest(requestMessage);
    }

    /**
     * execFirst passes true; onSuccess passes false once a reload has been applied. Both cases
     * reset mIsEnd.
     */
    public void setIsClear(boolean isClear) {
        this.mIsClear = isClear;
        this.mIsEnd = false;
    }

    public void setFirstPage(int firstPage) {
        this.mFirstPage = firstPage;
    }

    public void hideHeaderFooter(int status, String msg) {
        if (mListModelBaseView != null) {
            mListModelBaseView.hideHeaderFooter(status, msg);
        }
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String url, int code, String response, Object data) {
        if (mOnListModelExtend != null) {
            mOnListModelExtend.onAnalysisResult(requestMsg, url, code, response, data);
        }
    }

    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String url, int code, String response, Object data) {
        // null or an ArrayList goes straight to list handling. Any other object, including other
        // List types, is handed to the extension's onParseData.
        if (data == null || data instanceof ArrayList) {
            onSuccess((List) data);
            return;
        } else {
            // If neither the extension nor the data gives a list, the raw data is reported through
            // requestFault.
            hideHeaderFooter(SUCCEED, "数据加载成功!");
            if (mOnListModelExtend != null) {
                List list = mOnListModelExtend.onParseData(data);
                if (list != null) {
                    onSuccess(list);
                    return;
                }
            }
            mListModelBaseView.requestFault(data, "返回数据不是集合,请检查服务器返回数据....");
        }


    }

    @Override
    public void onError(BaseRequestMsg requestMsg, String url, int code, Object errorCode, String error, Object errorData) {
        // errorCode is compared by its string form, so Integer and String codes both match the
        // constants.
        if (RequestHelper.NOTNETWORKCONNECTED.equals(String.valueOf(errorCode))) {
            mListModelBaseView.networkClose(mListModelMessage.getNotNetWorkMessage());
        } else if (CommonCallback.NOTDATAERRORCODE.equals(String.valueOf(errorCode))) {
            mListModelBaseView.notData(error);
        } else {
            // Only in the generic case may the view rewrite the message; the returned text is then
            // toasted and passed to the extension.
            error = mListModelBaseView.requestFault(errorCode, error);
        }
        onError(error);
        if (mOnListModelExtend != null) {
            mOnListModelExtend.onRequestError(requestMsg, url, code, errorCode, error);
        }
    }

    @SuppressWarnings("unchecked")
    protected void onSuccess(List dataList) {
        try {
            LogUtils.d(TAG, "进入了:" + System.currentTimeMillis());
            // The extension can veto handling by returning false. Nothing changes, but the finally
            // block still hides the header and footer.
            if (mOnListModelExtend != null && !mOnListModelExtend.onBeforeParseData(dataList)) {
                return;
            }
            // Tells onAfterParseData whether this result replaced the previous data rather than
            // extending it.
            boolean isClear = false;
            boolean isNotNull = EmptyUtils.isNotEmpty(dataList);
            if (isNotNull) {
                if (mIsClear) {
                    mDatas.clear();
                    setIsClear(false);
                    isClear = true;
                    mListModelBaseView.smoothScrollToPosition(0);
                }
                mAdapter.addAll(dataList);
                mListModelBaseView.requestSucceed(dataList);
            } else {
                // An empty result on a reload empties the adapter. Any empty result sets mIsEnd,
                // which stops later exec calls.
                if (mIsClear) {
                    isClear = true;
                    mAdapter.removeAll();
                    setIsClear(false);
                    mListModelBaseView.smoothScrollToPosition(0);
                }
                mIsEnd = true;
                // The no-data state is shown only when mDatas is empty; otherwise the earlier
                // pages stay and the view is told the request succeeded.
                if (EmptyUtils.isEmpty(mDatas)) {
                    mListModelBaseView.notData(mListModelMessage.getNotDataMessage());
                } else {
                    mListModelBaseView.requestSucceed(dataList);
                }
            }
            if (mOnListModelExtend != null) {
                mOnListModelExtend.onAfterParseData(isClear, dataList);
            }
            mListModelMessage.isCalcHig();
            mListModelBaseView.expandAllExpandable();
        } catch (Exception e) {
            // Exceptions are only logged; the finally block still hides the header and footer.
            LogUtils.e("onSuccess" + e.getMessage());
        } finally {
            hideHeaderFooter(SUCCEED, "数据加载成功!");
        }
        LogUtils.d(TAG, "结束了:" + System.currentTimeMillis());
    }

    protected void onError(String error) {
        // The toast is optional and set by the list config; the header and footer are always
        // hidden with FAIL.
        if (mListModelMessage.isShowErrorToast()) {
            ToastUtils.showLongToastSafe(mApplication, error);
        }
        hideHeaderFooter(FAIL, error);
    }

    /**
     * 设置列表项视图
     *
     * @param listModelBaseView
     */
    public void setListModelBaseView(ListModelBaseView listModelBaseView) {
        // Must run before any result arrives. It also takes the view's extension and passes the
        // view's intent to the request helper.
        this.mListModelBaseView = listModelBaseView;
        this.mOnListModelExtend = mListModelBaseView.getListModelExtend();
        mRequestHelper.setIntent(mListModelBaseView.getIntent());
    }

    @Override
    public void onHandleMessage(Message msg) {
        try {
            int what = msg.what;
            // Only NODATA messages are acted on; other what values are ignored.
            if (NODATA == what) {
                hideHeaderFooter(NODATA, "没有更多数据了...");
            }
        } catch (Exception e) {
            onError(e.getMessage());
        }
    }

    @Override
    public void setFirstJoin(boolean isFirstJoin) {
        this.mIsFirstJoin = isFirstJoin;
    }

    @Override
    public void inProgress(BaseRequestMsg requestMsg, float progress, long totalSize, int id, String url) {
        if (mOnListModelExtend != null) {
            mOnListModelExtend.onRequestInProgress(requestMsg, progress, totalSize, id, url);
        }
    }

}
