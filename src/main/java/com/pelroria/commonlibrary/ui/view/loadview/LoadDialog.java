/*
 * Loading dialog that shows an inflated layout with a tip text; callers change the text through
 * setMessage, which returns the dialog so calls can be chained.
 */
package com.pelroria.commonlibrary.ui.view.loadview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.utillibrary.util.res.LayoutUtils;

@SuppressLint("InlinedApi")
public class LoadDialog extends Dialog implements ILoadDialog {

    protected Context mContext;

    protected TextView mTipTextView;

    /**
     * Falls back to the library's loading_dialog style.
     */
    public LoadDialog(Context context) {
        this(context, R.style.loading_dialog);
    }

    public LoadDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initLoad();
    }

    private void initLoad() {
        // Only the inner dialog_linear layout becomes the content view, not the inflated root.
        View view = LayoutUtils.inflate(mContext, R.layout.view_load_dialog);
        LinearLayout dialogLayout = view.findViewById(R.id.dialog_linear);
        // 提示内容
        mTipTextView = view.findViewById(R.id.id_load_text);

        // 设置加载布局
        setContentView(dialogLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    public ILoadDialog setMessage(CharSequence message) {
        // Guards against a layout without the tip text view, in which case the message is dropped.
        if (mTipTextView != null) {
            mTipTextView.setText(message);
        }
        return this;
    }
}
