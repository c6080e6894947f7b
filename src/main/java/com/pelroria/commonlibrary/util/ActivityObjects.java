/*
 * Keeps one shared list of activities, in the order they were added. Both mutators lock the single
 * instance, so calls from different threads don't interleave.
 */
package com.pelroria.commonlibrary.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the app that are alive, in the order they were created.
 */
public class ActivityObjects {

    private static final ActivityObjects INSTANCE = new ActivityObjects();

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityObjects() {
    }

    public static ActivityObjects getInstance() {
        return INSTANCE;
    }

    public synchronized void putActivity(Activity activity) {
        // Null and an activity already in the list are ignored, so each activity appears at most
        // once.
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
