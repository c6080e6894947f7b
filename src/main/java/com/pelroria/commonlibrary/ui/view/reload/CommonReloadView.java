package com.pelroria.commonlibrary.ui.view.reload;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.reload.OnReloadListener;
import com.pelroria.utillibrary.util.res.LayoutUtils;

/**
 * The default status view of a model page. While loading it shows a spinner and the loading
 * message; after a fault, an empty result or a network problem it shows the message and a tap
 * asks the listener to reload; once data arrives it hides.
 */
public class CommonReloadView extends LinearLayout implements IReloadView, View.OnClickListener {

    private ProgressBar mProgressBar;
    private TextView mMessageView;
    private TextView mHintView;
    private OnReloadListener mOnReloadListener;
    /**
     * The state a tap reports; null while loading or hidden.
     */
    private ReloadType mReloadType;

    public CommonReloadView(Context context) {
        this(context, null);
    }

    public CommonReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutUtils.inflate(context, R.layout.view_common_reload, this);
        mProgressBar = findViewById(R.id.id_reload_progress);
        mMessageView = findViewById(R.id.id_reload_message);
        mHintView = findViewById(R.id.id_reload_hint);
        setOnClickListener(this);
        // Only a state that offers a reload takes taps; otherwise they reach the content below.
        setClickable(false);
    }

    @Override
    public void setOnReloadListener(OnReloadListener onReloadListener) {
        mOnReloadListener = onReloadListener;
    }

    @Override
    public void requestIn(String message) {
        mReloadType = null;
        setClickable(false);
        mProgressBar.setVisibility(VISIBLE);
        mHintView.setVisibility(GONE);
        mMessageView.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.loading) : message);
        setVisibility(VISIBLE);
    }

    @Override
    public void requestFault(Object errorData, String message) {
        showReload(ReloadType.REQUESTFAULT, message, R.string.reload_request_fault);
    }

    @Override
    public void requestSucceed(Object data) {
        mReloadType = null;
        setClickable(false);
        setVisibility(GONE);
    }

    @Override
    public void notData(String message) {
        showReload(ReloadType.NOTDATA, message, R.string.not_data_message);
    }

    @Override
    public void networkClose(String message) {
        showReload(ReloadType.NETWORKCLOSE, message, R.string.net_work_erro);
    }

    @Override
    public void networkWeak(String message) {
        showReload(ReloadType.NETWORKWEAK, message, R.string.reload_network_weak);
    }

    /**
     * An empty message falls back to defaultMessageId.
     */
    private void showReload(ReloadType reloadType, String message, int defaultMessageId) {
        mReloadType = reloadType;
        setClickable(true);
        mProgressBar.setVisibility(GONE);
        mHintView.setVisibility(VISIBLE);
        mMessageView.setText(TextUtils.isEmpty(message) ? getContext().getString(defaultMessageId) : message);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (mReloadType != null && mOnReloadListener != null) {
            mOnReloadListener.onClick(this, mReloadType);
        }
    }
}
