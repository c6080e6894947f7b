package com.pelroria.commonlibrary.ui.view.inter.engine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.model.layout.CommandMsg;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

/**
 * Extension hooks of a ModelBaseView page. A false answer from an onBefore hook stops that step.
 */
public interface IModelExtend<T> extends IBaseExtend {

    void init(Context context, ModelBaseView modelBaseView);

    boolean onBeforeExecRequest(RequestMsg requestMsg);

    boolean onBeforeCommand(RequestMsg requestMsg, CommandMsg commandMsg, JSONObject values);

    /**
     * data is the result as the request returned it, possibly a List.
     */
    boolean onBeforeRequestSuccess(BaseRequestMsg requestMsg, String url, int responseCode, String message, Object data);

    /**
     * data is what the page was filled from: the first item when the result was a List.
     */
    void onAfterRequestSuccess(BaseRequestMsg requestMsg, String url, int responseCode, String message, T data);
}
