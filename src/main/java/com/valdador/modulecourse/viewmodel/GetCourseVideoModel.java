/*
 * Fetches a course section's video address with a request and plays it in the supplied
 * VideoPlayView. newInstance fixes the activity, player and CourseId, then play(sectionId,
 * sectionName) adds SectionId and starts the request. The reply arrives through this object's
 * OnRequestListener callbacks: success hands the address and the stored section name to playVideo,
 * and failure shows a toast.
 */
package com.valdador.modulecourse.viewmodel;

import android.app.Activity;

import com.valdador.modulecourse.R;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.txvideo.view.VideoPlayView;
import com.pelroria.utillibrary.util.ToastUtils;

/**
 * 获取影音视频
 */

public class GetCourseVideoModel implements OnRequestListener<String> {
    private Activity activity;
    private VideoPlayView videoPlayView;

    private RequestModel getCourseVideoModel;

    private int courseId;
    private String sectionName;
    public static GetCourseVideoModel newInstance(Activity activity, VideoPlayView videoPlayView, int courseId){
        return new GetCourseVideoModel(activity, videoPlayView, courseId);
    }

    private GetCourseVideoModel(){}
    /**
     * Only reachable through newInstance; CourseId is set once here, while SectionId is put on
     * each play call.
     */
    private GetCourseVideoModel(Activity activity, VideoPlayView videoPlayView, int courseId) {
        this.activity = activity;
        this.courseId = courseId;
        this.videoPlayView = videoPlayView;

        getCourseVideoModel = RequestModel.newInstance(R.raw.get_course_video, activity);
        getCourseVideoModel.setShowDialog(true);
        // Touching outside the loading dialog does not dismiss it while the request runs.
        getCourseVideoModel.getLoadDialog().setCanceledOnTouchOutside(false);
        getCourseVideoModel.setOnRequestListener(this);
        getCourseVideoModel.putRequestParam("CourseId", courseId);
    }

    public GetCourseVideoModel play(int sectionId, String sectionName) {
        // Kept for onSuccess to use as the title, so a second play before the first reply returns
        // titles that reply with the newer name.
        this.sectionName = sectionName;
        getCourseVideoModel.putRequestParam("SectionId", sectionId);
        getCourseVideoModel.execRequest();
        return this;
    }

    @Override
    public void inProgress(BaseRequestMsg baseRequestMsg, float v, long l, int i, String s) {

    }

    @Override
    public void onSuccess(BaseRequestMsg baseRequestMsg, String url, int code, String response, String videoUrl) {
        // The last String argument, not response, is what gets played.
        playVideo(videoUrl,sectionName);
    }

    @Override
    public void onError(BaseRequestMsg baseRequestMsg, String url, int code, Object errorCode, String errorInfo, Object errorData) {
        // On failure only a toast with errorInfo appears; the player is left untouched.
        ToastUtils.showShortToast(activity, errorInfo);
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg baseRequestMsg, String url, int code, String result, Object object) {

    }

    public GetCourseVideoModel playVideo(String url, String title) {
        videoPlayView.playVideo(url, title);
        return this;
    }
}
