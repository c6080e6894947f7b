package com.pelroria.commonlibrary.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.ui.fragment.base.BaseModelFragment;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;

/**
 * Hosts one engine view built from the model file named by the argument FILENAMEMODEL (raw id) or
 * FILERAWNAMEMODEL (raw name); the arguments become the extras of the view's intent.
 */
abstract class EngineViewFragment extends BaseModelFragment {
    /**
     * An initMultiPageModelView call that came before the view existed: MultiPageModelView makes
     * it right after creating the fragment.
     */
    private MultiPageModelView mPendingMultiPageModelView;
    private int mPendingPosition;

    /**
     * The engine view this fragment shows.
     */
    protected abstract CommonModelView createView();

    /**
     * The view is built once; when the fragment's view is created again the same one is returned.
     */
    @Override
    protected View setView(ViewGroup container) {
        if (mCommonModelView != null) {
            if (mCommonModelView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCommonModelView.getParent()).removeView(mCommonModelView);
            }
            return mCommonModelView;
        }
        CommonModelView view = createView();
        Intent intent = new Intent();
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        view.initData(intent);
        initBaseModelMessage(view);
        if (mPendingMultiPageModelView != null) {
            super.initMultiPageModelView(mPendingMultiPageModelView, mPendingPosition);
            mPendingMultiPageModelView = null;
        }
        view.onLifecycle(Lifecycle.onCreate, (Bundle) null);
        return view;
    }

    @Override
    public void initMultiPageModelView(MultiPageModelView multiPageModelView, int position) {
        if (mCommonModelView != null) {
            super.initMultiPageModelView(multiPageModelView, position);
        } else {
            mPendingMultiPageModelView = multiPageModelView;
            mPendingPosition = position;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initDatas() {
    }
}
