/*
 * Adds analytics hooks to the list-model base: on each pause and resume it first passes TAG and
 * the context to UMengHelper, then returns whatever the parent's handler returns.
 */
package com.valdador.applibrary.ui.extend.base;

import com.valdador.moduleumeng.utils.UMengHelper;
import com.pelroria.commonlibrary.ui.view.impl.AbstractListModelExtend;

public class BaseListModelExtend<T> extends AbstractListModelExtend<T> {

    @Override
    public boolean onPause() {
        //友盟统计
        UMengHelper.onMobclickAgentPause(TAG, getContext());
        return super.onPause();
    }

    @Override
    public boolean onResume() {
        //友盟统计
        UMengHelper.onMobclickAgentResume(TAG, getContext());
        return super.onResume();
    }

}
