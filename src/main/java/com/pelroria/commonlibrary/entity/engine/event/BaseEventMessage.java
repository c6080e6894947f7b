/*
 * Holds the configuration for one UI event: a loading text, a toast text, optional request,
 * page-jump, dialog and list-dialog messages, lists of verify and broadcast messages, and
 * behaviour flags. The event is set up in two passes. initData resolves resource names through the
 * helpers and passes each helper on to every sub-message that is present. initAllParams later
 * fills each sub-message's placeholders from a model object. initData must run first, because
 * sub-messages such as ActivityMsg and BroadCastMessage build the replacement keys that their
 * initParam reads during that step.
 */
package com.pelroria.commonlibrary.entity.engine.event;

import android.text.TextUtils;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.event.config.ActivityMsg;
import com.pelroria.commonlibrary.entity.engine.event.config.BroadCastMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.verify.VerifyMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

public class BaseEventMessage extends BaseObj {
    //加载提示信息
    private String loadText;

    //吐丝信息
    private String toastMessage;

    //请求消息
    private RequestMsg requestMsg;
    //页面跳转消息
    private ActivityMsg activityMsg;
    //普通弹框
    private DialogMessage dialogMessage;
    //列表弹框
    private ListDialogMessage listDialogMessage;
    //验证消息
    private List<VerifyMsg> verifyMsgs;
    //广播消息
    private List<BroadCastMessage> broadCastMsgs;
    //是否进行验证
    private boolean isVerify = true;
    //是否关闭当前界面
    private boolean isFinish = false;
    /**
     * Starts true and stays true unless setIsCancelable changes it.
     */
    private boolean isCancelable = true;
    /**
     * Starts true and stays true unless setIsCanceledTouch changes it.
     */
    private boolean isCanceledTouch = true;
    //是否复制内容
    private boolean isCopyContent = false;

    /**
     * Treats loadText and toastMessage as possible string-resource names and then passes the
     * helpers down to each sub-message, in the order request, activity, dialog, list dialog,
     * verify list, broadcast list.
     */
    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        // An empty or missing loadText falls back to a fixed default, so getLoadText returns a
        // usable text after this call.
        if (EmptyUtils.isEmpty(loadText)) {
            loadText = "正在请求...";
        } else {
            // When the lookup returns empty, loadText is kept as written, so a literal sentence
            // stays in place instead of a resource name.
            String res = stringHelper.getString(loadText);
            if (EmptyUtils.isNotEmpty(res)) {
                loadText = res;
            }
        }

        // Every sub-message is optional; only the ones that were set get initialised.
        if (requestMsg != null) {
            requestMsg.initData(stringHelper, idHelper);
        }
        if (activityMsg != null) {
            activityMsg.initData(stringHelper);
        }
        if (dialogMessage != null) {
            dialogMessage.initData(stringHelper, layoutHelper, idHelper);
        }
        if (listDialogMessage != null) {
            listDialogMessage.initData(stringHelper, layoutHelper, idHelper);
        }
        // isNotEmpty rejects both null and an empty list, so the loop runs only when there are
        // entries.
        if (EmptyUtils.isNotEmpty(verifyMsgs)) {
            for (VerifyMsg verifyMsg : verifyMsgs) {
                verifyMsg.initData(stringHelper);
            }
        }
        if (EmptyUtils.isNotEmpty(broadCastMsgs)) {
            for (BroadCastMessage broadCastMsg : broadCastMsgs) {
                broadCastMsg.initData(stringHelper);
            }
        }
        // Unlike loadText, a toast message has no default; it is replaced only when the lookup
        // gives non-empty text, so a failed lookup leaves the original value.
        String toastMessageStr = stringHelper.getString(toastMessage);
        if (!TextUtils.isEmpty(toastMessageStr)) {
            toastMessage = toastMessageStr;
        }
    }


    public String getLoadText() {
        return loadText;
    }

    public void setLoadText(String loadText) {
        this.loadText = loadText;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public RequestMsg getRequestMsg() {
        return requestMsg;
    }

    public void setRequestMsg(RequestMsg requestMsg) {
        this.requestMsg = requestMsg;
    }

    public ActivityMsg getActivityMsg() {
        return activityMsg;
    }

    public void setActivityMsg(ActivityMsg activityMsg) {
        this.activityMsg = activityMsg;
    }

    public DialogMessage getDialogMessage() {
        return dialogMessage;
    }

    public void setDialogMessage(DialogMessage dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public ListDialogMessage getListDialogMessage() {
        return listDialogMessage;
    }

    public void setListDialogMessage(ListDialogMessage listDialogMessage) {
        this.listDialogMessage = listDialogMessage;
    }

    public List<VerifyMsg> getVerifyMsgs() {
        return verifyMsgs;
    }

    public void setVerifyMsgs(List<VerifyMsg> verifyMsgs) {
        this.verifyMsgs = verifyMsgs;
    }

    public List<BroadCastMessage> getBroadCastMsgs() {
        return broadCastMsgs;
    }

    public void setBroadCastMsgs(List<BroadCastMessage> broadCastMsgs) {
        this.broadCastMsgs = broadCastMsgs;
    }

    public boolean isVerify() {
        return isVerify;
    }


    public void setIsVerify(boolean verify) {
        isVerify = verify;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean finish) {
        isFinish = finish;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setIsCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public boolean isCanceledTouch() {
        return isCanceledTouch;
    }

    public void setIsCanceledTouch(boolean canceledTouch) {
        isCanceledTouch = canceledTouch;
    }

    public boolean isCopyContent() {
        return isCopyContent;
    }

    public void setIsCopyContent(boolean copyContent) {
        isCopyContent = copyContent;
    }

    /**
     * Passes the model to every sub-message that is present so they can fill their placeholders.
     * The verify list is not part of this pass. Call it only after initData, because the
     * replacement keys used here are built there.
     */
    public void initAllParams(Object model) {
        if (requestMsg != null) {
            requestMsg.initAllParams(model);
        }

        if (activityMsg != null) {
            activityMsg.initParam(model);
        }
        if (dialogMessage != null) {
            dialogMessage.initAllParams(model);
        }
        if (listDialogMessage != null) {
            listDialogMessage.initAllParams(model);
        }
        if (EmptyUtils.isNotEmpty(broadCastMsgs)) {
            for (BroadCastMessage broadCastMsg : broadCastMsgs) {
                broadCastMsg.initParam(model);
            }
        }
    }
}
