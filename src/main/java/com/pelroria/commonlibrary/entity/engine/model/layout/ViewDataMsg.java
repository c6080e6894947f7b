package com.pelroria.commonlibrary.entity.engine.model.layout;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * One field of a form model (key "viewDataMsgs"). ControlFactory builds it from layoutName (a
 * layout holding a view tagged viewTag; the layout root is tagged when none is), else from
 * viewClassName (a View with a (Context) constructor), else as a plain text input with hint. The
 * field's value is read and written through its viewTag. Its first value is the intent extra
 * named viewTag, else value.
 */
public class ViewDataMsg extends BaseObj {
    // View的Tag,也是取值的名称
    private String viewTag;
    // 布局名称
    private String layoutName;
    // 布局ID
    private Integer layoutId;
    // View的全类名
    private String viewClassName;
    // View的类
    private Class viewClass;
    // 提示文字
    private String hint;
    // 默认值
    private Object value;

    public void initData(StringHelper stringHelper, IdHelper idHelper, LayoutHelper layoutHelper) {
        hint = stringHelper.getStringText(hint);
        if (EmptyUtils.isNotEmpty(layoutName)) {
            layoutId = layoutHelper.getLayoutId(layoutName);
        }
        try {
            if (EmptyUtils.isNotEmpty(viewClassName)) {
                viewClassName = stringHelper.getStringText(viewClassName);
                viewClass = Class.forName(viewClassName);
            }
        } catch (Exception e) {
        }
    }

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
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

    public String getViewClassName() {
        return viewClassName;
    }

    public void setViewClassName(String viewClassName) {
        this.viewClassName = viewClassName;
    }

    public Class getViewClass() {
        return viewClass;
    }

    public void setViewClass(Class viewClass) {
        this.viewClass = viewClass;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
