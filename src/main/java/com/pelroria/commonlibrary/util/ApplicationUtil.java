package com.pelroria.commonlibrary.util;

import android.app.Application;

import com.pelroria.commonlibrary.ModelDrivenConfigure;

/**
 * Static access to the Application the engine was set up with.
 */
public class ApplicationUtil {

    private ApplicationUtil() {
    }

    public static Application getApplication() {
        return ModelDrivenConfigure.getInstance().getApplication();
    }
}
