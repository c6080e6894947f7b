/*
 * Base list adapter over one row layout. It keeps the data list the page fills, so add, addAll and
 * removeAll change that list and refresh. getView gets or reuses a BaseViewHolder for mLayoutId,
 * then hands it and the row's item to the subclass's conver. The page view and the scroll state
 * are only stored here, for subclasses to read.
 */
package com.pelroria.commonlibrary.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one item layout: each row gets a BaseViewHolder and is bound in conver. A list
 * page builds it through the no-argument constructor and init; code can also build it directly.
 */
public abstract class CommonAdapter<T> extends BaseAdapter implements IAdapter {

    protected final String TAG = getClass().getName();
    protected Context mContext;
    protected List<T> mDatas;
    protected Integer mLayoutId;
    protected ListModelBaseView mListModelBaseView;
    protected boolean isScrolling;

    public CommonAdapter() {
    }

    public CommonAdapter(Context context, List<T> datas, Integer layoutId) {
        init(context, datas, layoutId);
    }

    /**
     * Keeps datas itself (not a copy), so what the page's request adds to it shows here.
     */
    @SuppressWarnings("unchecked")
    public CommonAdapter init(Context context, List datas) {
        mContext = context;
        // A null list becomes an empty one, so getCount, addAll and removeAll can use mDatas
        // without a check; init must still run before rows are asked for.
        mDatas = datas != null ? datas : new ArrayList<T>();
        return this;
    }

    public CommonAdapter init(Context context, List datas, Integer layoutId) {
        // The layout is set before delegating so both overloads share the list setup; the
        // two-argument init alone leaves mLayoutId as it was.
        mLayoutId = layoutId;
        return init(context, datas);
    }

    public abstract void conver(BaseViewHolder holder, int position, int viewType, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mLayoutId is unboxed here, so a layout must have been given through the three-argument
        // init before the list asks for rows.
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, mLayoutId);
        conver(holder, position, getItemViewType(position), getItem(position));
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the row's place, not its item.
        return position;
    }

    @Override
    public void removeAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public void add(List datas) {
        addAll(datas);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addAll(List datas) {
        // A null list adds nothing but the list is still refreshed.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setListModelView(ListModelBaseView listModelBaseView) {
        mListModelBaseView = listModelBaseView;
    }

    @Override
    public void setScrollState(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }
}
