/*
 * Describes one dialog button: a click event and a dismiss flag inherited from the base, plus the
 * button's id, text and text colour, where the id and colour can be given as resource names.
 * initData first lets the base prepare the event. It then passes the text through the string
 * helper and turns each name into a numeric id through the id helper. DialogMessage calls it for
 * every button in its list.
 */
package com.pelroria.commonlibrary.entity.engine.event.config.dialog;

import com.pelroria.commonlibrary.entity.engine.event.config.dialog.base.BaseDialogEventMessage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class DialogButtonMessage extends BaseDialogEventMessage {

    /**
     * Numeric view id, either set directly or filled from buttonIdName by initData.
     */
    private Integer buttonId;//按钮ID
    private String buttonIdName;//按钮ID,R文件中存在在例子，R.id.determine，值为：determine
    /**
     * Text as configured; initData overwrites it with whatever StringHelper.getStringText returns
     * for it, so afterwards the field holds the resolved text.
     */
    private String buttonText;//按钮文本
    private Integer buttonTextColorId;//按钮文本颜色
    private String buttonTextColorName;//按钮文本颜色,R文件中存在在例子，R.color.determine，值为：determine


    @Override
    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        // The base prepares the click event before the button's own fields are resolved.
        super.initData(stringHelper, layoutHelper, idHelper);
        this.buttonText = stringHelper.getStringText(this.buttonText);
        // Without an id or colour name the lookup is skipped, which keeps an id set directly
        // through its setter.
        if (EmptyUtils.isNotEmpty(this.buttonIdName)) {
            this.buttonId = idHelper.getIdByName(this.buttonIdName, IdHelper.ResType.id);
        }
        if (EmptyUtils.isNotEmpty(this.buttonTextColorName)) {
            // The colour name is looked up under the color resource type, unlike the id name,
            // which uses the id type.
            this.buttonTextColorId = idHelper.getIdByName(this.buttonTextColorName, IdHelper.ResType.color);
        }
    }

    public Integer getButtonId() {
        return buttonId;
    }

    public void setButtonId(Integer buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonIdName() {
        return buttonIdName;
    }

    public void setButtonIdName(String buttonIdName) {
        this.buttonIdName = buttonIdName;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public Integer getButtonTextColorId() {
        return buttonTextColorId;
    }

    public void setButtonTextColorId(Integer buttonTextColorId) {
        this.buttonTextColorId = buttonTextColorId;
    }

    public String getButtonTextColorName() {
        return buttonTextColorName;
    }

    public void setButtonTextColorName(String buttonTextColorName) {
        this.buttonTextColorName = buttonTextColorName;
    }
}
