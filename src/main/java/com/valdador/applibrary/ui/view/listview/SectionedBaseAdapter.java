/*
 * Flattens sections into one list in which each section gives a header row and then its items.
 * Every flat-position lookup walks the sections from the start, adding getCountForSection(s) + 1
 * for each, so lookups cost time linear in the section count. getCount, getItem, getItemId and
 * getView are final and call the per-section abstract methods with a section and a position in
 * that section, the header being -1.
 */
package com.valdador.applibrary.ui.view.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base adapter for PinnedHeaderListView: the flat list is, for each section, one header row
 * followed by that section's items. Subclasses answer per section; this class maps flat
 * positions to (section, position in section).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The +1 is the header row, so a section with no items still takes one row.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        // Header rows have no item, giving null here and -1 as the id.
        return inSection < 0 ? null : getItem(section, inSection);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? -1 : getItemId(section, inSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the two types returned by getItemViewType.
        return 2;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        // Uses the same type number as header rows in getItemViewType, so a pinned header's type
        // is comparable with the list's rows.
        return HEADER_VIEW_TYPE;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position >= start && position < end) {
                return section;
            }
            start = end;
        }
        // A position past the end maps to the last section, or to 0 when there are no sections.
        return Math.max(0, getSectionCount() - 1);
    }

    /**
     * Position of the row within its section; -1 for the section's header row.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position >= start && position < end) {
                // Example: sections with 2 and 3 items span positions 0–2 and 3–6. Position 3
                // gives -1 (the header of section 1), and position 5 gives 1.
                return position - start - 1;
            }
            start = end;
        }
        // Positions past the end also give -1, so isSectionHeader reports true for them.
        return -1;
    }
}
