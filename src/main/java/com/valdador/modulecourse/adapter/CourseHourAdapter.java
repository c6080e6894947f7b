/*
 * Binds the child rows of an expandable course-hour list and turns a tap on a row into a launch of
 * the playback screen. Each tap packs the whole adapter data, the course id, the tapped section's
 * id and name, and the row's group position into the intent that PlayCourseHourListExtend reads
 * back in initData and initActivity.
 */
package com.valdador.modulecourse.adapter;

import android.view.View;

import com.valdador.modulecourse.R;
import com.valdador.modulecourse.entity.CourseHourInfo;
import com.valdador.modulecourse.extend.listmodel.coursehour.PlayCourseHourListExtend;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValExpandAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.utillibrary.util.ActivityHelper;

public class CourseHourAdapter extends AutoIntoValExpandAdapter<CourseHourInfo> {

    /**
     * Course id forwarded with every launch; it stays 0 until setCourseId is called, and
     * CourseHourListExtend also passes 0 when its own intent lacks the extra.
     */
    private int courseId;

    @Override
    public void converGroupView(BaseViewHolder helper, int groupPosition, int childPosn, boolean isExpanded, CourseHourInfo courseHourInfo) {
        super.converGroupView(helper, groupPosition, childPosn, isExpanded, courseHourInfo);
    }

    @Override
    public void converChildView(BaseViewHolder holder, final int groupPosition, int childPosition, int flatPosition, boolean isLastChild, Object object) {
        super.converChildView(holder, groupPosition, childPosition, flatPosition, isLastChild, object);
        // Child items that are not CourseHourInfo get only the base binding and no click handler.
        if (null != object && object instanceof CourseHourInfo) {
            final CourseHourInfo courseHourInfo = (CourseHourInfo) object;
            // A free value of exactly 1 marks a free section; any other value, such as 0 or 2,
            // hides the tag and sends no video URL.
            final boolean isFree = courseHourInfo.getFree() == 1;
            holder.setVisibility(R.id.free_tag_view, isFree ? View.VISIBLE : View.GONE);
            holder.setClick(R.id.course_hour_section_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper helper = ActivityUtils.init(mContext, ListModelActivity.class)
                            .putIntent(PlayCourseHourListExtend.COURSE_HOUR_LIST_KEY, mDatas)
                            .putIntent("FILENAMEMODEL", R.raw.play_course_hour)
                            .putIntent("courseId", courseId)
                            .putIntent("sectionId", courseHourInfo.getId())
                            .putIntent("sectionName", courseHourInfo.getSection_name())
                            .putIntent("expandPosition", groupPosition)
                            ;
                    // Only free sections carry a URL, so the player starts them directly; for the
                    // rest the extra is absent and PlayCourseHourListExtend falls back to loading
                    // by sectionId.
                    if (isFree) {
                        helper.putIntent("videoUrl", courseHourInfo.getVideo());
                    }
                    helper.start();
                }
            });
        }
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
