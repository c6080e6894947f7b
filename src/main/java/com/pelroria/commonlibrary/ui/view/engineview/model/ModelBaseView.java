/*
 * Builds a form-like view from a ModelMessage: initData creates the container layout, adds data
 * views and command buttons through ControlFactory, attaches an optional IModelExtend, then runs
 * the model's own request. Clicking a command button collects the field values with getValue,
 * checks them with verify, and sends the command's request through the same RequestHelper. Every
 * response reaches OnResultRequestListener. On success it maps the returned object onto the view
 * tags on a worker thread and posts a PARSEREQUESTSUCCESS message, which onHandleMessage turns
 * into the data or no-data state. initModelMessage must load mModelMessage before initData, or
 * initData skips all model setup.
 */
package com.pelroria.commonlibrary.ui.view.engineview.model;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.entity.engine.model.layout.CommandMsg;
import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.entity.engine.model.layout.ViewDataMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.inter.event.OnEventListener;
import com.pelroria.commonlibrary.ui.view.ModelButton;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IModelExtend;
import com.pelroria.commonlibrary.util.ValueUtils;
import com.pelroria.commonlibrary.util.engine.ControlFactory;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.thread.ThreadUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own command buttons; the ReloadType click overload re-runs
 * the model request.
 */
public class ModelBaseView extends CommonModelView implements View.OnClickListener, OnEventListener {
    protected ControlFactory mFactory;
    protected ModelMessage mModelMessage;
    protected LinearLayout mModelLayout;
    protected RequestHelper mRequestHelper;
    protected LinearLayout mCommandLayout;
    protected IModelExtend mModelExtend;
    protected ScrollView mModelScrollView;

    /**
     * Message code that carries a success result from sendAfterSuccess to onHandleMessage;
     * onHandleMessage ignores every other code.
     */
    protected final int PARSEREQUESTSUCCESS = 0x00100000;// 解析RequestMsg成功


    public ModelBaseView(Context context) {
        this(context, null);
    }

