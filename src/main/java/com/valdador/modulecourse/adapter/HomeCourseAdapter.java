/*
 * Adds the view-count and duration text to each home course row; the raw numbers just get a
 * suffix, so a time_count of 1.5 shows as "1.5小时".
 */
package com.valdador.modulecourse.adapter;

import com.valdador.modulecourse.R;
import com.valdador.modulecourse.entity.CourseInfo;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;

public class HomeCourseAdapter extends AutoIntoValAdapter<CourseInfo> {

    @Override
    public void conver(BaseViewHolder helper, int position, int viewType, CourseInfo courseInfo) {
        super.conver(helper, position, viewType, courseInfo);
        helper.setText(R.id.person_count_view, courseInfo.getFake_view()+"万");
        helper.setText(R.id.time_count_view, courseInfo.getTime_count() + "小时");
    }
}
