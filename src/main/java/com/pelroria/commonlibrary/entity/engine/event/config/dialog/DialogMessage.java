/*
 * Holds the settings of a content dialog: title and cancel flags from the base, content given as
 * text or as a layout name, whether buttons are shown, and a list of buttons. initData resolves
 * the title through the base, then the content text and layout name through the helpers, and then
 * hands the same helpers to each button. initAllParams forwards an object to each button. Both
 * walk the button list only when EmptyUtils reports it non-empty, so a null or empty list is
 * skipped.
 */
package com.pelroria.commonlibrary.entity.engine.event.config.dialog;

import com.pelroria.commonlibrary.entity.engine.event.config.dialog.base.BaseDialogMessage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

public class DialogMessage extends BaseDialogMessage {
    private String content;//内容字符串
    /**
     * Layout id; initData sets it from contentLayoutName only when a name is given, otherwise an
     * id set directly stays.
     */
    private Integer contentLayout;//内容布局ID
    private String contentLayoutName;//内容布局在R文件中layout的名称

    /**
     * Defaults to true, so buttons are shown unless turned off.
     */
    private boolean isShowButton = true;  //是否显示按钮
    /**
     * Stays null until its setter is called, so callers of isAppendDialogButton must allow for
     * null.
     */
    private Boolean isAppendDialogButton;
    private List<DialogButtonMessage> dialogButtonMessages;

    /**
     * Overloads rather than overrides the base initData(StringHelper), so it must call that method
     * itself to resolve the title.
     */
    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        super.initData(stringHelper);
        this.content = stringHelper.getStringText(this.content);
        if (EmptyUtils.isNotEmpty(this.contentLayoutName)) {
            this.contentLayout = layoutHelper.getLayoutId(this.contentLayoutName);
        }

        if (EmptyUtils.isNotEmpty(this.dialogButtonMessages)) {
            for (DialogButtonMessage dialogButtonMessage : dialogButtonMessages) {
                dialogButtonMessage.initData(stringHelper, layoutHelper, idHelper);
            }
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getContentLayout() {
        return contentLayout;
    }

    public void setContentLayout(Integer contentLayout) {
        this.contentLayout = contentLayout;
    }

    public String getContentLayoutName() {
        return contentLayoutName;
    }

    public void setContentLayoutName(String contentLayoutName) {
        this.contentLayoutName = contentLayoutName;
    }

    public boolean isShowButton() {
        return isShowButton;
    }

    public void setIsShowButton(boolean isShowButton) {
        this.isShowButton = isShowButton;
    }

    public Boolean isAppendDialogButton() {
        return isAppendDialogButton;
    }

    public void setIsAppendDialogButton(boolean isAppendDialogButton) {
        this.isAppendDialogButton = isAppendDialogButton;
    }

    public List<DialogButtonMessage> getDialogButtonMessages() {
        return dialogButtonMessages;
    }

    public void setDialogButtonMessages(List<DialogButtonMessage> dialogButtonMessages) {
        this.dialogButtonMessages = dialogButtonMessages;
    }

    /**
     * Only the buttons receive the object; title and content are not touched here.
     */
    public void initAllParams(Object object) {
        if (EmptyUtils.isNotEmpty(dialogButtonMessages)) {
            for (DialogButtonMessage dialogButtonMessage : dialogButtonMessages) {
                dialogButtonMessage.initAllParams(object);
            }
        }
    }
}
