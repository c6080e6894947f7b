/*
 * Base settings shared by both dialog kinds: the title, whether it is shown, and whether the back
 * key or a touch outside may cancel the dialog. All three flags default to true. initData only
 * resolves the title through the string helper, and subclasses call it from their own initData
 * overloads.
 */
package com.pelroria.commonlibrary.entity.engine.event.config.dialog.base;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.res.StringHelper;

public class BaseDialogMessage extends BaseObj {
    private String title;
    private boolean isShowTitle = true,
            isCancelable = true,            //是否可以用返回键取消
            isCanceledTouch = true;         //是否可以点击外部关闭

    /**
     * Replaces the title with the helper's result, so a second call passes the already-resolved
     * text to the helper again.
     */
    public void initData(StringHelper stringHelper) {
        this.title = stringHelper.getStringText(this.title);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setIsCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    public boolean isCanceledTouch() {
        return isCanceledTouch;
    }

    public void setIsCanceledTouch(boolean isCanceledTouch) {
        this.isCanceledTouch = isCanceledTouch;
    }
}
