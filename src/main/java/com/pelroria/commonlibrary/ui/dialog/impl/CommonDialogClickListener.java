package com.pelroria.commonlibrary.ui.dialog.impl;

import android.app.Dialog;

import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;

/**
 * A tap on a common dialog button. The dialog stays open; call builder.dismiss() to close it.
 */
public interface CommonDialogClickListener {

    /**
     * buttonText is the button's label at the time of the tap.
     */
    void onClick(CommonModelDialogBuilder builder, Dialog dialog, String buttonText);
}
