/*
 * A web view screen whose setListener is overridden empty, so no listeners are set from here and
 * the base setListener is not called.
 */
package com.valdador.moduleactivity.ui.extend.model;

import com.valdador.applibrary.ui.extend.WebViewExtend;

public class FoundPageExtend extends WebViewExtend {
    @Override
    protected void setListener() {

    }
}
