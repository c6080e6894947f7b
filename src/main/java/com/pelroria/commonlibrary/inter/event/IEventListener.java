/*
 * Collects an extension's hooks around one event run: sending a broadcast, the event itself, the
 * parse, success, error and progress of the event's request, and dialog button clicks. Every hook
 * carries the EventMessage, so one listener can serve many events and tell them apart.
 */
package com.pelroria.commonlibrary.inter.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.BroadCastMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;

/**
 * Event hooks of an extension. The boolean "before" hooks can veto the step that follows them.
 */
public interface IEventListener {

    boolean onBeforeSendBroadCast(EventMessage eventMessage, BroadCastMessage broadCastMessage, Object value);

    /**
     * verifyResult is the outcome of the input checks, passed in beside the collected values and
     * the event's params.
     */
    boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject values, boolean verifyResult, Object[] params);

    void onAfterEvent(View view, EventMessage eventMessage, Object[] params);

    void onEventAnalysisResult(BaseRequestMsg requestMsg, String url, int code, String response, Object data, EventMessage eventMessage);

    /**
     * Success is the only request outcome with a before and after pair; analysis, error and
     * progress have one hook each.
     */
    boolean onBeforeEventSuccess(BaseRequestMsg requestMsg, String url, int code, String response, Object data, EventMessage eventMessage);

    void onAfterEventSuccess(BaseRequestMsg requestMsg, String url, int code, String response, Object data, EventMessage eventMessage);

    /**
     * Unlike OnRequestListener.onError, this hook gets no error data object.
     */
    void onEventError(BaseRequestMsg requestMsg, String url, int code, Object errorCode, String msg, EventMessage eventMessage);

    void inEventProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url, EventMessage eventMessage);

    boolean onBeforeClickDialogButton(EventMessage eventMessage, DialogButtonMessage buttonMessage, View view, ICommonDialogBuilder builder);

    void onAfterClickDialogButton(EventMessage eventMessage, DialogButtonMessage buttonMessage, View view, ICommonDialogBuilder builder);
}
