/*
 * Draws a copy of the first visible section's header over the top of a ListView. The list
 * registers itself as its own scroll listener and forwards each callback to any listener set from
 * outside. Every onScroll looks up the section at the first visible row and gets that section's
 * header view from the adapter, reusing the previous one when the view type matches. It measures
 * the header and works out how far the next section's header pushes it up. dispatchDraw then
 * paints it over the list's children. setAdapter clears the cached header because it belongs to
 * the old adapter.
 */
package com.valdador.applibrary.ui.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of sections whose current section header stays pinned at the top while its items
 * scroll; the next header pushes it up. The pinning works when the adapter implements
 * PinnedSectionedHeaderAdapter (e.g. SectionedBaseAdapter); any other adapter scrolls plainly.
 * A scroll listener set from outside still receives every callback.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * What the list asks a sectioned adapter, in flat list positions.
     */
    public interface PinnedSectionedHeaderAdapter {
        /**
         * Positions count from the adapter's first row; the list's own header views are subtracted
         * before these methods are called.
         */
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    private PinnedSectionedHeaderAdapter sectionedAdapter;
    private OnScrollListener externalScrollListener;

    /**
     * A detached view: it is never added to the list, only measured and drawn by hand in
     * dispatchDraw.
     */
    private View pinnedHeader;
    /**
     * -1 means there is no cached header whose type could match, so the next lookup passes no
     * convertView.
     */
    private int pinnedViewType = -1;
    /**
     * Zero or negative: how many pixels the pinned header is shifted up at draw time.
     */
    private float pinnedOffset;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super directly, because this class's override only stores the listener and would
        // leave scrolling unobserved.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionedAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        pinnedHeader = null;
        pinnedViewType = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The list stays registered as the real listener; the caller's listener only receives
        // forwarded calls.
        this.externalScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        updatePinnedHeader(firstVisibleItem, visibleItemCount);
    }

    private void updatePinnedHeader(int firstVisibleItem, int visibleItemCount) {
        // Nothing is pinned while the list's own header views are still at the top, or when there
        // are no sectioned rows.
        if (sectionedAdapter == null || sectionedAdapter.getCount() == 0 || visibleItemCount == 0
                || firstVisibleItem < getHeaderViewsCount()) {
            pinnedHeader = null;
            invalidate();
            return;
        }
        // Converts the list position to an adapter position by skipping the list's own header
        // views.
        int position = firstVisibleItem - getHeaderViewsCount();
        int section = sectionedAdapter.getSectionForPosition(position);
        int viewType = sectionedAdapter.getSectionHeaderViewType(section);
        // The previous pinned view is offered for reuse only when its type matches, as a ListView
        // would for recycled rows.
        View convertView = viewType == pinnedViewType ? pinnedHeader : null;
        pinnedHeader = sectionedAdapter.getSectionHeaderView(section, convertView, this);
        // The pinned copy is never added to the list, yet a reused TextView needs layout params.
        if (pinnedHeader.getLayoutParams() == null) {
            pinnedHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        pinnedViewType = viewType;
        measurePinnedHeader();

        // The next section's header pushes the pinned one up as it reaches it.
        pinnedOffset = 0;
        // Starts at 1 because child 0 is the first visible row, so child i shows adapter position
        // position + i.
        for (int i = 1; i < visibleItemCount; i++) {
            int nextPosition = position + i;
            if (nextPosition >= sectionedAdapter.getCount()) {
                break;
            }
            if (sectionedAdapter.isSectionHeader(nextPosition)) {
                View nextHeader = getChildAt(i);
                if (nextHeader != null) {
                    float top = nextHeader.getTop() - getPaddingTop();
                    float height = pinnedHeader.getMeasuredHeight();
                    // Example: a pinned header 40 tall with the next header's top at 25 gives an
                    // offset of -15, drawing the pinned header 15 pixels higher. At 40 or more the
                    // offset stays 0.
                    if (top < height) {
                        pinnedOffset = top - height;
                    }
                }
                break;
            }
        }
        invalidate();
    }

    private void measurePinnedHeader() {
        if (pinnedHeader == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Exact width equal to the list's padded content width; a negative width is clamped to 0.
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = pinnedHeader.getLayoutParams();
        int heightSpec;
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            // With no fixed height the header is measured unbounded and takes its natural height.
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        pinnedHeader.measure(widthSpec, heightSpec);
        // Laid out at the origin, because dispatchDraw moves the canvas to the header's place.
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader == null || sectionedAdapter == null) {
            return;
        }
        int saveCount = canvas.save();
        // Moves the canvas to the padded top-left corner and then up by the push offset; the clip
        // bounds drawing to the header's own box at that spot.
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
        canvas.clipRect(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), pinnedHeader.getMeasuredHeight());
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
