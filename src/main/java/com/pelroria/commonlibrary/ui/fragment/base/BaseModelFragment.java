package com.pelroria.commonlibrary.ui.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

/**
 * Fragment driven by a CommonModelView, which can skip the base lifecycle callbacks and also
 * receives activity and permission results.
 */
public abstract class BaseModelFragment extends CommonFragment {
	protected IBaseExtend mBaseExtend;
	protected CommonModelView mCommonModelView;

	/**
	 * Uses mContext set in CommonFragment.onCreate, so call this after onCreate, or the extension
	 * gets a null activity.
	 */
	protected void initBaseModelMessage(CommonModelView commonModelView) {
		mCommonModelView = commonModelView;
		mBaseExtend = commonModelView.getBaseExtend();
		if (mBaseExtend != null) {
			mBaseExtend.initActivity(mContext);
			mBaseExtend.initFragment(this);
		}
	}

	public void initMultiPageModelView(MultiPageModelView multiPageModelView, int position) {
		if (mCommonModelView != null) {
			mCommonModelView.initMultiPageModelView(multiPageModelView, position);
		}
	}

	@Override
	public void onStart() {
		// The model view decides whether the base handler runs: a false return skips
		// super.onStart. Without a model view, super always runs. onPause, onStop, onResume and
		// onDestroy follow the same rule.
		boolean selfLifecycle = true;
		if (mCommonModelView != null) {
			selfLifecycle = mCommonModelView.onLifecycle(Lifecycle.onStart);
		}
		if (selfLifecycle) {
			super.onStart();
		}
	}

	@Override
	public void onPause() {
		boolean selfLifecycle = true;
		if (mCommonModelView != null) {
			selfLifecycle = mCommonModelView.onLifecycle(Lifecycle.onPause);
		}
		if (selfLifecycle) {
			super.onPause();
		}
	}

	@Override
	public void onStop() {
		boolean selfLifecycle = true;
		if (mCommonModelView != null) {
			selfLifecycle = mCommonModelView.onLifecycle(Lifecycle.onStop);
		}
		if (selfLifecycle) {
			super.onStop();
		}
	}

	@Override
	public void onResume() {
		boolean selfLifecycle = true;
		if (mCommonModelView != null) {
			selfLifecycle = mCommonModelView.onLifecycle(Lifecycle.onResume);
		}
		if (selfLifecycle) {
			super.onResume();
		}
	}

	@Override
	public void onDestroy() {
		boolean selfLifecycle = true;
		if (mCommonModelView != null) {
			selfLifecycle = mCommonModelView.onLifecycle(Lifecycle.onDestroy);
		}
		if (selfLifecycle) {
			super.onDestroy();
		}
	}
	
	@SuppressWarnings("unchecked")
	public <T extends IBaseExtend> T getBaseExtend(){
		return (T) mBaseExtend;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends CommonModelView> T getCommonModelView(){
		return (T) mCommonModelView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super runs initViews, initDatas and setListener first, so the extension is notified
		// after the views are set up.
		super.onActivityCreated(savedInstanceState);
		if(mBaseExtend != null){
			mBaseExtend.onActivityCreated(savedInstanceState);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mCommonModelView != null) {
			mCommonModelView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mCommonModelView != null) {
			mCommonModelView.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * With no extension this returns true; otherwise the extension's answer is returned.
	 */
	public boolean onBackPressed(){
		if(mBaseExtend != null){
			return mBaseExtend.onBackPressed();
		}
		return true;
	}
}
