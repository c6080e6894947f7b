package com.pelroria.commonlibrary.ui.view.pullrefresh;

import android.content.Context;
import android.widget.ExpandableListView;

import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullable;

/**
 * The ExpandableListView of an expandable list page: it can be pulled down at its top and up at
 * its bottom.
 */
public class PullToRefreshExpandListView extends ExpandableListView implements IPullable {

    public PullToRefreshExpandListView(Context context) {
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
