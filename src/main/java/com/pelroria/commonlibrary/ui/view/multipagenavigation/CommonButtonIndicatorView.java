package com.pelroria.commonlibrary.ui.view.multipagenavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicatorView;

/**
 * The default tab of a CommonLinearLayoutIndicator: the page title under its icon, on the page's
 * navigation background. Text, icon and background follow the selected state, so state-list
 * drawables switch with the tab.
 */
public class CommonButtonIndicatorView extends TextView implements INavigationIndicatorView {

    public CommonButtonIndicatorView(Context context) {
        super(context);
        // The indicator adds tabs without layout params and shares its width out by weight.
        setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setCompoundDrawablePadding(padding / 2);
        int selected = getResources().getColor(R.color.indicator_color_text_selected);
        int normal = getResources().getColor(R.color.indicator_color_text_normal);
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal}));
        setClickable(true);
    }

    @Override
    public void setPageDataMessage(PageDataMessage pageDataMessage) {
        if (pageDataMessage == null) {
            return;
        }
        setText(pageDataMessage.getTitle());
        Integer iconId = pageDataMessage.getIconId();
        setCompoundDrawablesWithIntrinsicBounds(0, iconId != null ? iconId : 0, 0, 0);
        Integer navBgId = pageDataMessage.getNavBgId();
        if (navBgId != null) {
            setBackgroundResource(navBgId);
        }
    }
}
