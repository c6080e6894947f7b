/*
 * Follows one event from its execution to its request's analysis, success, error and progress.
 * Each callback carries the EventMessage, and dialog button clicks have their own before and after
 * pair.
 */
package com.pelroria.commonlibrary.inter.event;

import android.view.View;

import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;

/**
 * What EventFactory reports to the view that owns it while it runs an event. onBeforeExecute can
 * stop the event.
 */
public interface OnEventListener {

    /**
     * params are the extra arguments the event was run with, and the same array reaches
     * onAfterExecute.
     */
    boolean onBeforeExecute(View view, EventMessage eventMessage, Object... params);

    void onAfterExecute(View view, EventMessage eventMessage, Object... params);

    void onEventAnalysisResult(BaseRequestMsg requestMsg, String url, int code, String response, Object data, EventMessage eventMessage);

    /**
     * There is a single success callback here, where IEventListener splits success into a before
     * and an after hook.
     */
    void onEventSuccess(BaseRequestMsg requestMsg, String url, int code, String response, Object data, EventMessage eventMessage);

    /**
     * As in IEventListener, no error data object is passed.
     */
    void onEventError(BaseRequestMsg requestMsg, String url, int code, Object errorCode, String msg, EventMessage eventMessage);

    void inEventProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url, EventMessage eventMessage);

    boolean onBeforeClickDialogButton(EventMessage eventMessage, DialogButtonMessage buttonMessage, View view, ICommonDialogBuilder builder);

    void onAfterClickDialogButton(EventMessage eventMessage, DialogButtonMessage buttonMessage, View view, ICommonDialogBuilder builder);
}
