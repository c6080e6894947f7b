/*
 * Drives a class sign-up form. The user picks a province, city and district in a three-level
 * picker, and the apply button submits the chosen region with the user's category. Tapping the
 * address row first passes a storage permission check. Once permission is granted, a loading
 * dialog opens and the address event runs; success builds the picker on first use and shows it,
 * and failure closes the dialog. A chosen region fills the address view and sets areaId, and a
 * successful order closes the screen.
 */
package com.valdador.moduleactivity.ui.extend.model;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.constants.UrlConstant;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.RegionInfo;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.applibrary.ui.extend.base.BaseModelExtend;
import com.valdador.applibrary.ui.view.pickerview.OptionsPickerView;
import com.valdador.applibrary.utils.RegionApplication;
import com.valdador.moduleactivity.R;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.impl.CommonDialogClickListener;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.permissions.PermissionsDispatcher;
import com.pelroria.permissions.annotation.PermissionDecline;
import com.pelroria.permissions.annotation.PermissionSucceeded;
import com.pelroria.permissions.utils.PermissionsUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.sys.KeyBoardUtils;

import java.util.ArrayList;

public class ApplyFtfClassExtend extends BaseModelExtend {
    private TextView addressView;
    private OptionsPickerView cityPickerView;
    /**
     * Links the permission request to the two annotated callbacks below, so it must match their
     * requestCode values.
     */
    private final int CHOOSE_ADDRESS_REQUEST_CODE = 100;
    private UserInfo userInfo;
    /**
     * Null until a region is picked. While it is null, the apply request omits areaId.
     */
    private Integer areaId;//记录地区编号
    private ILoadDialog loadDialog;
    private RegionApplication regionApplication;
    private PermissionsDispatcher permissionsDispatcher;

    @Override
    protected void initView() {
        super.initView();
        addressView = findViewById(R.id.id_address_view);
    }

    @Override
    protected void initData() {
        super.initData();
        userInfo = UserInfoManager.getInstance().getUserInfo();
        // The dispatcher is bound to this object so it can call the annotated methods here.
        // onRequestPermissionsResult forwards results to it.
        permissionsDispatcher = PermissionsDispatcher.init(getActivity(), this);
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject requestParams, boolean isPost, Object... referObjs) {
        int viewId = view.getId();
        if (R.id.choose_address_layout == viewId) {
            // The click is not passed to the base handler here. The dispatcher hands the event to
            // chooseAddressRequest only once permission is granted, and the event runs from there.
            permissionsDispatcher.invokeMethod(CHOOSE_ADDRESS_REQUEST_CODE, eventMessage);
            return false;
        } else if (R.id.apply_class_button == viewId) {
            if (areaId != null) {
                requestParams.put("areaId", areaId);
            }
            // Adds the user's category as ProductId next to the optional areaId, then the base
            // handler continues with the request.
            requestParams.put("ProductId", userInfo.getCategory());
        }
        return super.onBeforeEvent(view, eventMessage, requestParams, isPost, referObjs);
    }

