/*
 * Adds alphabetic section indexing to an AutoIntoValAdapter. An item's navigation value comes from
 * items that implement INavigationMsg, and its upper-cased first character, read as an int, is its
 * section number. conver lets the base class bind the row, then calls setFirstView. setFirstView
 * shows the optional header view only on the first row of each section, found by mapping position
 * to section and section back to position. getPositionForSection scans from index 0, so each bind
 * with a header view costs one pass over the items.
 */
package com.pelroria.commonlibrary.adapter.navigation;

import android.view.View;

import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.commonlibrary.inter.navigation.INavigationAdapter;
import com.pelroria.commonlibrary.inter.navigation.INavigationMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

/**
 * 通用的sectionIndexer的适配器
 * * SOP:
 * 1.getNavigationValue()方法，获得排序标识。IntoVal的T必须实现INavigationMsg这个接口
 * 2.conver()如果传入了first的布局，会调用setFirstView()生效;不设置也没有任何影响
 */
public class CommonNavigationAdapter<T> extends AutoIntoValAdapter<T> implements INavigationAdapter {

    /**
     * Id of the header view inside each row. It is set by setItemFirstId, and null turns the
     * header handling off.
     */
    private Integer mItemFirstViewId;


    @Override
    public void conver(BaseViewHolder holder, int pPosition, int pViewtype, T pItem) {
        super.conver(holder, pPosition, pViewtype, pItem);
        setFirstView(holder, pPosition);
    }

    /**
     * 如果有要更新首字母的布局(同一个分类中第一个展示字母，其余的布局都不显示)
     *
     * @param pHolder
     * @param pPosition 当前位置
     */
    protected void setFirstView(BaseViewHolder pHolder, int pPosition) {
        if (mItemFirstViewId != null) {
            View view = pHolder.getView(mItemFirstViewId);
            // Values "apple", "Avocado", "banana" give sections 'A', 'A', 'B'. Position 1 maps to
            // 'A', whose first position is 0, so its header is hidden. A row without a value gets
            // section -1, which no position matches, so its header stays hidden.
            if (pPosition == getPositionForSection(getSectionForPosition(pPosition))) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * @param pPosition 位置
     * @return 该位置排序标识的首字符(大写)，没有则返回-1
     */
    @Override
    public int getSectionForPosition(int pPosition) {
        try {
            String navMsg = getNavigationValue(pPosition);
            if (EmptyUtils.isNotEmpty(navMsg)) {
                // A char widens to int, so "apple" gives 'A', which is 65. Any exception, such as
                // an index that getItem rejects, is logged and the method returns -1.
                return navMsg.toUpperCase().charAt(0);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getSectionForPosition:报错了:" + e.getMessage());
        }
        return -1;
    }

    @Override
    public int getPositionForSection(int pSection) {
        try {
            // Returns the first index whose upper-cased first character equals the section, even
            // when items of that section are not adjacent.
            for (int i = 0; i < getCount(); i++) {
                String navMsg = getNavigationValue(i);

                if (EmptyUtils.isNotEmpty(navMsg)) {
                    if (navMsg.toUpperCase().charAt(0) == pSection) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getPositionForSection:报错了:" + e.getMessage());
        }
        return -1;
    }

    public String getNavigationValue(int pPosition) {
        T item = getItem(pPosition);
        // A null item or one that does not implement INavigationMsg yields null, which both
        // section methods treat as having no section.
        if (item != null && item instanceof INavigationMsg) {
            return ((INavigationMsg) item).getNavigationValue();
        }
        return null;
    }

    @Override
    public void setItemFirstId(Integer pItemFirstId) {
        mItemFirstViewId = pItemFirstId;
    }
}
