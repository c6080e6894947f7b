package com.pelroria.commonlibrary.ui.view.inter.multipage;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;

/**
 * A view page of a MultiPageModelView; it is built through a public (Context) constructor.
 */
public interface IMultiPageView {

    /**
     * params become the extras of the intent the page is built from.
     */
    void initView(JSONObject params);

    void initMultiPageModelView(MultiPageModelView multiPageModelView, int position);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
