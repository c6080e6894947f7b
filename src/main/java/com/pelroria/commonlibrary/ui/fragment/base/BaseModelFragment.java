/*
 * Ties a fragment's lifecycle to a CommonModelView and its IBaseExtend, both stored by
 * initBaseModelMessage. Until that call both are null and each forwarding method does nothing,
 * while onBackPressed returns true. Activity and permission results go to the model view;
 * onActivityCreated and back presses go to the extension.
 */
package com.pelroria.commonlibrary.ui.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

/**
 * Fragment driven by a CommonModelView, which hears the lifecycle callbacks and also receives
 * activity and permission results.
 */
public abstract class BaseModelFragment extends CommonFragment {
	protected IBaseExtend mBaseExtend;
	protected CommonModelView mCommonModelView;

	/**
	 * Reads mContext, which CommonFragment sets in onCreate and onAttach, so call this once the
	 * fragment is attached or initActivity receives null. The extension may be null, in which case
	 * only the model view is stored.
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
		// Does nothing before initBaseModelMessage.
		if (mCommonModelView != null) {
			mCommonModelView.initMultiPageModelView(multiPageModelView, position);
		}
	}

	@Override
	public void onStart() {
		// The model view hears the event first; super always runs after it, as the framework
		// requires. onPause, onStop, onResume and onDestroy follow the same rule.
		if (mCommonModelView != null) {
			mCommonModelView.onLifecycle(Lifecycle.onStart);
		}
		super.onStart();
	}

	@Override
	public void onPause() {
		if (mCommonModelView != null) {
			mCommonModelView.onLifecycle(Lifecycle.onPause);
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (mCommonModelView != null) {
			mCommonModelView.onLifecycle(Lifecycle.onStop);
		}
		super.onStop();
	}

	@Override
	public void onResume() {
		if (mCommonModelView != null) {
			mCommonModelView.onLifecycle(Lifecycle.onResume);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (mCommonModelView != null) {
			mCommonModelView.onLifecycle(Lifecycle.onDestroy);
		}
		super.onDestroy();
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
		// super runs CommonFragment's initViews, initDatas and setListener first, so an extension
		// stored during those hooks is already set when it is notified here.
		super.onActivityCreated(savedInstanceState);
		if(mBaseExtend != null){
			mBaseExtend.onActivityCreated(savedInstanceState);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the lifecycle events above, results are forwarded after super runs.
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
	
	public boolean onBackPressed(){
		// Returns the extension's answer, or true when there is no extension.
		if(mBaseExtend != null){
			return mBaseExtend.onBackPressed();
		}
		return true;
	}
}
