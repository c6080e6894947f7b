package com.pelroria.commonlibrary.ui.fragment;

import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;

/**
 * Shows a list screen (ListModelBaseView) built from the model file named by the argument FILENAMEMODEL (raw id)
 * or FILERAWNAMEMODEL (raw name).
 */
public class ListModelFragment extends EngineViewFragment {

    @Override
    protected CommonModelView createView() {
        return new ListModelBaseView(mContext);
    }
}
