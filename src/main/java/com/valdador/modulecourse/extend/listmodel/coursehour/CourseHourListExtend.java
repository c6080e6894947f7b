/*
 * Shows a course's sections in an expandable list: initData passes the screen's courseId to the
 * adapter so section taps can forward it, and initCourseHourData later fills the list from a
 * loaded course.
 */
package com.valdador.modulecourse.extend.listmodel.coursehour;

import android.widget.ExpandableListView;

import com.valdador.applibrary.ui.extend.base.BaseListModelExtend;
import com.valdador.modulecourse.adapter.CourseHourAdapter;
import com.valdador.modulecourse.entity.CourseHourInfo;
import com.valdador.modulecourse.entity.CourseInfo;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.List;

public class CourseHourListExtend extends BaseListModelExtend<CourseHourInfo> {

    private ExpandableListView expandableListView;

    private CourseInfo courseInfo;

    @Override
    protected void initView() {
        super.initView();
        // The layout's main view must be an ExpandableListView, or this assignment fails.
        expandableListView = mListModelBaseView.getMainView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to 0 when the launching intent carries no courseId.
        int courseId = getActivity().getIntent().getIntExtra("courseId", 0);

        if (null != mAdapter && mAdapter instanceof CourseHourAdapter) {
            ((CourseHourAdapter) mAdapter).setCourseId(courseId);
        }
    }

    /**
     * Needs initView to have run, since it expands through expandableListView; courseInfo must not
     * be null because getChapter is called on it directly.
     */
    public void initCourseHourData(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
        List<CourseHourInfo> chapter = courseInfo.getChapter();
        if (EmptyUtils.isNotEmpty(chapter)) {
            mAdapter.addAll(chapter);
            // Only the first group opens, and expandGroup(0) is reached only when at least one
            // section was added.
            expandableListView.expandGroup(0);
        }
    }
}