    @PermissionSucceeded(requestCode = CHOOSE_ADDRESS_REQUEST_CODE, value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void chooseAddressRequest(EventMessage eventMessage) {
        // Passes in the existing dialog object so it can be reused. The dialog stays up until the
        // address request succeeds or fails.
        loadDialog = DialogUtil.showLoadDialog(loadDialog, "正在获取地址信息...", getActivity());
        KeyBoardUtils.hideSoftInput(getActivity());
        // Runs the held address event only after the dialog is shown and the keyboard is hidden.
        mEventFactory.execEventMessage(eventMessage);
    }

    @PermissionDecline(requestCode = CHOOSE_ADDRESS_REQUEST_CODE, value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void declinePermission() {
        // On denial, shows a dialog whose button opens the app's permission settings and then
        // dismisses the dialog.
        DialogUtil.showMessageDialog(getContext(), "提示"
                , "选择地址需要赋予读取存储卡权限!", "设置权限", new CommonDialogClickListener() {
                    @Override
                    public void onClick(CommonModelDialogBuilder builder, Dialog dialog, String buttonText) {
                        PermissionsUtils.openPermissionsSetting(getActivity());
                        builder.dismiss();
                    }
                });
    }

    @Override
    public boolean onBeforeEventSuccess(BaseRequestMsg requestMsg, String url, int code, String message, Object content, EventMessage eventMessage) {
        // Matches on a substring, so any URL containing the address path takes this branch.
        if (url.contains(UrlConstant.ADDRESS_REQUEST)) {
            if (regionApplication == null) {
                regionApplication = RegionApplication.getInstance();
            }
            // The picker is built once, together with its three region lists and its listener, and
            // reused on later successes. It starts at the first entry of each level.
            if (cityPickerView == null) {
                cityPickerView = new OptionsPickerView(mContext);
                cityPickerView.setTitle("请选择地址");
                //三级联动效果
                cityPickerView.setPicker(regionApplication.getProvince(),
                        regionApplication.getCity(), regionApplication.getArea(), true);
                cityPickerView.setSelectOptions(0, 0, 0);
                //设置是否循环滚动
                cityPickerView.setCyclic(false);
                //设置三级联动监听函数
                setCityListener();
            }
            cityPickerView.show();
            // The loading dialog opened in chooseAddressRequest closes only after the picker is
            // shown.
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
        } else if (url.contains("order/createorder")) {
            // After a successful order request the screen is finished and a success toast is
            // shown.
            finish();
            showToast("报名面授班成功!");
        }
        return super.onBeforeEventSuccess(requestMsg, url, code, message, content, eventMessage);
    }

    /**
     * A failed address request closes the loading dialog opened in chooseAddressRequest.
     */
    @Override
    public void onEventError(BaseRequestMsg requestMsg, String url, int code, Object errorCode, String msg, EventMessage eventMessage) {
        super.onEventError(requestMsg, url, code, errorCode, msg, eventMessage);
        DialogUtil.dismissDialog(loadDialog);
    }

    /**
     * Does nothing if the picker is not built; it is called only right after the picker is
     * constructed.
     */
    private void setCityListener() {
        if (cityPickerView != null) {
            cityPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    // Builds text such as Province-City-District from the three positions. For
                    // example, indexes 2, 0, 5 select the third province, its first city and that
                    // city's sixth district.
                    StringBuffer addressStringBuffer = new StringBuffer();
                    //返回的分别是三个级别的选中位置
                    ArrayList<RegionInfo> provinceList = regionApplication.getProvince();
                    if (EmptyUtils.isNotEmpty(provinceList)) {
                        RegionInfo provinceInfo = provinceList.get(option1);
                        //记录地区编号
                        areaId = provinceInfo.getId();
                        if (EmptyUtils.isNotEmpty(provinceInfo)) {
                            addressStringBuffer.append(provinceInfo.getPickerViewText());
                        }
                    }
                    ArrayList<ArrayList<RegionInfo>> cityList = regionApplication.getCity();
                    if (EmptyUtils.isNotEmpty(cityList)) {
                        ArrayList<RegionInfo> cityInfoList = cityList.get(option1);
                        if (EmptyUtils.isNotEmpty(cityInfoList)) {
                            RegionInfo cityInfo = cityInfoList.get(option2);
                            //记录地区编号
                            areaId = cityInfo.getId();
                            if (EmptyUtils.isNotEmpty(cityInfo)) {
                                addressStringBuffer.append("-" + cityInfo.getPickerViewText());
                            }
                        }
                    }
                    if (EmptyUtils.isNotEmpty(regionApplication.getArea())) {
                        // Area data is nested by province and then by city, so option1 and option2
                        // index into it before option3 picks the district.
                        ArrayList<ArrayList<RegionInfo>> areaList = regionApplication.getArea().get(option1);
                        if (EmptyUtils.isNotEmpty(areaList)) {
                            ArrayList<RegionInfo> regionInfoList = areaList.get(option2);
                            if (EmptyUtils.isNotEmpty(regionInfoList)) {
                                RegionInfo regionInfo = regionInfoList.get(option3);
                                if (EmptyUtils.isNotEmpty(regionInfo)) {
                                    //记录地区编号
                                    areaId = regionInfo.getId();
                                    if (EmptyUtils.isNotEmpty(regionInfo.getPickerViewText())) {
                                        addressStringBuffer.append("-" + regionInfo.getPickerViewText());
                                    }
                                }
                            }
                        }
                    }
                    // The text is set even when it stays empty, which clears the view if no region
                    // data is available.
                    addressView.setText(addressStringBuffer.toString());
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions
            , int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what triggers chooseAddressRequest or declinePermission for the
        // address request code.
        if (permissionsDispatcher != null) {
            permissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
