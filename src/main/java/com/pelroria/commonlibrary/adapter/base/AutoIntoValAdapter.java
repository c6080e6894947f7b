package com.pelroria.commonlibrary.adapter.base;

import android.content.Context;

import java.util.List;

/**
 * CommonAdapter that fills each row by itself: every view whose tag names a field of the item
 * shows that field's value. Subclasses call super.conver first and then set what needs
 * formatting.
 */
public class AutoIntoValAdapter<T> extends CommonAdapter<T> {

    public AutoIntoValAdapter() {
    }

    public AutoIntoValAdapter(Context context, List<T> datas, Integer layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void conver(BaseViewHolder holder, int position, int viewType, T item) {
        holder.intoVal(item);
    }
}
