package com.pelroria.commonlibrary.ui.view.inter.reload;

import android.view.View;

import com.pelroria.commonlibrary.entity.engine.ReloadType;

/**
 * Told when the user taps a reload view; reloadType names the state it showed.
 */
public interface OnReloadListener {

    void onClick(View v, ReloadType reloadType);
}
