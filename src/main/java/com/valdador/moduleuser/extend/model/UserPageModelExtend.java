/*
 * Builds the personal center page. It fills a grid of service entries from a JSON array stored as
 * a raw resource and shows the signed-in user's nickname and avatar when user info exists. Taps on
 * the course, practice, mistakes, collection and settings entries each record an analytics event,
 * and the course entry also opens a generic list screen. initData needs the views found in
 * initView, and the click handler needs the id helper created in initData.
 */
package com.valdador.moduleuser.extend.model;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.constants.MobEventConstants;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.applibrary.ui.extend.base.BaseModelExtend;
import com.valdador.applibrary.ui.view.imageview.ShapeImageView;
import com.valdador.moduleumeng.utils.UMengHelper;
import com.valdador.moduleuser.R;
import com.valdador.moduleuser.adapter.ServiceCenterAdapter;
import com.valdador.moduleuser.entity.ServiceCenterInfo;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.RawHelper;

import java.util.List;

/**
 * 描述：用户页面
 */
public class UserPageModelExtend extends BaseModelExtend {

    private GridView serviceCenterView;
    private ShapeImageView userPictureView;
    private TextView nickNameView;

    private UserInfoManager userInfoManager;
    /**
     * Resolves resource ids by name at run time; here it finds the raw file whose contents back
     * the course list screen.
     */
    private IdHelper idHelper;
    private List<ServiceCenterInfo> serviceCenterInfos;

    @Override
    protected void initView() {
        super.initView();
        serviceCenterView = findViewById(R.id.id_service_center_view);
        nickNameView = findViewById(R.id.nick_name_view);
        userPictureView = findViewById(R.id.user_picture_view);
    }

    @Override
    protected void initData() {
        super.initData();
        idHelper = IdHelper.newInstance(getContext());

        String serviceCenterString = RawHelper.newInstance(getContext()).readText(R.raw.user_service_center_data);
        // fastjson turns each element of the raw JSON array into a ServiceCenterInfo, and the
        // resulting list is passed, with the item layout, to the grid's adapter.
        serviceCenterInfos = JSON.parseArray(serviceCenterString, ServiceCenterInfo.class);
        ServiceCenterAdapter serviceCenterAdapter = new ServiceCenterAdapter(getContext(), serviceCenterInfos, R.layout.item_adapter_user_service_center);
        serviceCenterView.setAdapter(serviceCenterAdapter);

        userInfoManager = UserInfoManager.getInstance();
        UserInfo userInfo = userInfoManager.getUserInfo();
        // With no stored user, the nickname and avatar views keep whatever the layout gives them.
        if (null != userInfo) {
            nickNameView.setText(userInfo.getNickname());
            userPictureView.setImgUrl(userInfo.getHeadimgurl(), R.mipmap.icon_default_head);
        }
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject paramJson, boolean isRequest, Object... args) {
        int viewId = view.getId();
        if (R.id.my_course_layout == viewId) {
            // The list screen receives its title and the id of the raw file named my_course as
            // intent extras; the id is looked up by name rather than through R.raw.
            ActivityUtils.init(mContext, ListModelActivity.class)
                    .putIntent("TITLENAMEMODEL", "我的课程")
                    .putIntent("FILENAMEMODEL", idHelper.getIdByName("my_course", IdHelper.ResType.raw))
                    .start();
            UMengHelper.onMobclickAgentEvent(MobEventConstants.USER_PAGE_PERSONAL_CENTER_MY_COURSE, getContext());
        } else if (R.id.test_practice_layout == viewId) {
            UMengHelper.onMobclickAgentEvent(MobEventConstants.USER_PAGE_PERSONAL_CENTER_TEST_PRACTICE, getContext());
        } else if (R.id.my_mistakes_layout == viewId) {
            UMengHelper.onMobclickAgentEvent(MobEventConstants.USER_PAGE_PERSONAL_CENTER_MY_MISTAKES, getContext());
        } else if (R.id.my_collect_layout == viewId) {
            UMengHelper.onMobclickAgentEvent(MobEventConstants.USER_PAGE_PERSONAL_CENTER_MY_COLLECT, getContext());
        } else if (R.id.settings_view == viewId) {
            UMengHelper.onMobclickAgentEvent(MobEventConstants.USER_PAGE_SETTINGS_EVENT, getContext());
        }
        // The other tracked entries only log an event here; every tap still goes to the base
        // handler, whose result is returned.
        return super.onBeforeEvent(view, eventMessage, paramJson, isRequest, args);
    }
}
