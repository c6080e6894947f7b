package com.valdador.applibrary.ui.activity.base;

import com.pelroria.commonlibrary.ui.activity.base.CommonActivity;

/**
 * Base of the app's own activities (splash and main). Everything it offers comes from
 * CommonActivity: the creation order setView, initView, initData, setListener, the status-bar
 * tint manager, TAG, mContext and showToast.
 */
public abstract class BaseActivity extends CommonActivity {
}
