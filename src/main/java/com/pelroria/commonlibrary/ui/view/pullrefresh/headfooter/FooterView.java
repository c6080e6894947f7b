package com.pelroria.commonlibrary.ui.view.pullrefresh.headfooter;

import android.content.Context;

import com.pelroria.commonlibrary.R;

/**
 * The default pull-to-load-more footer: the header's states with the loading texts.
 */
public class FooterView extends HeaderView {

    public FooterView(Context context) {
        super(context, R.string.pullup_to_load, R.string.release_to_load, R.string.loading_more,
                R.string.load_succeed, R.string.load_fail);
    }
}
