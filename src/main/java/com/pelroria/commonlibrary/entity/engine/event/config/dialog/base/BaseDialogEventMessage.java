/*
 * Base for a clickable dialog element: it holds one optional event and whether a click should
 * close the dialog. initData and initAllParams each pass their arguments on to that event and do
 * nothing when none is set. DialogButtonMessage builds on it, calling initData through super and
 * inheriting initAllParams.
 */
package com.pelroria.commonlibrary.entity.engine.event.config.dialog.base;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class BaseDialogEventMessage extends BaseObj {
    /**
     * Defaults to true, so a click closes the dialog unless set otherwise.
     */
    private boolean isClickDismiss = true;           //关闭弹窗,默认为true
    private EventMessage eventMessage;//弹窗点击事件

    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        if (eventMessage != null) {
            eventMessage.initData(stringHelper, idHelper, layoutHelper);
        }
    }

    public boolean isClickDismiss() {
        return isClickDismiss;
    }

    public void setIsClickDismiss(boolean isClickDismiss) {
        this.isClickDismiss = isClickDismiss;
    }

    public EventMessage getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(EventMessage eventMessage) {
        this.eventMessage = eventMessage;
    }

    public void initAllParams(Object object) {
        if (eventMessage != null) {
            eventMessage.initAllParams(object);
        }
    }
}
