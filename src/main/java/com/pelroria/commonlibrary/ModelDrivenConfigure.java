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

    /**
     * Before init, the running process's Application is looked up and kept.
     */
    public Application getApplication() {
        if (mApplication == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                mApplication = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
            }
        }
        return mApplication;
    }
}
