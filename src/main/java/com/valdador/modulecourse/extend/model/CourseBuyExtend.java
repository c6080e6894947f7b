/*
 * Runs the course checkout page: it fills the course and price views from the CourseInfo passed in
 * the intent, lets the user pick WeChat Pay or Alipay, and hands the server's reply to PayManeger.
 * setListener and initData rely on the views bound in initView. When the pay button is pressed,
 * onBeforeEvent writes the chosen pay type into the outgoing request. onBeforeEventSuccess then
 * starts the matching payment with a tag built from the course id. A PAY_COURSE_SUCCESS broadcast
 * closes the page.
 */
package com.valdador.modulecourse.extend.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.constants.MobEventConstants;
import com.valdador.applibrary.ui.extend.base.BaseModelExtend;
import com.valdador.applibrary.ui.view.imageview.LoadImageView;
import com.valdador.applibrary.utils.PayManeger;
import com.valdador.modulecourse.R;
import com.valdador.modulecourse.entity.CourseInfo;
import com.valdador.moduleumeng.utils.UMengHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

public class CourseBuyExtend extends BaseModelExtend {

    /**
     * Course passed in by the caller under "courseInfo"; if it is null the views stay unfilled,
     * yet onBeforeEventSuccess still reads its id without a check.
     */
    private CourseInfo courseInfo;

    private TextView timeCountView;
    private TextView salePriceView;
    private LoadImageView courseLogoView;
    private TextView courseNameView;
    private TextView personCountView;
    private TextView androidSaleView;
    private TextView payPriceView;
    private TextView payPriceBotoomView;
    private CheckBox wxPayCheckbox;
    private CheckBox zfbPayCheckBox;

    /**
     * WeChat API handle created in initData and passed to PayManeger for WeChat payments.
     */
    private IWXAPI weixinPayApi;

    @Override
    protected void initView() {
        super.initView();
        timeCountView = findViewById(R.id.time_count_view);
        salePriceView = findViewById(R.id.sale_price_view);
        courseLogoView = findViewById(R.id.course_logo_view);
        courseNameView = findViewById(R.id.course_name_view);
        personCountView = findViewById(R.id.person_count_view);
        androidSaleView = findViewById(R.id.android_sale_view);
        payPriceView = findViewById(R.id.pay_price_view);
        payPriceBotoomView = findViewById(R.id.pay_price_botoom_view);

        wxPayCheckbox = findViewById(R.id.wx_pay_checkbox);
        zfbPayCheckBox = findViewById(R.id.zfb_pay_checkbox);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Tapping anywhere on a payment row toggles that row's checkbox, so the whole row is a
        // touch target.
        findViewById(R.id.wx_pay_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxPayCheckbox.setChecked(!wxPayCheckbox.isChecked());
            }
        });
        findViewById(R.id.zfb_pay_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfbPayCheckBox.setChecked(!zfbPayCheckBox.isChecked());
            }
        });
        // The two payment options are mutually exclusive
        wxPayCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a newly checked box clears the other one; unchecking changes nothing, so
                // both can end up unchecked, a state onBeforeEvent rejects with a toast.
                if (isChecked) {
                    zfbPayCheckBox.setChecked(false);
                }
            }
        });
        zfbPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wxPayCheckbox.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The API is created and registered here, before any payment, so it is ready when
        // onBeforeEventSuccess passes it to PayManeger.
        weixinPayApi = WXAPIFactory.createWXAPI(getContext(), null);
        weixinPayApi.registerApp("YOUR_WECHAT_APP_ID");

        courseInfo = (CourseInfo) mIntent.getSerializableExtra("courseInfo");
        // Every field depends on this object; without it the views keep whatever the layout gives
        // them.
        if (courseInfo != null) {
            courseLogoView.setValue(courseInfo.getImgurl());
            courseNameView.setText(courseInfo.getCourse_name());
            salePriceView.setText("￥" + courseInfo.getSale_price() + "");
            // For example, a fake_view of 3 shows as "3万" and a time_count of 40 shows as "40小时".
            personCountView.setText(courseInfo.getFake_view() + "万");
            timeCountView.setText(courseInfo.getTime_count() + "小时");
            androidSaleView.setText("￥" + courseInfo.getAndroid_price() + "");
            // The sale price appears in three views, while the Android price has its own view.
            payPriceView.setText("￥" + courseInfo.getSale_price() + "");
            payPriceBotoomView.setText("￥" + courseInfo.getSale_price() + "");
        }
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject jsonObject, boolean isValidate, Object... objects) {
        // type stays 0 for any view other than the pay button, and the event then passes straight
        // to the base class.
        int type = 0;
        if (R.id.commit_pay == view.getId()) {
            // 1 = WeChat Pay, 2 = Alipay
            if (wxPayCheckbox.isChecked()) {
                type = 1;
            } else if (zfbPayCheckBox.isChecked()) {
                type = 2;
            } else {
                showToast("请选择支付方式!");
                // Returning false here stops the event before it reaches the base class.
                return false;
            }
            // The chosen type is written into the request JSON, and the pay action is logged as an
            // analytics event.
            jsonObject.put("payType", type);
            UMengHelper.onMobclickAgentEvent(MobEventConstants.COMMIT_PAY_COURSE_EVENT, getContext());
        }
        return super.onBeforeEvent(view, eventMessage, jsonObject, isValidate, objects);
    }

    @Override
    public boolean onBeforeEventSuccess(BaseRequestMsg baseRequestMsg, String method, int responseCode, String msg, Object responseObj, EventMessage eventMessage) {
        // The type read from the request picks the payment path: 1 starts WeChat Pay with the
        // response as a JSON object, and any other value starts Alipay with the response as a
        // string.
        int type = (int) baseRequestMsg.getRequestParam("PayType");
        // For example, course id 12 gives the tag PAY_COURSE_TYPE_12; CourseDetailContentExtend
        // compares the PAY_TYPE_INFO_KEY extra of the success broadcast with this same format.
        String tag = "PAY_COURSE_TYPE_" + courseInfo.getId();
        if (type == 1) {
            PayManeger.getInstance().payWxpay(weixinPayApi, (JSONObject) responseObj, tag);
        } else {
            PayManeger.getInstance().payAlipay(getActivity(), String.valueOf(responseObj), tag);
        }
        return super.onBeforeEventSuccess(baseRequestMsg, method, responseCode, msg, responseObj, eventMessage);
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        super.onReceive(context, intent, action);
        // A successful payment broadcast closes the checkout page.
        if ("PAY_COURSE_SUCCESS".equals(action)) {
            finish();
        }
    }
}
