/*
 * Fills the course detail screen once its detail request succeeds, and routes its buttons to
 * checkout, customer chat and sharing. initData hides the bottom bar and the first container
 * child, and looks up the course-hour list extend on the second page. onRequestSuccess reveals
 * those views, hides the buy area for bought courses and passes the course to that list. A
 * PAY_COURSE_SUCCESS broadcast either marks the course bought, when its pay tag matches, or reruns
 * the detail request.
 */
package com.valdador.modulecourse.extend.multipage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.constants.MobEventConstants;
import com.valdador.applibrary.ui.extend.base.BaseMultiPageExtend;
import com.valdador.applibrary.ui.view.imageview.LoadImageView;
import com.valdador.applibrary.utils.MeiQiaUtils;
import com.valdador.applibrary.utils.ShareUtils;
import com.valdador.modulecourse.R;
import com.valdador.modulecourse.entity.CourseInfo;
import com.valdador.modulecourse.extend.listmodel.coursehour.CourseHourListExtend;
import com.valdador.moduleumeng.utils.UMengHelper;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.utillibrary.util.EmptyUtils;

public class CourseDetailContentExtend extends BaseMultiPageExtend<CourseInfo> {

    private TextView timeCountView;
    private TextView salePriceView;
    private LoadImageView courseLogoView;
    private TextView courseNameView;
    private TextView androidSaleView;
    private TextView personCountView;
    private TextView descView;
    private View bottomLayout;
    private TextView nowBuyView;
    private View buyCourseLayout;

    /**
     * Extend of the course-hour list on the second page; onRequestSuccess checks it for null
     * before handing it the course.
     */
    private CourseHourListExtend courseHourListExtend;

    @Override
    protected void initView() {
        super.initView();
        descView = findViewById(R.id.desc_view);
        bottomLayout = findViewById(R.id.bottom_layout);
        timeCountView = findViewById(R.id.time_count_view);
        salePriceView = findViewById(R.id.sale_price_view);
        courseLogoView = findViewById(R.id.course_logo_view);
        courseNameView = findViewById(R.id.course_name_view);

        androidSaleView = findViewById(R.id.android_sale_view);
        personCountView = findViewById(R.id.person_count_view);

        nowBuyView = findViewById(R.id.now_buy_view);
        buyCourseLayout = findViewById(R.id.buy_course_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // The bottom bar and the first container child stay hidden until the detail request
        // succeeds, so no empty course data is shown.
        bottomLayout.setVisibility(View.GONE);
        mMultiPageModelView.getContainerLayout().getChildAt(0).setVisibility(View.GONE);
        courseHourListExtend = (CourseHourListExtend) ((ListModelBaseView) mMultiPageModelView.getViews().get(1)).getListModelExtend();
    }

    @Override
    public void onRequestSuccess(BaseRequestMsg requestMsg, String url, int responseCode, String msg, CourseInfo responseObj) {
        super.onRequestSuccess(requestMsg, url, responseCode, msg, responseObj);
        bottomLayout.setVisibility(View.VISIBLE);
        // An is_buy of 1 means bought: the buy area becomes INVISIBLE and keeps its space in the
        // layout; any other value shows it.
        buyCourseLayout.setVisibility(responseObj.getIs_buy() == 1 ? View.INVISIBLE : View.VISIBLE);
        mMultiPageModelView.getContainerLayout().getChildAt(0).setVisibility(View.VISIBLE);
        if (courseHourListExtend != null) {
            courseHourListExtend.initCourseHourData(responseObj);
        }
        initCourseData(responseObj);
    }

    /**
     * Writes the course to the views; for example, a time_count of 40 gives "40小时" and
     * "年课程共约40小时", and a sale_price of 199 gives a two-line buy label, "立即购买" then "￥199".
     */
    private void initCourseData(CourseInfo courseInfo) {
        courseLogoView.setValue(courseInfo.getImgurl());
        courseNameView.setText(courseInfo.getCourse_name());
        salePriceView.setText("￥" + courseInfo.getSale_price() + "");
        personCountView.setText(courseInfo.getFake_view() + "万");
        timeCountView.setText(courseInfo.getTime_count() + "小时");
        androidSaleView.setText("￥" + courseInfo.getAndroid_price() + "");
        descView.setText("年课程共约" + courseInfo.getTime_count() + "小时");
        nowBuyView.setText("立即购买\n￥" + courseInfo.getSale_price());
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject jsonObject, boolean isValidate, Object... objects) {
        if (R.id.now_buy_view == view.getId()) {
            // The course is read from the cached detail request result and used without a null
            // check.
            CourseInfo courseInfo = mMultiPageModelView.getRequestResult(getString(R.string.COURSE_DETAIL_REQUEST));
            // Opens a ModelActivity built from the course_buy_page raw file, passing the course
            // and its id as extras; CourseBuyExtend reads the "courseInfo" extra.
            ActivityUtils.init(getContext(), ModelActivity.class).putIntent("courseInfo", courseInfo)
                    .putIntent("productId", courseInfo.getId())
                    .putIntent("FILENAMEMODEL", R.raw.course_buy_page)
                    .start();
            UMengHelper.onMobclickAgentEvent(MobEventConstants.COURSE_DETAIL_BUY_NOW_EVENT, getContext());
        } else if (R.id.open_service_layout == view.getId()) {
            CourseInfo courseInfo = mMultiPageModelView.getRequestResult(getString(R.string.COURSE_DETAIL_REQUEST));
            // The chat opens with the course name from the cached detail result.
            MeiQiaUtils.startMeiChat(getContext(), "课程详情", courseInfo.getCourse_name());
            UMengHelper.onMobclickAgentEvent(MobEventConstants.COURSE_DETAIL_SERVICE_EVENT, getContext());
        } else if (R.id.share_stykao_layout == view.getId()) {
            ShareUtils.shareApp(mContext);
            UMengHelper.onMobclickAgentEvent(MobEventConstants.COURSE_DETAIL_SHARE_EVENT, getContext());
        }
        return super.onBeforeEvent(view, eventMessage, jsonObject, isValidate, objects);
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        super.onReceive(context, intent, action);
        if ("PAY_COURSE_SUCCESS".equals(action)) {
            // Only the course shown on this screen is checked against the pay tag built by
            // CourseBuyExtend.
            CourseInfo responseObj = (CourseInfo) mMultiPageModelView.getRequestResult(getString(R.string.COURSE_DETAIL_REQUEST));
            if (responseObj != null) {
                String extraString = intent.getStringExtra("PAY_TYPE_INFO_KEY");
                // The pay tag names the id of the course that was paid for
                if (EmptyUtils.isNotEmpty(extraString) && extraString.equals("PAY_COURSE_TYPE_" + responseObj.getId())) {
                    // A matching tag marks the course bought locally and hides the bottom bar
                    // without sending a new request.
                    responseObj.setIs_buy(1);
                    bottomLayout.setVisibility(View.GONE);
                    return;
                }
            }
            // With no cached course or a tag for another course, the detail request runs again and
            // reloads the course from the server.
            mMultiPageModelView.execRequest();
        }
    }
}
