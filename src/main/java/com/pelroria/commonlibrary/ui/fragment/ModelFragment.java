package com.pelroria.commonlibrary.ui.fragment;

import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;

/**
 * Shows a simple model screen (ModelBaseView) built from the model file named by the argument FILENAMEMODEL (raw id)
 * or FILERAWNAMEMODEL (raw name).
 */
public class ModelFragment extends EngineViewFragment {

    @Override
    protected CommonModelView createView() {
        return new ModelBaseView(mContext);
    }
}
