/*
 * Course list that also calls exec(true) on its list view after a course payment succeeds.
 */
package com.valdador.modulecourse.extend.listmodel;

import android.content.Context;
import android.content.Intent;

import com.valdador.applibrary.constants.ActionConstants;
import com.valdador.modulecourse.entity.CourseInfo;

public class MyCourseListExtend extends BaseCourseListExtend<CourseInfo> {
    @Override
    public void onReceive(Context context, Intent intent, String action) {
        // super runs first, so the classify-choice reload from the base class still applies here.
        super.onReceive(context, intent, action);
        if (ActionConstants.PAY_COURSE_SUCCESS.equals(action)) {
            mListModelBaseView.exec(true);
        }
    }
}
