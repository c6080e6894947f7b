package com.pelroria.commonlibrary.ui.view.pullrefresh;

import android.content.Context;
import android.widget.GridView;

import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullable;

/**
 * The GridView of a grid page: it can be pulled down at its top and up at its bottom.
 */
public class PullToRefreshGridView extends GridView implements IPullable {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    @Override
    public boolean canPullDown() {
        return PullToRefreshListView.isAtTop(this);
    }

    @Override
    public boolean canPullUp() {
        return PullToRefreshListView.isAtBottom(this);
    }
}
