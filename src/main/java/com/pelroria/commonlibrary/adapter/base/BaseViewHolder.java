package com.pelroria.commonlibrary.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.commonlibrary.util.ValueUtils;
import com.pelroria.commonlibrary.util.ViewUtils;

import java.util.List;

/**
 * Holds one row view of an adapter and caches its child views by id. It is kept as the row's tag,
 * so a recycled row reuses it.
 */
public class BaseViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final int mLayoutId;
    /**
     * The tags of the row's views, collected on the first fill.
     */
    private List<Object> mTags;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        mLayoutId = layoutId;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Reuses convertView when it was built by a holder for the same layout, and inflates layoutId
     * otherwise.
     */
    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
            if (holder.mLayoutId == layoutId) {
                return holder;
            }
        }
        return new BaseViewHolder(context, parent, layoutId);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    public BaseViewHolder setClick(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Fills every view of the row tagged with a field name of item with that field's value (an
     * empty value when item has none).
     */
    public void intoVal(Object item) {
        if (item == null) {
            return;
        }
        if (mTags == null) {
            mTags = ViewUtils.getViewTags(mConvertView);
        }
        ViewUtils viewUtils = ViewUtils.newInstance();
        for (Object tag : mTags) {
            viewUtils.setValue(mConvertView.findViewWithTag(tag), ValueUtils.getObjValue(item, String.valueOf(tag)));
        }
    }
}
