package com.pelroria.commonlibrary;

import android.app.Application;

/**
 * The engine's entry point. The app calls init with its Application once at start (and registers
 * its extensions with CommonConfig); engine classes then reach the Application through
 * getApplication.
 */
public class ModelDrivenConfigure {

    private static final ModelDrivenConfigure INSTANCE = new ModelDrivenConfigure();

    private Application mApplication;

    private ModelDrivenConfigure() {
    }

    public static ModelDrivenConfigure getInstance() {
        return INSTANCE;
    }

    public ModelDrivenConfigure init(Application application) {
        this.mApplication = application;
        return this;
    }

    public Application getApplication() {
        return mApplication;
    }
}
