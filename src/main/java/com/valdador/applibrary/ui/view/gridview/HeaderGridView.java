/*
 * Shows full-width header rows above a grid's items by wrapping the caller's adapter.
 * addHeaderView puts each header in a FullWidthLayout and keeps it in headerViews.
 * HeaderViewGridAdapter then reports headers × columns extra positions at the front: each header
 * fills the first cell of its row, and FillerView cells fill the rest. Counts, views, ids and
 * click positions are all offset through getHeaderCellCount. Because of that, any change to the
 * header list or the column count must notify the wrapper so the grid asks for counts again.
 * canPullDown and canPullUp tell a pull-to-refresh container whether the grid rests at its top or
 * bottom edge.
 */
package com.valdador.applibrary.ui.view.gridview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullable;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header views above its items, usable as a pullable list main view.
 * Each header takes a whole row: the adapter set on the grid is wrapped so that a header row is
 * the header followed by empty cells. Item click positions given to listeners are data positions
 * (header cells are not counted, and taps on them are not reported).
 */
public class HeaderGridView extends GridView implements IPullable {

    /**
     * Each entry is the FullWidthLayout container, not the caller's view; entry i is header row i.
     */
    private final List<View> headerViews = new ArrayList<>();
    /**
     * Null until a non-null adapter is set; getAdapter hands out this wrapper rather than the
     * caller's adapter.
     */
    private HeaderViewGridAdapter wrapperAdapter;
    /**
     * Value last passed to setNumColumns; AUTO_FIT is negative, so getColumnCount then falls back
     * to the grid's computed count.
     */
    private int requestedNumColumns = AUTO_FIT;

    public HeaderGridView(Context context) {
        super(context);
    }

    /**
     * Adds a view shown across the full width above the items. May be called before or after
     * setAdapter.
     */
    public void addHeaderView(View view) {
        // The container stretches the header across the grid instead of letting it take a single
        // column's width.
        FullWidthLayout container = new FullWidthLayout(getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // The caller's size is moved to both levels: the child gets FrameLayout params to sit
            // in the container, and the container, which is the grid's child, gets AbsListView
            // params.
            view.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
            container.setLayoutParams(new AbsListView.LayoutParams(lp.width, lp.height));
        }
        container.addView(view);
        headerViews.add(container);
        // With no wrapper yet, nothing needs notifying: counts are read live from headerViews once
        // setAdapter creates one.
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clearing drops the wrapper as well, so getAdapter returns null and no header cells are
        // counted.
        if (adapter == null) {
            wrapperAdapter = null;
            super.setAdapter(null);
            return;
        }
        // A fresh wrapper per adapter; headers added earlier carry over because they live in
        // headerViews, not in the wrapper.
        wrapperAdapter = new HeaderViewGridAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return wrapperAdapter;
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Stored before calling super so getColumnCount sees the new value. The notify is needed
        // because the header cell count, and so every position, depends on the column count.
        requestedNumColumns = numColumns;
        super.setNumColumns(numColumns);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: with AUTO_FIT and getNumColumns() giving 3, the result is 3. If the grid reports 0
     * or less, for instance before it has computed columns, the result is 1, so getView's division
     * and modulo never see zero.
     */
    private int getColumnCount() {
        if (requestedNumColumns > 0) {
            return requestedNumColumns;
        }
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /**
     * Number of adapter positions taken by the header rows.
     */
    private int getHeaderCellCount() {
        // Example: 2 headers in a 3-column grid take positions 0–5, and the first data item is
        // position 6.
        return headerViews.size() * getColumnCount();
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: 1 header, 3 columns: position 3 becomes data position 0, while taps on
                // positions 0–2 give a negative value and are not reported.
                int dataPosition = position - getHeaderCellCount();
                if (dataPosition >= 0) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        if (listener == null) {
            super.setOnItemLongClickListener(null);
            return;
        }
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - getHeaderCellCount();
                // Header cells return false, meaning the long press is not consumed, without
                // reaching the caller's listener.
                return dataPosition >= 0 && listener.onItemLongClick(parent, view, dataPosition, id);
            }
        });
    }

    @Override
    public boolean canPullDown() {
        // An empty grid, or one with no laid-out children yet, allows pulling in both directions.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // Position 0 is the first header cell when headers exist, so the grid counts as at its top
        // only when that first row is fully shown below the top padding.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // The last adapter position must be on screen before the bottom edge is checked.
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    /**
     * Holds a header and measures it across the grid's full width instead of one column.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's own measured width minus its padding. While that is 0 or less, for
            // instance before the grid's first measure, the column-width spec passed in is kept.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (targetWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Empty cell filling the rest of a header row; as tall as the header beside it, so the next
     * row starts below the header.
     */
    private static class FillerView extends View {
        private View header;

        FillerView(Context context) {
            super(context);
        }

        void setHeader(View header) {
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Copies the header's last measured height, or 0 when no header is set. The width is
            // whatever the grid's cell spec offers.
            int height = header != null ? header.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Puts the header rows (each header plus empty cells) in front of the wrapped adapter's items.
     */
    private class HeaderViewGridAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        /**
         * A separate observable carries the grid's observers. Both the wrapped adapter's changes
         * and header or column changes reach the grid through it.
         */
        private final DataSetObservable observable = new DataSetObservable();

        HeaderViewGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the wrapped adapter's change and invalidate events unchanged to this
            // wrapper's observers.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    observable.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    observable.notifyInvalidated();
                }
            });
        }

        void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            // The header cells are always counted, so an empty data adapter with headers still
            // yields a non-zero count.
            return getHeaderCellCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int dataPosition = position - getHeaderCellCount();
            if (dataPosition < 0) {
                return null;
            }
            return adapter.getItem(dataPosition);
        }

        @Override
        public long getItemId(int position) {
            int dataPosition = position - getHeaderCellCount();
            if (dataPosition < 0) {
                // Header cells have no data item, so they report -1.
                return -1;
            }
            return adapter.getItemId(dataPosition);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                int columns = getColumnCount();
                // Example: 3 columns, position 4 falls in header row 4 / 3 = 1. Since 4 % 3 = 1,
                // that cell gets a filler; position 3 returns header row 1 itself.
                View header = headerViews.get(position / columns);
                if (position % columns == 0) {
                    return header;
                }
                // Only a recycled FillerView is reused. It is re-pointed at this row's header so
                // it measures to that header's height.
                FillerView filler = convertView instanceof FillerView ? (FillerView) convertView
                        : new FillerView(parent.getContext());
                filler.setHeader(header);
                return filler;
            }
            return adapter.getView(position - headerCells, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                // Headers are never recycled; fillers share one type.
                return position % getColumnCount() == 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE
                        : adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // The one extra type is the fillers' type, numbered adapter.getViewTypeCount(), one
            // past the wrapped adapter's last type.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the grid ask isEnabled per position, which is what keeps
            // header and filler cells from being clickable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int dataPosition = position - getHeaderCellCount();
            // Example: with 3 header cells, position 2 is disabled, and position 5 asks the
            // wrapped adapter about its position 2.
            return dataPosition >= 0 && adapter.isEnabled(dataPosition);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
