package com.pelroria.commonlibrary.inter;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks of a list, with the item itself. onItemLongClick may answer null for "no opinion".
 */
public interface OnItemClickListener<T> {

    void onItemClick(AdapterView<?> parent, View view, int position, long id, T item);

    Boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id, T item);
}
