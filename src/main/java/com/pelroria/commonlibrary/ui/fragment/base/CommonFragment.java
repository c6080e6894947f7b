/*
 * Base fragment that creates its view through setView and then, once the activity exists, runs
 * initViews, initDatas and setListener in that order. It keeps the host activity, its intent, the
 * arguments and a ViewUtils helper in fields that subclasses share. It also offers title-bar
 * setup, view lookup, inflation and toast helpers. Click and title-bar callbacks have empty
 * defaults for subclasses to override.
 */
package com.pelroria.commonlibrary.ui.fragment.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.CommonTitleBarView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.OnTopBarListener;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.ViewUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.ToastUtils;

public abstract class CommonFragment extends Fragment implements View.OnClickListener, OnTopBarListener {
	protected LayoutInflater mInflater;
	protected View mView;
	protected Activity mContext;
	protected Application mApplication;
	protected ViewUtils mViewUtils;
	protected CommonTitleBarView mTitleBarView;
	protected Intent mIntent;
	protected Bundle mBundle;
	protected View mContentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception is printed and swallowed, so fields assigned after the failing line stay
		// null.
		try {
			super.onCreate(savedInstanceState);
			// The instance is retained across configuration changes, and onCreate does not run
			// again for it; onAttach moves mContext and mIntent to each new activity.
			setRetainInstance(true);
			mContext = getActivity();
			mBundle = getArguments();
			mIntent = mContext.getIntent();
			mViewUtils = ViewUtils.newInstance();
			mApplication = ApplicationUtil.getApplication();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = getActivity();
		mIntent = mContext.getIntent();
	}

	public <T extends View> T findViewById(int resId) {
		// Before onCreateView sets mView, the lookup throws and this returns null instead.
		try {
			return mView.findViewById(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void initTitle(CommonTitleBarView.TopBarStyle topBarStyle, CharSequence title) {
		// Uses the layout's own top bar when it has id_topbar_view; otherwise it creates one that
		// is not added to any view here.
		mTitleBarView = findViewById(R.id.id_topbar_view);
		if(mTitleBarView == null) mTitleBarView = new CommonTitleBarView(mContext);
		mTitleBarView.init(topBarStyle, title);
		mTitleBarView.setOnTopbarListener(this);
	}

	@SuppressWarnings("unchecked")
	protected <T> T initTitle(CommonTitleBarView.TopBarStyle topBarStyle, CommonTitleBarView.LayoutStyle layoutStyle, int layoutId, CharSequence title) {
		initTitle(topBarStyle, title);
		View view = mTitleBarView.setLayout(layoutId, layoutStyle);
		// Only the title_bar_text layout is cast to TextView and handed to setTextVal. Other
		// layouts are returned as they are, cast to whatever T the caller expects.
		if(layoutId == R.layout.title_bar_text) setTextVal((TextView) view);
		return (T) view;
	}
	
	@SuppressWarnings("unchecked")
	protected <T> T initTitle(CommonTitleBarView.TopBarStyle topBarStyle, CommonTitleBarView.LayoutStyle rightLayoutStyle, CommonTitleBarView.LayoutStyle leftLayoutStyle, int layoutId, CharSequence title) {
		initTitle(topBarStyle, title);
		View view = mTitleBarView.setLayout(layoutId, leftLayoutStyle);
		if(layoutId == R.layout.title_bar_text) setTextVal((TextView) view);
		return (T) view;
	}

	@Override
	public void onCenterLayoutClick(View v) {
		
	}
	
	@Override
	public boolean onLeftLayoutClick(View v) {
		return true;
	}
	
	@Override
	public void onRightLayoutClick(View v) {
		
	}
	
	protected void setTextVal(TextView textView){}

	protected abstract View setView(ViewGroup container);

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void setListener();

	protected abstract void initDatas();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// Stored so that findViewById and setValue can search this fragment's view.
		mView = setView(container);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found first, then data is loaded, and only after that are listeners attached.
		initViews(savedInstanceState);
		initDatas();
		setListener();
	}

	protected View initLayout(int id, int parentID) {
		// attachToRoot is false, so the parent found by parentID only supplies layout params. If
		// no view has that ID, the root is null.
		return mInflater.inflate(id, getActivity().findViewById(parentID), false);
	}

	protected View initLayout(int id, ViewGroup root) {
		return mInflater.inflate(id, root, false);
	}

	public void runOnWorkThread(Runnable runnable) {
		// Starts a new thread on each call with no pooling, so the runnable must not touch views
		// directly.
		new Thread(runnable).start();
	}

	protected void showToast(String msg) {
		ToastUtils.showLongToastSafe(getActivity(), msg);
	}

	public void ShowLog(String msg) {
		LogUtils.e(msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
	}

	protected void setValue(int viewId, Object value) {
		// Depends on mView from onCreateView and on mViewUtils from onCreate; a null lookup result
		// is passed to ViewUtils unchanged.
		View view = findViewById(viewId);
		mViewUtils.setValue(view, value);
	}
}
