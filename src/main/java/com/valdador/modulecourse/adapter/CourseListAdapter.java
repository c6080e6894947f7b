/*
 * Fills the price, view-count and duration text of each course row beyond what the base adapter
 * binds.
 */
package com.valdador.modulecourse.adapter;

import com.valdador.modulecourse.R;
import com.valdador.modulecourse.entity.CourseInfo;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;

public class CourseListAdapter extends AutoIntoValAdapter<CourseInfo> {

    @Override
    public void conver(BaseViewHolder helper, int position, int viewType, CourseInfo courseInfo) {
        super.conver(helper, position, viewType, courseInfo);
        // Floats concatenate in Java's form, so a sale price of 99 shows as "￥99.0"; the view
        // count gets the 万 suffix unscaled, so 12 shows as "12万".
        helper.setText(R.id.sale_price_view, "￥" + courseInfo.getSale_price());
        helper.setText(R.id.android_sale_view, "￥" + courseInfo.getAndroid_price());
        helper.setText(R.id.person_count_view, courseInfo.getFake_view() + "万");
        helper.setText(R.id.time_count_view, courseInfo.getTime_count() + "小时");
    }
}
