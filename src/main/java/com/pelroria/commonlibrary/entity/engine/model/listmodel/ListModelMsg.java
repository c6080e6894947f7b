/*
 * Holds the setup of a list page as configured text and turns it into runtime values in initData:
 * class names become Class objects through Class.forName, and layout and view id names become
 * resource ids. initData also initialises the nested item click event. Until initData runs,
 * getCustomViewClass, getAdapterClass, getChildLayoutId and the id getters return only their
 * defaults or values set directly. The remaining fields are plain settings that the list view
 * reads through the getters. getAlignDisplayPosition maps the letter bar position to a
 * RelativeLayout rule.
 */
package com.pelroria.commonlibrary.entity.engine.model.listmodel;

import android.widget.RelativeLayout;

import com.pelroria.commonlibrary.entity.engine.event.BaseEventMessage;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.request.CommonRequestUtil;
import com.pelroria.commonlibrary.ui.view.pullrefresh.base.PullToRefreshLayout;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * Model of a list page shown by ListModelBaseView. viewType is "GRIDVIEW", "EXPANLISTVIEW",
 * "CUSTOMVIEW" or anything else for a plain list. adapterClassName is required; requestClassName
 * defaults to CommonRequestUtil. Paging steps the request parameter pageName. headerFooterType is
 * "HideAll", "HideHeader", "HideFooter" or anything else to show both.
 */
public class ListModelMsg extends BaseModelMsg {

    // 视图类型
    private String viewType;
    // 自定义视图类名
    private String customViewClassName;
    /**
     * Set only by initData from customViewClassName; there is no setter, so it stays null when the
     * name is empty or its class fails to load.
     */
    private Class customViewClass;
    // 适配器类名
    private String adapterClassName;
    /**
     * Set only by initData from adapterClassName; there is no setter, so it stays null when the
     * name is empty or its class fails to load.
     */
    private Class adapterClass;
    // 请求类名
    private String requestClassName;
    /**
     * Keeps CommonRequestUtil when requestClassName is empty or its class fails to load.
     */
    private Class requestClass = CommonRequestUtil.class;
    // 列表项布局
    private String layoutName;
    /**
     * Can be set directly, but a non-empty layoutName replaces that value when initData runs.
     */
    private Integer layoutId;
    // 子列表项布局
    private String childLayoutName;
    /**
     * Set only by initData from childLayoutName; there is no setter for it.
     */
    private Integer childLayoutId;
    // 子列表字段名
    private String childName;
    // 网格列数
    private int numColumns = 1;
    // 分组首项View的ID名称
    private String itemFirstIdName;
    /**
     * Can be set directly, but a non-empty itemFirstIdName replaces that value when initData runs.
     */
    private Integer itemFirstId;
    // 分页参数名
    private String pageName;
    // 是否按offset分页(SQLite)
    private boolean isLimit = false;
    // 是否展开全部分组
    private boolean isExpan = false;
    // 刷新后是否滚动到首项
    private boolean isSmoothScrollFirst = false;
    // 是否显示字母导航
    private boolean isShowNavigationView = false;
    private boolean isCalcHig = false;
    // 字母导航位置
    private LetterViewDisplayPosition displayPosition = LetterViewDisplayPosition.RIGHT;
    // 字母导航的字母
    private String[] charArray;
    // 头部底部显示类型
    private String headerFooterType;
    // 列表项点击事件
    private BaseEventMessage itemClickEvent;

    @Override
    public void initData(StringHelper stringHelper, IdHelper idHelper, LayoutHelper layoutHelper) {
        // The base model is initialised first, and then the names held here are resolved. Each
        // name is resolved only when it is non-empty, so an empty name leaves the current value as
        // it is.
        super.initData(stringHelper, idHelper, layoutHelper);
        // Each class name goes through stringHelper.getStringText before loading, so the
        // configured text is resolved by that helper rather than used as it is.
        customViewClass = loadClass(stringHelper, customViewClassName, customViewClass);
        adapterClass = loadClass(stringHelper, adapterClassName, adapterClass);
        requestClass = loadClass(stringHelper, requestClassName, requestClass);
        if (EmptyUtils.isNotEmpty(layoutName)) {
            // A non-empty layoutName replaces any id that was given through setLayoutId.
            layoutId = layoutHelper.getLayoutId(layoutName);
        }
        if (EmptyUtils.isNotEmpty(childLayoutName)) {
            childLayoutId = layoutHelper.getLayoutId(childLayoutName);
        }
        if (EmptyUtils.isNotEmpty(itemFirstIdName)) {
            // The name is looked up as a resource of type id.
            itemFirstId = idHelper.getIdByName(itemFirstIdName, IdHelper.ResType.id);
        }
        if (itemClickEvent != null) {
            // The event's initData takes the helpers in a different order (string, layout, id)
            // than this method receives them.
            itemClickEvent.initData(stringHelper, layoutHelper, idHelper);
        }
    }

