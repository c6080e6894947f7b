/*
 * The five states of a pull-to-refresh strip, each shown as a text and a spinner that is on only
 * while work runs. The owning layout calls pull, releaseToAction, inProgress and finish as the
 * drag moves on; each call replaces both the spinner visibility and the text, so the calls can
 * come in any order. The text resource ids are fixed at construction, which lets a subclass reuse
 * every state with other wording.
 */
package com.pelroria.commonlibrary.ui.view.pullrefresh.headfooter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IHeaderFooter;
import com.pelroria.utillibrary.util.res.LayoutUtils;

/**
 * The default pull-to-refresh header: a line of text for each state and a spinner while the
 * refresh runs.
 */
public class HeaderView extends LinearLayout implements IHeaderFooter {

    private ProgressBar mProgressBar;
    private TextView mStateView;
    /**
     * Resource ids for the texts of pull, release, in progress, success and failure, in that
     * order; FooterView passes its loading texts here.
     */
    private final int mPullTextId, mReleaseTextId, mProgressTextId, mSucceedTextId, mFailTextId;

    public HeaderView(Context context) {
        this(context, R.string.pull_to_refresh, R.string.release_to_refresh, R.string.refreshing,
                R.string.refresh_succeed, R.string.refresh_fail);
    }

    /**
     * For a view that runs through the same states with other texts.
     */
    protected HeaderView(Context context, int pullTextId, int releaseTextId, int progressTextId, int succeedTextId, int failTextId) {
        super(context);
        mPullTextId = pullTextId;
        mReleaseTextId = releaseTextId;
        mProgressTextId = progressTextId;
        mSucceedTextId = succeedTextId;
        mFailTextId = failTextId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Inflating must come before the two lookups below, and the layout must hold both ids, or
        // the fields stay null and the state methods fail.
        LayoutUtils.inflate(context, R.layout.view_pull_refresh_state, this);
        mProgressBar = findViewById(R.id.id_pull_refresh_progress);
        mStateView = findViewById(R.id.id_pull_refresh_text);
        // Starts in the idle pull state, so the strip has text before any drag.
        pull();
    }

    @Override
    public void pull() {
        mProgressBar.setVisibility(GONE);
        mStateView.setText(mPullTextId);
    }

    @Override
    public void releaseToAction() {
        mProgressBar.setVisibility(GONE);
        mStateView.setText(mReleaseTextId);
    }

    @Override
    public void inProgress() {
        mProgressBar.setVisibility(VISIBLE);
        mStateView.setText(mProgressTextId);
    }

    @Override
    public void finish(int state, String msg) {
        mProgressBar.setVisibility(GONE);
        // A non-empty msg wins; otherwise state 0 picks the success text and any other value picks
        // the failure text, so finish(0, "") shows success and finish(-1, null) shows failure.
        if (!TextUtils.isEmpty(msg)) {
            mStateView.setText(msg);
        } else {
            mStateView.setText(state == 0 ? mSucceedTextId : mFailTextId);
        }
    }
}
