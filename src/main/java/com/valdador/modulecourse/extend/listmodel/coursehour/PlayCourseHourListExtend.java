/*
 * Runs the section playback screen: a video view above an expandable list of the course's
 * sections. initData reads the extras CourseHourAdapter put into the intent, fills the list,
 * builds a GetCourseVideoModel bound to the video view and courseId, starts the chosen section,
 * and hands the model to PlayCourseHourAdapter so later taps switch sections. Lifecycle and key
 * events go to the video view, and full-screen changes hide or show the list and bar tinting.
 */
package com.valdador.modulecourse.extend.listmodel.coursehour;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.valdador.applibrary.ui.extend.base.BaseListModelExtend;
import com.valdador.modulecourse.R;
import com.valdador.modulecourse.adapter.PlayCourseHourAdapter;
import com.valdador.modulecourse.entity.CourseHourInfo;
import com.valdador.modulecourse.viewmodel.GetCourseVideoModel;
import com.pelroria.commonlibrary.ui.activity.base.CommonActivity;
import com.pelroria.txvideo.inter.OnVideoViewListener;
import com.pelroria.txvideo.view.VideoPlayView;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.List;

public class PlayCourseHourListExtend extends BaseListModelExtend implements OnVideoViewListener {

    /**
     * Intent key under which CourseHourAdapter stores the full section list and initData reads it
     * back.
     */
    public static final String COURSE_HOUR_LIST_KEY = "COURSE_HOUR_LIST_KEY";
    private List<CourseHourInfo> courseHourInfos;
    private VideoPlayView videoPlayView;
    private ExpandableListView expandableListView;
    private int sectionId;
    private GetCourseVideoModel getCourseVideoModel;
    private int courseId;

    @Override
    protected void initView() {
        super.initView();
        videoPlayView = findViewById(R.id.id_video_play_view);
        expandableListView = mListModelBaseView.getMainView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Unchecked cast: the extra must hold a serializable List of CourseHourInfo, as written by
        // CourseHourAdapter.
        courseHourInfos = (List<CourseHourInfo>) mIntent.getSerializableExtra(COURSE_HOUR_LIST_KEY);
        mAdapter.addAll(courseHourInfos);
        courseId = mIntent.getIntExtra("courseId", 0);
        sectionId = mIntent.getIntExtra("sectionId", 0);
        String videoUrl = mIntent.getStringExtra("videoUrl");
        String sectionName = mIntent.getStringExtra("sectionName");

        getCourseVideoModel = GetCourseVideoModel.newInstance(getActivity(), videoPlayView, this.courseId);

        // A non-empty videoUrl is sent only for free sections, which play directly; otherwise the
        // section is requested by sectionId, which is 0 if that extra was missing.
        if (EmptyUtils.isNotEmpty(videoUrl)) {
            getCourseVideoModel.playVideo(videoUrl, sectionName);
        } else {
            getCourseVideoModel.play(sectionId, sectionName);
        }

        // The adapter gets the same sectionId, so its now-playing icon matches the section just
        // started.
        if (null != mAdapter && mAdapter instanceof PlayCourseHourAdapter) {
            ((PlayCourseHourAdapter) mAdapter).setGetCourseVideoModel(getCourseVideoModel, sectionId);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        videoPlayView.setOnVideoViewListener(this);
    }

    @Override
    public void initActivity(Activity activity) {
        super.initActivity(activity);
        // Expands the group the user tapped on the course screen, defaulting to the first;
        // courseHourInfos is set only in initData, so with no list the expansion is skipped.
        int expandPosition = mIntent.getIntExtra("expandPosition", 0);
        if (EmptyUtils.isNotEmpty(this.courseHourInfos)) {
            expandableListView.expandGroup(expandPosition);
        }
    }

    @Override
    public boolean onResume() {
        if (null != videoPlayView) {
            videoPlayView.onResume();
        }
        return super.onResume();
    }

    @Override
    public boolean onPause() {
        if (null != videoPlayView) {
            videoPlayView.onPause();
        }
        return super.onPause();
    }

    @Override
    public boolean onStop() {
        if (null != videoPlayView) {
            videoPlayView.onStop();
        }
        return super.onStop();
    }

    @Override
    public boolean onDestroy() {
        if (null != videoPlayView) {
            videoPlayView.onDestroy();
        }
        return super.onDestroy();
    }

    @Override
    public Boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the video view exists its answer is returned as is, so the base key handling is
        // never reached.
        if (null != videoPlayView) {
            return videoPlayView.onVideoKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStartFullScreenPlay() {
        // Hiding mPullToRefLayout's main view leaves the screen to the video; the tint toggles
        // apply only when the host is a CommonActivity.
        mPullToRefLayout.getMainView().setVisibility(View.GONE);
        Activity activity = getActivity();
        if (activity instanceof CommonActivity) {
            CommonActivity commonActivity = (CommonActivity) activity;
            commonActivity.getTintManager().setStatusBarTintEnabled(false);
            commonActivity.getTintManager().setNavigationBarTintEnabled(false);
        }
    }

    @Override
    public void onStopFullScreenPlay() {
        // Mirror of onStartFullScreenPlay: the list comes back and both tints are enabled again.
        mPullToRefLayout.getMainView().setVisibility(View.VISIBLE);
        Activity activity = getActivity();
        if (activity instanceof CommonActivity) {
            CommonActivity commonActivity = (CommonActivity) activity;
            commonActivity.getTintManager().setStatusBarTintEnabled(true);
            commonActivity.getTintManager().setNavigationBarTintEnabled(true);
        }
    }
}
