package com.pelroria.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pelroria.permissions.annotation.PermissionDecline;
import com.pelroria.permissions.annotation.PermissionSucceeded;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a target's permission-guarded methods. invokeMethod(code, args) calls the target's
 * {@link PermissionSucceeded} method for code at once when its permissions are granted, otherwise
 * requests them from the activity; the result, forwarded to onRequestPermissionsResult, then calls
 * the Succeeded method (all granted) or the {@link PermissionDecline} one.
 */
public class PermissionsDispatcher {
    private final Activity mActivity;
    private final Object mTarget;
    /**
     * Arguments of the requests waiting for a result, by request code.
     */
    private final Map<Integer, Object[]> mPendingArgs = new HashMap<Integer, Object[]>();

    private PermissionsDispatcher(Activity activity, Object target) {
        mActivity = activity;
        mTarget = target;
    }

    public static PermissionsDispatcher init(Activity activity, Object target) {
        return new PermissionsDispatcher(activity, target);
    }

    public void invokeMethod(int requestCode, Object... args) {
        Method method = findMethod(PermissionSucceeded.class, requestCode);
        if (method == null) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : method.getAnnotation(PermissionSucceeded.class).value()) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invoke(method, args);
        } else {
            mPendingArgs.put(requestCode, args);
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /**
     * Results of requests this dispatcher did not make are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!mPendingArgs.containsKey(requestCode)) {
            return;
        }
        Object[] args = mPendingArgs.remove(requestCode);
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        Method method = findMethod(granted ? PermissionSucceeded.class : PermissionDecline.class, requestCode);
        if (method != null) {
            invoke(method, args);
        }
    }

    /**
     * The target's method (any visibility, up the class chain) carrying annotation for requestCode.
     */
    private Method findMethod(Class<? extends Annotation> annotation, int requestCode) {
        for (Class<?> c = mTarget.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation a = method.getAnnotation(annotation);
                if (a == null) {
                    continue;
                }
                int code = a instanceof PermissionSucceeded ? ((PermissionSucceeded) a).requestCode()
                        : ((PermissionDecline) a).requestCode();
                if (code == requestCode) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Passes args when the method takes that many parameters, none otherwise.
     */
    private void invoke(Method method, Object[] args) {
        try {
            if (args != null && args.length == method.getParameterTypes().length) {
                method.invoke(mTarget, args);
            } else {
                method.invoke(mTarget);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
