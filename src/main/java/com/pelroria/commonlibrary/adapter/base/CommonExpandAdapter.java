package com.pelroria.commonlibrary.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter: the groups are the items of the data list, and a group's children are
 * the List in its field named by childName. Groups and children each have their own layout. A
 * list page builds it through the no-argument constructor and init.
 */
public abstract class CommonExpandAdapter<T> extends BaseExpandableListAdapter implements IAdapter {

    protected final String TAG = getClass().getName();
    protected Context mContext;
    protected List<T> mDatas;
    protected String mChildName;
    protected Integer mGroupLayoutId;
    protected Integer mChildLayoutId;
    protected ExpandableListView mListView;
    protected ListModelBaseView mListModelBaseView;
    protected boolean isScrolling;

    /**
     * Keeps datas itself (not a copy), so what the page's request adds to it shows here.
     */
    @SuppressWarnings("unchecked")
    public IAdapter init(Context context, List datas, String childName, Integer groupLayoutId, Integer childLayoutId) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<T>();
        mChildName = childName;
        mGroupLayoutId = groupLayoutId;
        mChildLayoutId = childLayoutId;
        return this;
    }

    public void setListView(ExpandableListView listView) {
        mListView = listView;
    }

    /**
     * childCount is the number of children of the group.
     */
    public abstract void converGroupView(BaseViewHolder holder, int groupPosition, int childCount, boolean isExpanded, T group);

    /**
     * flatPosition counts the children of all groups before this one.
     */
    public abstract void converChildView(BaseViewHolder holder, int groupPosition, int childPosition, int flatPosition, boolean isLastChild, Object child);

    /**
     * The children of a group; empty when its child field is missing or not a List.
     */
    protected List getChildren(int groupPosition) {
        Object children = ValueUtils.getObjValue(mDatas.get(groupPosition), mChildName);
        if (children instanceof List) {
            return (List) children;
        }
        return new ArrayList();
    }

    @Override
    public int getGroupCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildren(groupPosition).size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, mGroupLayoutId);
        converGroupView(holder, groupPosition, getChildrenCount(groupPosition), isExpanded, getGroup(groupPosition));
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, mChildLayoutId);
        int flatPosition = childPosition;
        for (int i = 0; i < groupPosition; i++) {
            flatPosition += getChildrenCount(i);
        }
        converChildView(holder, groupPosition, childPosition, flatPosition, isLastChild, getChild(groupPosition, childPosition));
        return holder.getConvertView();
    }

    /**
     * The number of groups.
     */
    @Override
    public int getCount() {
        return getGroupCount();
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
