package com.pelroria.commonlibrary.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.RawHelper;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The placeholder engine behind model params. A value may hold "${name}" placeholders; they are
 * filled from a source: an Intent (its extras), a Bundle, a map or a bean (a dotted name walks
 * into nested values). A value that is one whole placeholder takes the source value with its own
 * type, so a number stays a number. The system names SYS_TIMESTAMP (milliseconds),
 * SYS_VERSIONCODE, SYS_VERSIONNAME and SYS_PACKAGENAME are filled by replaceSys, and by replace
 * when the source lacks them.
 */
public class RegexHelper {
    private static final String TAG = RegexHelper.class.getSimpleName();
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(.*?)\\}");

    public static final String SYS_TIMESTAMP = "SYS_TIMESTAMP";
    public static final String SYS_VERSIONCODE = "SYS_VERSIONCODE";
    public static final String SYS_VERSIONNAME = "SYS_VERSIONNAME";
    public static final String SYS_PACKAGENAME = "SYS_PACKAGENAME";

    private RegexHelper() {
    }

    /**
     * Merges the JSON object stored in the raw file rawName into target. Keys target already has
     * keep their value. An empty name, a null target or an unknown file do nothing.
     */
    public static void replaceJSONByRawName(String rawName, JSONObject target) {
        if (EmptyUtils.isEmpty(rawName) || target == null) {
            return;
        }
        Application application = ApplicationUtil.getApplication();
        Integer rawId = IdHelper.newInstance(application).getIdByName(rawName, IdHelper.ResType.raw);
        if (rawId == null) {
            LogUtils.e(TAG, "没有找到模版文件:" + rawName);
            return;
        }
        JSONObject template = JSON.parseObject(RawHelper.newInstance(application).readText(rawId));
        if (template != null) {
            for (Map.Entry<String, Object> entry : template.entrySet()) {
                if (!target.containsKey(entry.getKey())) {
                    target.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Fills the system placeholders of every value in place and returns the same object. Other
     * placeholders are left for replace. Null gives null.
     */
    public static JSONObject replaceSys(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String && ((String) value).contains("${")) {
                Object replaced = fill((String) value, null, true);
                if (replaced != null) {
                    entry.setValue(replaced);
                }
            }
        }
        return jsonObject;
    }

    /**
     * The entries whose value holds a placeholder, as a new object from key to template. replace
     * refills target from these templates, so it can run again with another source. Null gives
     * null.
     */
    public static JSONObject getReplaceKeys(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject keys = new JSONObject();
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String && PLACEHOLDER.matcher((String) value).find()) {
                keys.put(entry.getKey(), value);
            }
        }
        return keys;
    }

    /**
     * Fills each templated key of target from source. A key whose placeholders the source cannot
     * fill keeps a value an earlier source gave it; a key still holding its template is removed.
     */
    public static void replace(JSONObject target, JSONObject keys, Object source) {
        replace(target, keys, source, false);
    }

    /**
     * With keepPlaceholder, placeholders the source cannot fill stay in the value, to be filled
     * later (the response templates of replaceParam).
     */
    public static void replace(JSONObject target, JSONObject keys, Object source, boolean keepPlaceholder) {
        if (target == null || EmptyUtils.isEmpty(keys)) {
            return;
        }
        for (Map.Entry<String, Object> entry : keys.entrySet()) {
            String key = entry.getKey();
            Object value = fill(String.valueOf(entry.getValue()), source, keepPlaceholder);
            if (value != null) {
                target.put(key, value);
            } else if (isTemplate(target.get(key))) {
                target.remove(key);
            }
        }
    }

    /**
     * The filled value, or null when a placeholder could not be filled and keepPlaceholder is
     * false.
     */
    private static Object fill(String template, Object source, boolean keepPlaceholder) {
        Matcher matcher = PLACEHOLDER.matcher(template);
        if (matcher.matches()) {
            Object value = getSourceValue(source, matcher.group(1));
            if (value == null && keepPlaceholder) {
                return template;
            }
            return value;
        }
        StringBuffer buffer = new StringBuffer();
        matcher.reset();
        while (matcher.find()) {
            Object value = getSourceValue(source, matcher.group(1));
            if (value == null) {
                if (!keepPlaceholder) {
                    return null;
                }
                value = matcher.group(0);
            }
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(value)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    private static boolean isTemplate(Object value) {
        return value == null || (value instanceof String && PLACEHOLDER.matcher((String) value).find());
    }

    private static Object getSourceValue(Object source, String name) {
        Object value = null;
        try {
            if (source instanceof Intent) {
                Bundle extras = ((Intent) source).getExtras();
                value = extras != null ? extras.get(name) : null;
            } else if (source instanceof Bundle) {
                value = ((Bundle) source).get(name);
            } else if (source != null) {
                value = ValueUtils.getObjValue(source, name);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "读取" + name + "出错了:" + e.getMessage());
        }
        if (value == null) {
            value = getSysValue(name);
        }
        return value;
    }

    private static Object getSysValue(String name) {
        if (SYS_TIMESTAMP.equals(name)) {
            return System.currentTimeMillis();
        }
        if (!SYS_VERSIONCODE.equals(name) && !SYS_VERSIONNAME.equals(name) && !SYS_PACKAGENAME.equals(name)) {
            return null;
        }
        Application application = ApplicationUtil.getApplication();
        if (application == null) {
            return null;
        }
        if (SYS_PACKAGENAME.equals(name)) {
            return application.getPackageName();
        }
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return SYS_VERSIONCODE.equals(name) ? info.versionCode : info.versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
