package com.pelroria.commonlibrary.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IBaseViewControl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the value a view shows, and finds views by tag. The app's IOverallConfig
 * hooks take part: getViewVal answers first, and setViewValue runs after the engine's own
 * setting, so it can handle or adjust any view.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static ViewUtils newInstance() {
        return new ViewUtils();
    }

    /**
     * The value of the view tagged tag under root, or null when there is no such view.
     */
    public Object getViewVal(View root, String tag) {
        if (root == null || tag == null) {
            return null;
        }
        return getValue(root.findViewWithTag(tag));
    }

    /**
     * In order: the app hook, an IBaseViewControl's value, a CompoundButton's checked state, a
     * TextView's text.
     */
    private Object getValue(View view) {
        if (view == null) {
            return null;
        }
        IOverallConfig overallConfig = CommonConfig.getInstance().getOverallExtend();
        if (overallConfig != null) {
            Object value = overallConfig.getViewVal(view);
            if (value != null) {
                return value;
            }
        }
        if (view instanceof IBaseViewControl) {
            return ((IBaseViewControl) view).getValue();
        }
        if (view instanceof CompoundButton) {
            return ((CompoundButton) view).isChecked();
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return null;
    }

    /**
     * A view with a public one-argument setValue method gets the value through it; a
     * CompoundButton is checked by a true value; a TextView shows the value's text (nothing for
     * null); an ImageView shows an Integer as an image resource. The app hook runs last. A null
     * view is ignored.
     */
    public void setValue(View view, Object value) {
        if (view == null) {
            return;
        }
        Method setter = findSetValue(view.getClass());
        if (setter != null) {
            try {
                Class<?> type = setter.getParameterTypes()[0];
                setter.invoke(view, type == String.class && value != null ? String.valueOf(value) : value);
            } catch (Exception e) {
                // a value of another type is left to the app hook
            }
        } else if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(Boolean.TRUE.equals(value) || "true".equals(String.valueOf(value)) || "1".equals(String.valueOf(value)));
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value == null ? "" : String.valueOf(value));
        } else if (view instanceof ImageView && value instanceof Integer) {
            ((ImageView) view).setImageResource((Integer) value);
        }
        IOverallConfig overallConfig = CommonConfig.getInstance().getOverallExtend();
        if (overallConfig != null) {
            overallConfig.setViewValue(view, value);
        }
    }

    /**
     * The String tags of root and every view under it, depth first. Tags of other types (view
     * holders and the like) are skipped.
     */
    public static List<Object> getViewTags(View root) {
        List<Object> tags = new ArrayList<>();
        collectTags(root, tags);
        return tags;
    }

    private static void collectTags(View view, List<Object> tags) {
        if (view == null) {
            return;
        }
        if (view.getTag() instanceof String) {
            tags.add(view.getTag());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTags(group.getChildAt(i), tags);
            }
        }
    }

    private static Method findSetValue(Class<?> viewClass) {
        for (Method method : viewClass.getMethods()) {
            if ("setValue".equals(method.getName()) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }
}
