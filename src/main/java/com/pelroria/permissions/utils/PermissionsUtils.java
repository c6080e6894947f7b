package com.pelroria.permissions.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Permission-related shortcuts.
 */
public class PermissionsUtils {

    private PermissionsUtils() {
    }

    /**
     * Opens this app's details page in the system settings, where permissions can be granted.
     */
    public static void openPermissionsSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
