package com.pelroria.commonlibrary.ui.activity;

import android.os.Bundle;

import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.ui.activity.base.BaseModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;

/**
 * Shows a list screen (ListModelBaseView) built from the model file named by the intent extra
 * FILENAMEMODEL (raw id) or FILERAWNAMEMODEL (raw name); BaseModelActivity hands the lifecycle to
 * the view.
 */
public class ListModelActivity extends BaseModelActivity {

    private ListModelBaseView mListModelBaseView;
    private Bundle mSavedInstanceState;

    @Override
    protected void setView(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        mListModelBaseView = new ListModelBaseView(this);
        // The window flags must be set before the content.
        initFullScreenState(mListModelBaseView);
        setContentView(mListModelBaseView);
        mListModelBaseView.initData(getIntent());
    }

    /**
     * Runs after the tint manager exists, so the model's tint settings apply.
     */
    @Override
    protected void initView() {
        initBaseModelMessage(mListModelBaseView.getListModelMessage(), mListModelBaseView);
        mListModelBaseView.onLifecycle(Lifecycle.onCreate, mSavedInstanceState);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }
}