    public ModelBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModelBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // The helper and its single listener are created once, so the model request and every
        // command request report to the same OnResultRequestListener.
        mRequestHelper = RequestHelper.newInstance().setOnRequestListener(new OnResultRequestListener());
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // The intent goes to the helper before any request in the steps below is built or sent.
        mRequestHelper.setIntent(intent);
        // The order matters: initLayout creates mModelLayout and mFactory, which fillInView needs.
        // initCommandRequest fills command parameters before the buttons exist. mModelExtend is
        // set before execRequestMsg, so its onBeforeExecRequest can stop the first request.
        if (mModelMessage != null) {
            setBaseModelMsg(mModelMessage);
            initLayout();
            initCommandRequest();
            fillInView();
            initRequestMsg();
            initPublic();
            initExtend();
            loadEventMessage();
            execRequestMsg();
        }
    }

    @Override
    public ModelMessage initModelMessage(int fileName) {
        // Caches the message: once it is loaded, later calls ignore fileName and return the same
        // object. A fileName of -1 is logged and returns null, which leaves mModelMessage null so
        // initData does nothing model-specific.
        if (mModelMessage == null) {
            this.mFileName = fileName;
            if (mFileName == -1) {
                LogUtils.e(TAG, NOTMODELFILE);
                return null;
            }
            mModelMessage = mCommonConfig.getModelMessage(mFileName);
        }
        return mModelMessage;
    }


    private void initLayout() {
        // The scroll branch inflates the container, content layout and scroll view from a
        // resource. The other branch builds a RelativeLayout wrapping a vertical LinearLayout in
        // code, with no scroll view, so mModelScrollView stays null.
        if (mModelMessage.isScrollView()) {//如果是可允许滚动的布局
            LayoutUtils.inflate(mContext, R.layout.view_model_base, this);
            mModelLayout = findViewById(R.id.id_model_layout);
            mContainerLayout = findViewById(R.id.id_model_container);
            mModelScrollView = findViewById(R.id.id_model_base_scroll);
        } else {
            //model的整个View
            mContainerLayout = new RelativeLayout(mContext);
            mContainerLayout.setId(R.id.id_model_container);
            mContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            addView(mContainerLayout);
            //model内容部分的Layout
            mModelLayout = new LinearLayout(mContext);
            mModelLayout.setId(R.id.id_model_layout);
            mModelLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mModelLayout.setOrientation(LinearLayout.VERTICAL);
            mContainerLayout.addView(mModelLayout);
        }
        initScrollView();
        mFactory = ControlFactory.newInstance(mModelLayout, mCommandLayout, mContext);
    }

    private void initScrollView() {
        // Null when the layout was built without scrolling, so the scroll-bar setting applies only
        // to inflated layouts.
        if (mModelScrollView != null) {
            mModelScrollView.setVerticalScrollBarEnabled(mModelMessage.isShowVerticalScrollBar());
        }
    }

    private void fillInView() {
        initCommonView();
        // Data views go into mModelLayout first, and the command layout is appended after them, so
        // the buttons sit below the fields. fillInCommand receives this view as the click
        // listener, so each button ends up in onClick.
        mFactory.fillInView(mModelMessage.getViewDataMsgs(), mIntent);
        mCommandLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCommandLayout.setLayoutParams(params);
        mCommandLayout.setId(R.id.id_model_command_layout);
        mCommandLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mCommandLayout.setOrientation(LinearLayout.VERTICAL);
        mModelLayout.addView(mCommandLayout);
        mFactory.fillInCommand(mModelMessage.getCommandMsgs(), this);
    }

    /**
     * 执行请求
     */
    public void execRequestMsg() {
        // Nothing runs unless the model is marked execute. A non-empty request message also calls
        // requestIn and hides the content until onHandleMessage shows it for non-empty data. If
        // the extension returns false, the method returns with the content still hidden. The
        // helper is called even when the request message is empty; only the hide step depends on
        // it.
        if (mModelMessage.isExecute()) {
            if (mRequestMsg != null && !mRequestMsg.isEmpty()) {
                requestIn();
                mModelLayout.setVisibility(View.GONE);
            }
            //判断是否有扩展方法
            if (mModelExtend != null && !mModelExtend.onBeforeExecRequest(mRequestMsg)) {
                return;
            }
            mRequestHelper.execRequest(mRequestMsg);
        }
    }

    @Override
    protected void initExtend() {
        try {
            // Only an extension that implements IModelExtend becomes mModelExtend. An exception
            // from its init is logged and swallowed, and mModelExtend stays assigned.
            if (mBaseExtend != null && mBaseExtend instanceof IModelExtend) {
                mModelExtend = (IModelExtend) mBaseExtend;
                mModelExtend.init(mContext, this);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * 初始化控制按钮与RequestMsg中的母版相同的参数网络请求参数
     */
    private void initCommandRequest() {
        // Command parameters are filled from the intent once, at setup; onCommand later refills
        // them from the form values before sending.
        List<CommandMsg> commandMsgs = mModelMessage.getCommandMsgs();
        if (EmptyUtils.isNotEmpty(commandMsgs)) {
            for (CommandMsg commandMsg : commandMsgs) {
                commandMsg.initAllParams(mIntent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only ModelButton clicks carry a CommandMsg; clicks from any other view are ignored.
        if (v instanceof ModelButton) {
            CommandMsg msg = ((ModelButton) v).getCommandMsg();
            onCommand(v, msg);
        }
    }

    private void onCommand(View v, CommandMsg commandMsg) {
        // If verification fails, the method returns without sending anything. If the extension
        // returns false, the command is cancelled, but an exception thrown by the extension is
        // only logged and the command still runs.
        JSONObject object = getValue();
        if (verify(object)) {
            try {
                if (mModelExtend != null && !mModelExtend.onBeforeCommand(commandMsg.getRequestMsg(), commandMsg, object)) {
                    return;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "扩展类的onBeforeCommand函数报错了:" + e.getMessage());
            }
        } else {
            return;
        }
        // The form's values fill the command's request, whose answer comes back through the
        // same listener as the model's own request.
        commandMsg.initAllParams(object);
        mRequestHelper.execRequest(commandMsg.getRequestMsg());
    }

    @Override
    public JSONObject getValue() {
        // Starts from the base values and adds one entry per view tag. Empty values are skipped,
        // so their key is absent rather than blank. If two ViewDataMsgs share a tag, the later one
        // overwrites the earlier.
        JSONObject obj = super.getValue();
        List<ViewDataMsg> datas = mModelMessage.getViewDataMsgs();
        if (EmptyUtils.isNotEmpty(datas)) {
            for (ViewDataMsg data : datas) {
                String viewTag = data.getViewTag();
                Object val = mViewUtils.getViewVal(this, viewTag);
                if (EmptyUtils.isNotEmpty(val)) {
                    obj.put(viewTag, val);
                }
            }
        }
        return obj;
    }

    @Override
    protected boolean verify(JSONObject object) {
        // Checks the collected values against the model's verify rules; onCommand sends nothing
        // unless this returns true.
        return mVerifyFactory.verify(mModelMessage.getVerifyMsgs(), object);
    }

    @Override
    protected void removeContainerStickyView() {
    }

    class OnResultRequestListener implements OnRequestListener {
        @Override
        public void onAnalysisResult(BaseRequestMsg requestMsg, String url, int responseCode, String response, Object data) {
            // Passes the raw result to the base extension only; the view itself does nothing at
            // this stage.
            if (mBaseExtend != null) {
                mBaseExtend.onAnalysisResult(requestMsg, url, responseCode, response, data);
            }
        }

        @Override
        public void onSuccess(final BaseRequestMsg requestMsg, final String url, final int responseCode, final String response, final Object data) {
            // If the extension returns false, or data is empty, the mapping step is skipped and
            // data goes unchanged to sendAfterSuccess. Otherwise a List result is reduced to its
            // first element: a list of three records fills the views from record 0 only.
            boolean isNext = true;
            if (mModelExtend != null) {
                isNext = mModelExtend.onBeforeRequestSuccess(requestMsg, url, responseCode, response, data);
            }
            if (isNext && EmptyUtils.isNotEmpty(data)) {
                // The runnable touches no view directly; it passes values on through sendViewValue
                // and through sendAfterSuccess's handler message.
                ThreadUtil.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        Object obj = null;
                        if (EmptyUtils.isNotEmpty(data) && data instanceof List) {
                            obj = ((List) data).get(0);
                        } else {
                            obj = data;
                        }
                        List viewTags = getAllViewTags();
                        if (EmptyUtils.isNotEmpty(viewTags)) {
                            Map<Object, Object> map = new HashMap<Object, Object>();
                            for (Object tag : viewTags) {
                                try {
                                    if (EmptyUtils.isNotEmpty(tag)) {
                                        // Each tag reads the same-named field of the result. A
                                        // failing tag is logged and the loop carries on with the
                                        // rest.
                                        map.put(tag, ValueUtils.getObjValue(obj, String.valueOf(tag)));
                                    }
                                } catch (Exception e) {
                                    LogUtils.e(TAG, "初始化ViewVal出错了:" + e.getMessage());
                                }

                            }
                            sendViewValue(map);
                        }
                        // The mapped object, not the whole list, is stored under the request's key
                        // and passed on as the data.
                        putRequestResult(requestMsg.getKey(), obj);
                        sendAfterSuccess(requestMsg, url, responseCode, response, obj);
                    }
                });
            } else {
                sendAfterSuccess(requestMsg, url, responseCode, response, data);
            }
        }

        @Override
        public void onError(BaseRequestMsg requestMsg, String url, int responseCode, Object errorCode, String msg, Object errorData) {
            // errorCode is compared as a string, so a null errorCode becomes "null" and falls through to
            // requestFault.
            if (String.valueOf(errorCode).equals(RequestHelper.NOTNETWORKCONNECTED)) {//网络错误
                // Only one of the three state handlers runs. The toast and the extension callback
                // below follow in every branch.
                networkClose(mModelMessage.getNotNetWorkMessage());
            } else if (String.valueOf(errorCode).equals(CommonCallback.NOTDATAERRORCODE)) {
                notData(msg);
            } else {
                requestFault(errorCode, msg);
            }
            if (mModelMessage.isShowErrorToast()) {
                showToast(msg);
            }
            if (mModelExtend != null) {
                mModelExtend.onRequestError(requestMsg, url, responseCode, errorCode, msg);
            }
        }

        @Override
        public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url) {
            if (mModelExtend != null) {
                // Progress is only forwarded; nothing runs when no extension is attached.
                mModelExtend.onRequestInProgress(requestMsg, progress, total, id, url);
            }
        }

        private void sendAfterSuccess(BaseRequestMsg requestMsg, String url, int responseCode, String response, Object data) {
            // These keys must match the ones onHandleMessage reads back: responseCode is stored
            // under "id" and the response text under "msg".
            Map<String, Object> result_map = new HashMap<String, Object>();
            result_map.put("id", responseCode);
            result_map.put("url", url);
            result_map.put("msg", response);
            result_map.put("data", data);
            result_map.put("requestMsg", requestMsg);
            mHandlerUtils.putWhat(PARSEREQUESTSUCCESS).put(result_map).send();
        }
    }

    @Override
    public void onClick(View v, ReloadType reloadType) {
        // A reload click runs the base handling first, then re-sends the model request through
        // execRequestMsg.
        super.onClick(v, reloadType);
        execRequestMsg();
    }

    public ModelMessage getModelMessage() {
        return mModelMessage;
    }

    public LinearLayout getModelLayout() {
        return mModelLayout;
    }

    @Override
    public void onHandleMessage(Message msg) throws Exception {
        super.onHandleMessage(msg);
        // Only success messages posted by sendAfterSuccess are handled here; the base class
        // handles all other codes.
        if (PARSEREQUESTSUCCESS == msg.what) {
            Map<String, Object> result_map = (Map<String, Object>) msg.obj;
            // The value is unboxed from the Integer that sendAfterSuccess stored from
            // responseCode.
            int id = (Integer) result_map.get("id");
            Object data = result_map.get("data");
            String url = String.valueOf(result_map.get("url"));
            String resultMsg = (String) result_map.get("msg");
            BaseRequestMsg requestMsg = (BaseRequestMsg) result_map.get("requestMsg");
            // Non-empty data shows the content. Otherwise the no-data text is the response text,
            // or the model's no-data message when the response is empty. The extension is notified
            // after either branch.
            if (EmptyUtils.isNotEmpty(data)) {
                requestSucceed(data);
                mModelLayout.setVisibility(View.VISIBLE);
            } else {
                String message = EmptyUtils.isNotEmpty(resultMsg) ? resultMsg : mModelMessage.getNotDataMessage();
                notData(message);
                mModelLayout.setVisibility(View.GONE);
            }
            if (mModelExtend != null) {
                mModelExtend.onAfterRequestSuccess(requestMsg, url, id, resultMsg, data);
            }
        }
    }
}
