/*
 * Model of a form-style page, parsed from JSON and then resolved by initData. initData resolves
 * the keys every model has in the superclass, then walks the fields, command buttons and input
 * rules and resolves each one, skipping any list that is null or empty. When the JSON omits the
 * scroll flags, the page does not scroll and would show a vertical scroll bar.
 */
package com.pelroria.commonlibrary.entity.engine.model.layout;

import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.verify.VerifyMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

/**
 * Model of a plain page shown by ModelBaseView: its fields, command buttons and input rules, on
 * top of the keys every model has.
 */
public class ModelMessage extends BaseModelMsg {
    // 是否可滚动
    private boolean isScrollView = false;
    // 是否显示竖直滚动条
    private boolean isShowVerticalScrollBar = true;
    // 字段
    private List<ViewDataMsg> viewDataMsgs;
    // 命令按钮
    private List<CommandMsg> commandMsgs;
    // 校验规则
    private List<VerifyMsg> verifyMsgs;

    @Override
    public void initData(StringHelper stringHelper, IdHelper idHelper, LayoutHelper layoutHelper) {
        super.initData(stringHelper, idHelper, layoutHelper);
        if (EmptyUtils.isNotEmpty(viewDataMsgs)) {
            for (ViewDataMsg viewDataMsg : viewDataMsgs) {
                // Fields get the layout helper because a field may name a layout to inflate.
                viewDataMsg.initData(stringHelper, idHelper, layoutHelper);
            }
        }
        if (EmptyUtils.isNotEmpty(commandMsgs)) {
            for (CommandMsg commandMsg : commandMsgs) {
                // Commands and rules take fewer helpers: a command resolves its text and its
                // request, a rule gets only the string helper.
                commandMsg.initData(stringHelper, idHelper);
            }
        }
        if (EmptyUtils.isNotEmpty(verifyMsgs)) {
            for (VerifyMsg verifyMsg : verifyMsgs) {
                verifyMsg.initData(stringHelper);
            }
        }
    }

    public boolean isScrollView() {
        return isScrollView;
    }

    public void setIsScrollView(boolean scrollView) {
        isScrollView = scrollView;
    }

    public boolean isShowVerticalScrollBar() {
        return isShowVerticalScrollBar;
    }

    public void setIsShowVerticalScrollBar(boolean showVerticalScrollBar) {
        isShowVerticalScrollBar = showVerticalScrollBar;
    }

    /**
     * Returns the parsed list itself, which is null when the JSON has no such key.
     */
    public List<ViewDataMsg> getViewDataMsgs() {
        return viewDataMsgs;
    }

    public void setViewDataMsgs(List<ViewDataMsg> viewDataMsgs) {
        this.viewDataMsgs = viewDataMsgs;
    }

    public List<CommandMsg> getCommandMsgs() {
        return commandMsgs;
    }

    public void setCommandMsgs(List<CommandMsg> commandMsgs) {
        this.commandMsgs = commandMsgs;
    }

    public List<VerifyMsg> getVerifyMsgs() {
        return verifyMsgs;
    }

    public void setVerifyMsgs(List<VerifyMsg> verifyMsgs) {
        this.verifyMsgs = verifyMsgs;
    }
}
