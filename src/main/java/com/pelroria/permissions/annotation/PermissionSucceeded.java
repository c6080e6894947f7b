package com.pelroria.permissions.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method to call once the permissions of requestCode are granted.
 * The method may be private; see PermissionsDispatcher.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSucceeded {
    int requestCode();

    /**
     * The permissions the request needs.
     */
    String[] value();
}
