/*
 * Gives model pages a ready base for their extension. init stores the context, the view and the
 * view's ModelMessage in protected fields, then calls initBaseExtend, initView, initData and
 * setListener in that order. Every onBefore hook answers true by default, so no request, command
 * or success step is stopped until a subclass overrides it.
 */
package com.pelroria.commonlibrary.ui.view.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.model.layout.CommandMsg;
import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;
import com.pelroria.commonlibrary.ui.view.impl.base.CommonModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IModelExtend;

/**
 * Base for model-page extends. Every model hook has a default that lets the page go on, so a
 * subclass overrides only the hooks it needs.
 */
public abstract class AbstractModelExtend<T> extends CommonModelExtend implements IModelExtend<T> {

    protected Context mContext;
    protected ModelBaseView mModelBaseView;
    /**
     * Read from the view once, in init, and null until then.
     */
    protected ModelMessage mModelMessage;

    /**
     * Unlike the list base, init returns nothing, so its outcome gives the view no signal.
     */
    @Override
    public void init(Context mContext, ModelBaseView mModelBaseView) {
        this.mContext = mContext;
        this.mModelBaseView = mModelBaseView;
        this.mModelMessage = mModelBaseView.getModelMessage();
        initBaseExtend(mModelBaseView);
        initView();
        initData();
        setListener();
    }

    @Override
    public boolean onBeforeExecRequest(RequestMsg requestMsg) {
        return true;
    }

    @Override
    public boolean onBeforeCommand(RequestMsg requestMsg, CommandMsg commandMsg, JSONObject values) {
        return true;
    }

    @Override
    public boolean onBeforeRequestSuccess(BaseRequestMsg requestMsg, String url, int responseCode, String message, Object data) {
        return true;
    }

    /**
     * Empty by default; override it to act on the data the page was filled from.
     */
    @Override
    public void onAfterRequestSuccess(BaseRequestMsg requestMsg, String url, int responseCode, String message, T data) {
    }
}
