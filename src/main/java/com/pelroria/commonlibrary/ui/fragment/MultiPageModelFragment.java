package com.pelroria.commonlibrary.ui.fragment;

import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;

/**
 * Shows a multi-page screen (MultiPageModelView) built from the model file named by the argument FILENAMEMODEL (raw id)
 * or FILERAWNAMEMODEL (raw name).
 */
public class MultiPageModelFragment extends EngineViewFragment {

    @Override
    protected CommonModelView createView() {
        return new MultiPageModelView(mContext);
    }
}