    /**
     * An empty name or a class that fails to load keeps the current value.
     */
    private Class loadClass(StringHelper stringHelper, String className, Class current) {
        // Every exception is swallowed, including one from getStringText. For example, a misspelt
        // adapter name leaves adapterClass null with no error.
        try {
            if (EmptyUtils.isNotEmpty(className)) {
                return Class.forName(stringHelper.getStringText(className));
            }
        } catch (Exception e) {
        }
        // Reached both for an empty name and after a failed load.
        return current;
    }

    /**
     * The RelativeLayout rule that places the letter bar at displayPosition.
     */
    public int getAlignDisplayPosition() {
        // Enum constants are compared by identity. A null displayPosition matches no branch and so
        // gets ALIGN_PARENT_RIGHT, the same as RIGHT.
        if (LetterViewDisplayPosition.TOP == displayPosition) {
            return RelativeLayout.ALIGN_PARENT_TOP;
        } else if (LetterViewDisplayPosition.BOTTOM == displayPosition) {
            return RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (LetterViewDisplayPosition.LEFT == displayPosition) {
            return RelativeLayout.ALIGN_PARENT_LEFT;
        }
        return RelativeLayout.ALIGN_PARENT_RIGHT;
    }

    /**
     * Applies headerFooterType to the pull layout and returns it.
     */
    public String getHeaderFooterType(PullToRefreshLayout pullToRefreshLayout) {
        // With a null layout the type is only returned, and nothing is applied.
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setHeaderFooterType(headerFooterType);
        }
        return headerFooterType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setCustomViewClassName(String customViewClassName) {
        this.customViewClassName = customViewClassName;
    }

    public Class getCustomViewClass() {
        return customViewClass;
    }

    public void setAdapterClassName(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public Class getAdapterClass() {
        return adapterClass;
    }

    public void setRequestClassName(String requestClassName) {
        this.requestClassName = requestClassName;
    }

    public Class getRequestClass() {
        return requestClass;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public Integer getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(Integer layoutId) {
        this.layoutId = layoutId;
    }

    public void setChildLayoutName(String childLayoutName) {
        this.childLayoutName = childLayoutName;
    }

    public Integer getChildLayoutId() {
        return childLayoutId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getNumColumns() {
        return numColumns;
    }

    /**
     * The value is not checked, so zero or a negative count is stored as given.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setItemFirstIdName(String itemFirstIdName) {
        this.itemFirstIdName = itemFirstIdName;
    }

    public Integer getItemFirstId() {
        return itemFirstId;
    }

    public void setItemFirstId(Integer itemFirstId) {
        this.itemFirstId = itemFirstId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public boolean isLimit() {
        return isLimit;
    }

    public void setIsLimit(boolean limit) {
        isLimit = limit;
    }

    public boolean isExpan() {
        return isExpan;
    }

    public void setIsExpan(boolean expan) {
        isExpan = expan;
    }

    public boolean isSmoothScrollFirst() {
        return isSmoothScrollFirst;
    }

    public void setIsSmoothScrollFirst(boolean smoothScrollFirst) {
        isSmoothScrollFirst = smoothScrollFirst;
    }

    public boolean isShowNavigationView() {
        return isShowNavigationView;
    }

    public void setIsShowNavigationView(boolean showNavigationView) {
        isShowNavigationView = showNavigationView;
    }

    public boolean isCalcHig() {
        return isCalcHig;
    }

    public void setIsCalcHig(boolean calcHig) {
        isCalcHig = calcHig;
    }

    public LetterViewDisplayPosition getDisplayPosition() {
        return displayPosition;
    }

    /**
     * May be set to null, which getAlignDisplayPosition treats as RIGHT.
     */
    public void setDisplayPosition(LetterViewDisplayPosition displayPosition) {
        this.displayPosition = displayPosition;
    }

    /**
     * Returns the held array itself, so a caller that changes its elements changes this model's
     * letters.
     */
    public String[] getCharArray() {
        return charArray;
    }

    public void setCharArray(String[] charArray) {
        this.charArray = charArray;
    }

    /**
     * Unlike the overload that takes a PullToRefreshLayout, this getter only returns the value and
     * applies it to no layout.
     */
    public String getHeaderFooterType() {
        return headerFooterType;
    }

    public void setHeaderFooterType(String headerFooterType) {
        this.headerFooterType = headerFooterType;
    }

    public BaseEventMessage getItemClickEvent() {
        return itemClickEvent;
    }

    public void setItemClickEvent(BaseEventMessage itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
    }
}
