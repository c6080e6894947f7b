/*
 * Describes a multi-page screen with top, bottom or side navigation. It is configured with names
 * that are later resolved to classes, a layout id and resource ids. initData does all of this
 * resolving: it runs the parent's initData, turns the three view class names into Class objects
 * through StringHelper and Class.forName, and maps layoutName to a layout id. It then passes the
 * IdHelper to the IndicatorConfigMessage and finally initializes each PageDataMessage. The class
 * and id getters return null until initData has run or a setter has supplied them.
 */
package com.pelroria.commonlibrary.entity.engine.model.multipage;

import android.view.ViewGroup;

import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

/**
 * 底部、顶部、侧边导航，模版配置信息
 */
public class MultiPageMessage extends BaseModelMsg {
    /**
     * 布局Id
     */
    private Integer layoutId;

    /**
     * 侧边的View，例如一个控件，不继承与任何类 优先级最高
     */
    private Class contentViewClass;

    /**
     * Text form of contentViewClass. initData replaces it with the string that StringHelper
     * returns for it before loading the class.
     */
    private String contentViewClassName;
    /**
     * 默认的指示器View(可以为空),如果这个不为空，那个提供的indicatorName，则以indicatorName为准，没有提供的将使用这个View
     * 指示器，个标题栏的View，主要用于导航切换
     */
    private Class indicatorViewClass;

    /**
     * 指示器的名字，可以为空
     */
    private String indicatorViewClassName;
    /**
     * 导航的View，例如一个控件，不继承与任何类 优先级最高
     */
    private Class navigationViewClass;

    /**
     * Resolved the same way as the content class name, and yields navigationViewClass.
     */
    private String navigationViewClassName;

    /**
     * 指示器高度，不包括导航控件自带的高度
     */
    private Integer navigationHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * 显示导航位置 （默认在顶部）
     */
    private NavigationDisplayPosition displayPosition = NavigationDisplayPosition.TOP;

    /**
     * 布局名字
     */
    private String layoutName;
    /**
     * ViewPager的Title名字
     */
    private String indicatorTitleName;

    /**
     * viewpager缓存界面的数量。
     */
    private Integer offScreenPageLimit;

    /**
     * Page配置List
     */
    private List<PageDataMessage> pageDataMessages;

    /**
     * Optional. When present, its colour names are resolved in initData with the same IdHelper.
     */
    private IndicatorConfigMessage indicatorConfigMessage;

    @Override
    public void initData(StringHelper stringHelper, IdHelper idHelper, LayoutHelper layoutHelper) {
        // Runs first, so whatever the base class prepares is in place before this class resolves
        // its own names.
        super.initData(stringHelper, idHelper, layoutHelper);
        //获取类

        try {
            // All three lookups share one try block. If Class.forName throws for the navigation
            // class, the content and indicator classes are not attempted and keep their previous
            // values, and the error is only logged. Each name field is overwritten by its resolved
            // text, so after initData it holds the class name that was actually loaded.
            if (EmptyUtils.isNotEmpty(navigationViewClassName)) {
                navigationViewClassName = stringHelper.getStringText(navigationViewClassName);
                navigationViewClass = Class.forName(navigationViewClassName);
            }
            if (EmptyUtils.isNotEmpty(contentViewClassName)) {
                contentViewClassName = stringHelper.getStringText(contentViewClassName);
                contentViewClass = Class.forName(contentViewClassName);
            }
            // Must be resolved before the page loop below, because its result is handed to every
            // page as the default indicator class.
            if (EmptyUtils.isNotEmpty(indicatorViewClassName)) {
                indicatorViewClassName = stringHelper.getStringText(indicatorViewClassName);
                indicatorViewClass = Class.forName(indicatorViewClassName);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        // A layoutId set earlier is kept when no layoutName is configured.
        if (EmptyUtils.isNotEmpty(layoutName)) {
            layoutId = layoutHelper.getLayoutId(layoutName);
        }
        // Runs even when class loading failed, because the try block ends above.
        if (EmptyUtils.isNotEmpty(indicatorConfigMessage)) {
            indicatorConfigMessage.initData(idHelper);
        }

        // Each page receives the shared helpers plus indicatorViewClass. That class may be null if
        // no name was set or loading failed, and then a page has only its own indicator class, if
        // any.
        if (EmptyUtils.isNotEmpty(pageDataMessages)) {
            for (PageDataMessage item : pageDataMessages) {
                item.initData(stringHelper, idHelper, indicatorViewClass);
            }
        }
    }

    public Class getContentViewClass() {
        return contentViewClass;
    }

    public void setContentViewClass(Class contentViewClass) {
        this.contentViewClass = contentViewClass;
    }

    public String getContentViewClassName() {
        return contentViewClassName;
    }

    public void setContentViewClassName(String contentViewClassName) {
        this.contentViewClassName = contentViewClassName;
    }

    public Class getIndicatorViewClass() {
        return indicatorViewClass;
    }

    public void setIndicatorViewClass(Class indicatorViewClass) {
        this.indicatorViewClass = indicatorViewClass;
    }

    public String getIndicatorViewClassName() {
        return indicatorViewClassName;
    }

    public void setIndicatorViewClassName(String indicatorViewClassName) {
        this.indicatorViewClassName = indicatorViewClassName;
    }

    public Class getNavigationViewClass() {
        return navigationViewClass;
    }

    public void setNavigationViewClass(Class navigationViewClass) {
        this.navigationViewClass = navigationViewClass;
    }

    public String getNavigationViewClassName() {
        return navigationViewClassName;
    }

    public void setNavigationViewClassName(String navigationViewClassName) {
        this.navigationViewClassName = navigationViewClassName;
    }

    public NavigationDisplayPosition getDisplayPosition() {
        return displayPosition;
    }

    public void setDisplayPosition(NavigationDisplayPosition displayPosition) {
        this.displayPosition = displayPosition;
    }

    public Integer getNavigationHeight() {
        return navigationHeight;
    }

    public void setNavigationHeight(Integer navigationHeight) {
        this.navigationHeight = navigationHeight;
    }

    public Integer getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(Integer layoutId) {
        this.layoutId = layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getIndicatorTitleName() {
        return indicatorTitleName;
    }

    public void setIndicatorTitleName(String indicatorTitleName) {
        this.indicatorTitleName = indicatorTitleName;
    }

    public Integer getOffScreenPageLimit() {
        return offScreenPageLimit;
    }

    public void setOffScreenPageLimit(Integer offScreenPageLimit) {
        this.offScreenPageLimit = offScreenPageLimit;
    }

    public List<PageDataMessage> getPageDataMessages() {
        return pageDataMessages;
    }

    public void setPageDataMessages(List<PageDataMessage> pageDataMessages) {
        this.pageDataMessages = pageDataMessages;
    }

    public IndicatorConfigMessage getIndicatorConfigMessage() {
        return indicatorConfigMessage;
    }

    public void setIndicatorConfigMessage(IndicatorConfigMessage indicatorConfigMessage) {
        this.indicatorConfigMessage = indicatorConfigMessage;
    }

}
