package com.pelroria.commonlibrary.util;

import android.content.Context;
import android.view.View;

import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.impl.CommonDialogClickListener;
import com.pelroria.commonlibrary.ui.view.OverallInitView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;

/**
 * Shows the engine's loading dialog and simple message dialogs.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Shows loadDialog with text, creating the app's loading dialog when it is null, and returns
     * the dialog shown.
     */
    public static ILoadDialog showLoadDialog(ILoadDialog loadDialog, String text, Context context) {
        if (loadDialog == null) {
            loadDialog = OverallInitView.newInstance(context).initOverallLoadDialog();
        }
        loadDialog.setMessage(text);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        return loadDialog;
    }

    /**
     * Null or hidden dialogs are left alone.
     */
    public static void dismissDialog(ILoadDialog loadDialog) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * A dialog builder with a title and a content view; the caller runs initDialog and show.
     */
    public static CommonModelDialogBuilder showViewDialog(Context context, String title, View contentView) {
        CommonModelDialogBuilder builder = new CommonModelDialogBuilder(context);
        builder.setTitle(title);
        builder.setContentView(contentView);
        return builder;
    }

    /**
     * Shows a dialog with a title, a message and one button. The listener dismisses it.
     */
    public static CommonModelDialogBuilder showMessageDialog(Context context, String title, String content, String buttonText, CommonDialogClickListener listener) {
        CommonModelDialogBuilder builder = new CommonModelDialogBuilder(context);
        builder.setTitle(title);
        builder.setContent(content);
        builder.setCenterButton(buttonText, listener);
        builder.initDialog();
        builder.show();
        return builder;
    }
}
