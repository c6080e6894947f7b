/*
 * Binds the section rows of the playback screen's list, marking the playing section and switching
 * playback when another row is tapped. setGetCourseVideoModel must be called before any row is
 * tapped, since the click handler plays through that model; PlayCourseHourListExtend calls it from
 * initData with the section it started.
 */
package com.valdador.modulecourse.adapter;

import android.view.View;

import com.valdador.modulecourse.R;
import com.valdador.modulecourse.entity.CourseHourInfo;
import com.valdador.modulecourse.viewmodel.GetCourseVideoModel;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValExpandAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;

public class PlayCourseHourAdapter extends AutoIntoValExpandAdapter<CourseHourInfo> {

    /**
     * Id of the section drawn with the now-playing icon; replaced on every tap.
     */
    private int playSectionId;
    private GetCourseVideoModel getCourseVideoModel;

    @Override
    public void converChildView(BaseViewHolder holder, int groupPosition, int childPosition, int flatPosition, boolean isLastChild, Object object) {
        super.converChildView(holder, groupPosition, childPosition, flatPosition, isLastChild, object);
        if (null != object && object instanceof CourseHourInfo) {
            final CourseHourInfo courseHourInfo = (CourseHourInfo) object;
            final boolean isFree = courseHourInfo.getFree() == 1;
            final int sectionId = courseHourInfo.getId();
            holder.setVisibility(R.id.free_tag_view, isFree ? View.VISIBLE : View.GONE);
            holder.setImageResource(R.id.play_course_img_view, sectionId == playSectionId ? R.mipmap.icon_now_playing_course : R.mipmap.icon_default_playing_course);
            holder.setClick(R.id.course_hour_section_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the redraw so that the rebind from notifyDataSetChanged moves the
                    // now-playing icon to this row and resets the previously playing one.
                    playSectionId = sectionId;
                    // Free sections (free == 1) play straight from their video URL; others are
                    // requested by section id.
                    if (isFree) {
                        getCourseVideoModel.playVideo(courseHourInfo.getVideo(), courseHourInfo.getSection_name());
                    } else {
                        getCourseVideoModel.play(courseHourInfo.getId(), courseHourInfo.getSection_name());
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setGetCourseVideoModel(GetCourseVideoModel getCourseVideoModel, int playSectionId) {
        this.playSectionId = playSectionId;
        this.getCourseVideoModel = getCourseVideoModel;
    }

}
