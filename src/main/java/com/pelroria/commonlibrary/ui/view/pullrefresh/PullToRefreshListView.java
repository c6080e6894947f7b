package com.pelroria.commonlibrary.ui.view.pullrefresh;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullable;

/**
 * The ListView of a list page: it can be pulled down at its top and up at its bottom.
 */
public class PullToRefreshListView extends ListView implements IPullable {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    @Override
    public boolean canPullDown() {
        return isAtTop(this);
    }

    @Override
    public boolean canPullUp() {
        return isAtBottom(this);
    }

    /**
     * An empty list counts as at its top.
     */
    static boolean isAtTop(AbsListView listView) {
        if (listView.getCount() == 0) {
            return true;
        }
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= listView.getPaddingTop());
    }

    /**
     * An empty list is never at its bottom: there is no page to follow.
     */
    static boolean isAtBottom(AbsListView listView) {
        int count = listView.getCount();
        if (count == 0) {
            return false;
        }
        int last = listView.getLastVisiblePosition();
        if (last != count - 1) {
            return false;
        }
        View lastView = listView.getChildAt(last - listView.getFirstVisiblePosition());
        return lastView != null && lastView.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
