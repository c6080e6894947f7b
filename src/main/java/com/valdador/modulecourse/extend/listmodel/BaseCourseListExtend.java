/*
 * Shared behaviour for the course list screens: a tap opens the course detail screen, and a
 * classify-choice broadcast reloads the list.
 */
package com.valdador.modulecourse.extend.listmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valdador.applibrary.ui.extend.base.BaseListModelExtend;
import com.valdador.modulecourse.R;
import com.valdador.modulecourse.entity.CourseInfo;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;

public class BaseCourseListExtend<T> extends BaseListModelExtend<CourseInfo> {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, CourseInfo courseInfo) {
        super.onItemClick(parent, view, position, id, courseInfo);
        // The detail screen is a MultiPageModelActivity driven by the course_detail_content model
        // file and receives the tapped course's id as courseId.
        ActivityUtils.init(mContext, MultiPageModelActivity.class)
                .putIntent("FILENAMEMODEL", R.raw.course_detail_content)
                .putIntent("courseId", courseInfo.getId())
                .start();
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        super.onReceive(context, intent, action);
        // equals is called on the constant, so a null action simply does not match and no reload
        // happens.
        if ("CHOOSE_USER_CLASSIFY_ACTION".equals(action)) {
            mListModelBaseView.exec(true);
        }
    }

}
