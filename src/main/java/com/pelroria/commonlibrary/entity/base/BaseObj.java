package com.pelroria.commonlibrary.entity.base;

import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.io.Serializable;

/**
 * Root of every engine and app entity. It is Serializable, because request messages and results
 * travel through Bundles. The initData hooks do nothing here; subclasses override the one their
 * owner calls.
 */
public class BaseObj implements Serializable {

    /**
     * The runtime class name, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    public void initData(StringHelper stringHelper) {
    }

    public void initData(StringHelper stringHelper, IdHelper idHelper) {
    }
}
