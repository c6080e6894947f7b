package com.pelroria.commonlibrary.ui.view;

import android.content.Context;
import android.widget.Button;

import com.pelroria.commonlibrary.entity.engine.model.layout.CommandMsg;

/**
 * A command button of a model page; it carries the CommandMsg its click runs.
 */
public class ModelButton extends Button {

    private CommandMsg mCommandMsg;

    public ModelButton(Context context) {
        super(context);
    }

    public CommandMsg getCommandMsg() {
        return mCommandMsg;
    }

    public void setCommandMsg(CommandMsg commandMsg) {
        mCommandMsg = commandMsg;
    }
}
