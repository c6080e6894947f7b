/*
 * Configures one page of the multi-page screen: its title, icon, navigation background, indicator
 * class and the fragment or view it shows. MultiPageMessage calls initData on each page with the
 * shared helpers and its own indicator class, which this page uses only when it resolves none of
 * its own. initData converts names to resource ids and a Class, then initializes the nested
 * FragmentMsg and ViewMessage. initParam separately forwards an object to those two nested items.
 */
package com.pelroria.commonlibrary.entity.engine.model.multipage;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.event.config.FragmentMsg;
import com.pelroria.commonlibrary.entity.engine.event.config.ViewMessage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * 每一个页面的数据配置Message
 */
public class PageDataMessage extends BaseObj {

    /**
     * 标题名字
     */
    private String title;

    /**
     * 图标的Id
     */
    private Integer iconId;

    /**
     * 图标的Name
     */
    private String iconName;

    /**
     * 导航栏背景的Id
     */
    private Integer navBgId;

    /**
     * 导航栏背景的Name
     */
    private String navBgName;

    /**
     * 指示器的类名
     */
    private String indicatorViewClassName;

    /**
     * 指示器class
     */
    private Class indicatorViewClass;

    /**
     * Fragment项
     */
    private FragmentMsg fragment;

    /**
     * View项
     */
    private ViewMessage viewMessage;


    /**
     * The title is always passed through StringHelper, even when it is null. Icon and background
     * ids are looked up as mipmap first and then, if EmptyUtils finds that result empty, as
     * drawable. For example, an iconName that exists only among drawables ends up with the
     * drawable id.
     */
    public void initData(StringHelper stringHelper, IdHelper idHelper, Class defaultIndicatorViewClass) {
        try {
            setTitle(stringHelper.getStringText(title));
            if (EmptyUtils.isNotEmpty(getIconName())) {
                setIconId(idHelper.getIdByName(getIconName(), IdHelper.ResType.mipmap));
                if (EmptyUtils.isEmpty(getIconId())) {
                    setIconId(idHelper.getIdByName(getIconName(), IdHelper.ResType.drawable));
                }
            }
            if (EmptyUtils.isNotEmpty(getNavBgName())) {
                setNavBgId(idHelper.getIdByName(getNavBgName(), IdHelper.ResType.mipmap));
                if (EmptyUtils.isEmpty(getNavBgId())) {
                    setNavBgId(idHelper.getIdByName(getNavBgName(), IdHelper.ResType.drawable));
                }
            }
            // A page-level indicator name overrides the parent's default. The name field is
            // replaced by the resolved text before the class is loaded.
            if (EmptyUtils.isNotEmpty(indicatorViewClassName)) {
                indicatorViewClassName = stringHelper.getStringText(indicatorViewClassName);
                indicatorViewClass = Class.forName(indicatorViewClassName);
            }
        } catch (Exception e) {
            // Any failure in this block, including an unknown class name, skips the remaining
            // steps inside it. It does not skip the fallback or the nested initialization below.
            e.printStackTrace();
        }
        // The fallback applies both when no name was given and when loading failed, so in either
        // case the page ends with the parent's indicator class if one was supplied.
        if (indicatorViewClass == null && defaultIndicatorViewClass != null) {
            indicatorViewClass = defaultIndicatorViewClass;
        }
        // Both nested items are initialized outside the try, so they run whatever happened in the
        // lookups above.
        if (EmptyUtils.isNotEmpty(fragment)) {
            fragment.initData(stringHelper);
        }
        if (EmptyUtils.isNotEmpty(viewMessage)) {
            viewMessage.initData(stringHelper);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public Integer getNavBgId() {
        return navBgId;
    }

    public void setNavBgId(Integer navBgId) {
        this.navBgId = navBgId;
    }

    public String getNavBgName() {
        return navBgName;
    }

    public void setNavBgName(String navBgName) {
        this.navBgName = navBgName;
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

    public FragmentMsg getFragment() {
        return fragment;
    }

    public void setFragment(FragmentMsg fragment) {
        this.fragment = fragment;
    }

    public ViewMessage getViewMessage() {
        return viewMessage;
    }

    public void setViewMessage(ViewMessage viewMessage) {
        this.viewMessage = viewMessage;
    }

    /**
     * Works independently of initData. Null nested items are skipped, and both nested items
     * receive the same object.
     */
    public void initParam(Object obj) {
        if(fragment != null){
            fragment.initParam(obj);
        }
        if(viewMessage != null){
            viewMessage.initParam(obj);
        }
    }
}
