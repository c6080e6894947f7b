package com.pelroria.commonlibrary.util.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.model.layout.CommandMsg;
import com.pelroria.commonlibrary.entity.engine.model.layout.ViewDataMsg;
import com.pelroria.commonlibrary.ui.view.ModelButton;
import com.pelroria.commonlibrary.util.ViewUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.util.List;

/**
 * Builds the fields and command buttons of a form model into its layouts.
 */
public class ControlFactory {
    private static final String TAG = ControlFactory.class.getSimpleName();

    private LinearLayout mModelLayout;
    private LinearLayout mCommandLayout;
    private Context mContext;
    private ViewUtils mViewUtils;

    private ControlFactory(LinearLayout modelLayout, LinearLayout commandLayout, Context context) {
        this.mModelLayout = modelLayout;
        this.mCommandLayout = commandLayout;
        this.mContext = context;
        this.mViewUtils = ViewUtils.newInstance();
    }

    public static ControlFactory newInstance(LinearLayout modelLayout, LinearLayout commandLayout, Context context) {
        return new ControlFactory(modelLayout, commandLayout, context);
    }

    /**
     * Appends one view per field to the model layout, tagged with its viewTag, and gives it its
     * first value: the intent extra named viewTag, else the configured value. A field whose view
     * cannot be built is logged and skipped.
     */
    public void fillInView(List<ViewDataMsg> viewDataMsgs, Intent intent) {
        if (EmptyUtils.isEmpty(viewDataMsgs)) {
            return;
        }
        Bundle extras = intent != null ? intent.getExtras() : null;
        for (ViewDataMsg viewDataMsg : viewDataMsgs) {
            try {
                String viewTag = viewDataMsg.getViewTag();
                View root;
                View field = null;
                if (viewDataMsg.getLayoutId() != null) {
                    root = LayoutUtils.inflate(mContext, viewDataMsg.getLayoutId());
                    field = root.findViewWithTag(viewTag);
                } else if (viewDataMsg.getViewClass() != null) {
                    root = (View) viewDataMsg.getViewClass().getConstructor(Context.class).newInstance(mContext);
                } else {
                    EditText editText = new EditText(mContext);
                    editText.setHint(viewDataMsg.getHint());
                    root = editText;
                }
                if (field == null) {
                    root.setTag(viewTag);
                    field = root;
                }
                mModelLayout.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Object value = extras != null && viewTag != null && extras.containsKey(viewTag) ? extras.get(viewTag) : viewDataMsg.getValue();
                if (value != null) {
                    mViewUtils.setValue(field, value);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "创建字段View失败:" + e.getMessage());
            }
        }
    }

    /**
     * Adds one ModelButton per command to the command layout; each click goes to listener. The
     * command layout is looked up in the model layout when none was given.
     */
    public void fillInCommand(List<CommandMsg> commandMsgs, View.OnClickListener listener) {
        LinearLayout commandLayout = mCommandLayout;
        if (commandLayout == null) {
            commandLayout = mModelLayout.findViewById(R.id.id_model_command_layout);
        }
        if (commandLayout == null || EmptyUtils.isEmpty(commandMsgs)) {
            return;
        }
        for (CommandMsg commandMsg : commandMsgs) {
            ModelButton button = new ModelButton(mContext);
            button.setCommandMsg(commandMsg);
            button.setText(commandMsg.getText());
            button.setOnClickListener(listener);
            commandLayout.addView(button);
        }
    }
}
