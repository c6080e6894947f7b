package com.pelroria.commonlibrary.ui.activity;

import android.os.Bundle;

import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.ui.activity.base.BaseModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;

/**
 * Shows a simple model screen (ModelBaseView) built from the model file named by the intent extra
 * FILENAMEMODEL (raw id) or FILERAWNAMEMODEL (raw name); BaseModelActivity hands the lifecycle to
 * the view.
 */
public class ModelActivity extends BaseModelActivity {

    private ModelBaseView mModelBaseView;
    private Bundle mSavedInstanceState;

    @Override
    protected void setView(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        mModelBaseView = new ModelBaseView(this);
        // The window flags must be set before the content.
        initFullScreenState(mModelBaseView);
        setContentView(mModelBaseView);
        mModelBaseView.initData(getIntent());
    }

    /**
     * Runs after the tint manager exists, so the model's tint settings apply.
     */
    @Override
    protected void initView() {
        initBaseModelMessage(mModelBaseView.getModelMessage(), mModelBaseView);
        mModelBaseView.onLifecycle(Lifecycle.onCreate, mSavedInstanceState);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }
}
