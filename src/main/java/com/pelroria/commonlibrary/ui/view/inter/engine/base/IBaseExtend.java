/*
 * Callback contract for components that extend a screen: on top of lifecycle, event and broadcast
 * callbacks it receives the hosting fragment or activity and model data, forwarded touch, key,
 * configuration, result and permission callbacks, title-bar clicks, a verify step around events,
 * and network request outcomes. An implementation is attached through the init methods and then
 * driven by the host calling the matching hooks.
 */
package com.pelroria.commonlibrary.ui.view.inter.engine.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.ILifecycleListener;
import com.pelroria.commonlibrary.inter.event.IEventListener;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.util.BroadCastUtils;

import java.util.List;

public interface IBaseExtend extends ILifecycleListener, IEventListener, BroadCastUtils.OnBroadcastReceiver {

    void initFragment(Fragment fragment);

    void initActivity(Activity activity);

    void initModelMessage(BaseModelMsg modelMessage, CommonModelView commonModelView);

    /**
     * Receives the multi-page view together with the page index this extension serves.
     */
    public void initMultiPageModelView(MultiPageModelView pageModelView, int position);

    /**
     * The input hooks return a boxed Boolean, so an implementation may return null as well as true
     * or false.
     */
    Boolean onTouchEvent(MotionEvent event);

    Boolean onKeyDown(int keyCode, KeyEvent event);

    Boolean onKeyLongPress(int keyCode, KeyEvent event);

    Boolean onKeyUp(int keyCode, KeyEvent event);

    Boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);


    Boolean onKeyShortcut(int keyCode, KeyEvent event);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * result is typed Object, so callers must check its type before casting.
     */
    void onAnalysisResult(BaseRequestMsg baseRequestMsg, String url, int id, String response, Object result);

    void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> keyboardShortcutGroups, Menu menu, int deviceId);

    /**
     * Only the left click returns a value; the center and right clicks return nothing.
     */
    public boolean onLeftLayoutClick(View view);

    public void onCenterLayoutClick(View view);

    public void onRightLayoutClick(View view);

    /**
     * The boolean returned here is a verify result for the event with its JSON parameters, and
     * onAfterVerify receives a verifyResult for the same event.
     */
    public boolean onBeforeVerify(View view, EventMessage eventMessage, JSONObject paramsJson);

    public void onAfterVerify(View view, EventMessage eventMessage, JSONObject paramsJson, boolean verifyResult);

    public void requestIn(String message);

    /**
     * Progress callback for a running request, carrying the total size and the request id and URL
     * that identify it.
     */
    public void onRequestInProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url);
    
    public void onRequestError(BaseRequestMsg requestMsg, String url,  int id, Object errorCode, String errorMsg);
    
    public void requestFault(Object errorData, String message);

    public void requestSucceed(Object data);
    
    public void notData(String message);

    public void networkWeak(String message);

    public void networkClose(String message);
    
    /**
     * Same parameters as the platform permission result callback, forwarded by the host.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
