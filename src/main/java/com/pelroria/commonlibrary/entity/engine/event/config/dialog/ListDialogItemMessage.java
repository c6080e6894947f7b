/*
 * Describes one row of a list dialog: an icon given by resource name, the row text, and separate
 * click and long-click events, each with its own flag for closing the dialog. Both flags default
 * to true. initData turns the icon name into an id, resolves the text and lets each event that is
 * set prepare itself with the same helpers. initAllParams forwards an object to those events.
 * ListDialogMessage calls both methods for every item.
 */
package com.pelroria.commonlibrary.entity.engine.event.config.dialog;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class ListDialogItemMessage extends BaseObj {

    /**
     * Resource id of the icon, found by initData from iconName, searched first among mipmap and
     * then among drawable resources.
     */
    private Integer iconId;
    private String iconName;
    private String itemValue;           //条目文本

    private boolean isClickDismiss = true;           //关闭弹窗,默认为true
    private EventMessage itemClickEvent;//点击事件

    private boolean isClickLongDismiss = true;           //关闭弹窗,默认为true
    private EventMessage itemLongClickEvent;//长按事件

    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {

        // Example: for an icon name that exists only as a drawable, the mipmap lookup gives a
        // result EmptyUtils treats as empty, so the second lookup under the drawable type supplies
        // the id. If the mipmap lookup succeeds, drawable is never checked.
        if (EmptyUtils.isNotEmpty(getIconName())) {
            setIconId(idHelper.getIdByName(getIconName(), IdHelper.ResType.mipmap));
            if (EmptyUtils.isEmpty(getIconId())) {
                setIconId(idHelper.getIdByName(getIconName(), IdHelper.ResType.drawable));
            }
        }
        // Runs whether or not an icon name was given; the field is overwritten with the helper's
        // result.
        setItemValue(stringHelper.getStringText(this.itemValue));
        // Each event is optional; a missing one is skipped rather than prepared.
        if (this.itemClickEvent != null) {
            this.itemClickEvent.initData(stringHelper, layoutHelper, idHelper);
        }
        if (this.itemLongClickEvent != null) {
            this.itemLongClickEvent.initData(stringHelper, layoutHelper, idHelper);
        }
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

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public boolean isClickDismiss() {
        return isClickDismiss;
    }

    public void setIsClickDismiss(boolean isClickDismiss) {
        this.isClickDismiss = isClickDismiss;
    }

    public EventMessage getItemClickEvent() {
        return itemClickEvent;
    }

    public void setItemClickEvent(EventMessage itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
    }

    public boolean isClickLongDismiss() {
        return isClickLongDismiss;
    }

    public void setIsClickLongDismiss(boolean isClickLongDismiss) {
        this.isClickLongDismiss = isClickLongDismiss;
    }

    public EventMessage getItemLongClickEvent() {
        return itemLongClickEvent;
    }

    public void setItemLongClickEvent(EventMessage itemLongClickEvent) {
        this.itemLongClickEvent = itemLongClickEvent;
    }

    public void initAllParams(Object object) {
        if (this.itemClickEvent != null) {
            this.itemClickEvent.initAllParams(object);
        }
        if (this.itemLongClickEvent != null) {
            this.itemLongClickEvent.initAllParams(object);
        }
    }
}
