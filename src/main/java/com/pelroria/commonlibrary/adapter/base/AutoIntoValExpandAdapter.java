package com.pelroria.commonlibrary.adapter.base;

/**
 * CommonExpandAdapter that fills group and child rows by itself: every view whose tag names a
 * field of the group or child shows that field's value. Subclasses call super first.
 */
public class AutoIntoValExpandAdapter<T> extends CommonExpandAdapter<T> {

    @Override
    public void converGroupView(BaseViewHolder holder, int groupPosition, int childCount, boolean isExpanded, T group) {
        holder.intoVal(group);
    }

    @Override
    public void converChildView(BaseViewHolder holder, int groupPosition, int childPosition, int flatPosition, boolean isLastChild, Object child) {
        holder.intoVal(child);
    }
}
