package com.pelroria.commonlibrary.ui.activity;

import android.os.Bundle;

import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.ui.activity.base.BaseModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;

/**
 * Shows a multi-page screen (MultiPageModelView) built from the model file named by the intent
 * extra FILENAMEMODEL (raw id) or FILERAWNAMEMODEL (raw name); BaseModelActivity hands the
 * lifecycle to the view.
 */
public class MultiPageModelActivity extends BaseModelActivity {

    private MultiPageModelView mMultiPageModelView;
    private Bundle mSavedInstanceState;

    @Override
    protected void setView(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        mMultiPageModelView = new MultiPageModelView(this);
        // The window flags must be set before the content.
        initFullScreenState(mMultiPageModelView);
        setContentView(mMultiPageModelView);
        mMultiPageModelView.initData(getIntent());
    }

    /**
     * Runs after the tint manager exists, so the model's tint settings apply.
     */
    @Override
    protected void initView() {
        initBaseModelMessage(mMultiPageModelView.getMultiPageMessage(), mMultiPageModelView);
        mMultiPageModelView.onLifecycle(Lifecycle.onCreate, mSavedInstanceState);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }
}
