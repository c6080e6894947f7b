/*
 * Holds the settings that describe one screen: title-bar texts, icons, colors and visibility
 * flags, background, layouts, loading and error texts, click events, a request description and
 * broadcast actions. Many values arrive as raw text or resource names, and initData turns them in
 * place into resolved strings and Android resource ids through the given StringHelper, IdHelper
 * and LayoutHelper. initData also hands the same helpers to the nested RequestMsg, event messages
 * and click events. The initAllParams family later passes an Intent down to those nested objects,
 * and getBaseRequestMsg picks one request variant out of the RequestMsg. Id getters filled from
 * names only hold resolved ids after initData has run, unless a caller set the ids directly.
 */
package com.pelroria.commonlibrary.entity.engine.model.base;

import android.content.Intent;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.event.BaseEventMessage;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

/**
 * 界面元素信息
 */
public class BaseModelMsg extends BaseObj {

    //透明度
    private Integer alpha;
    //标题
    private String modelTitle;
    //右边文字
    private String rightText;
    //右边图片
    private Integer rightIcon;
    /**
     * Resource name that initData resolves into rightIcon, looking in mipmap first and falling
     * back to drawable.
     */
    private String rightIconName;
    //左边文字
    private String leftText;
    //左边图片
    private Integer leftIcon;
    /**
     * Resource name that initData resolves into leftIcon, with the same mipmap-then-drawable
     * lookup as the right icon.
     */
    private String leftIconName;
    //标题栏背景颜色ID
    private Integer titleBarColorId;
    //标题栏背景颜色名称
    private String titleBarColorName;
    //标题栏文字颜色ID
    private Integer titleBarTextColorId;
    //标题栏文字颜色名称
    private String titleBarTextColorName;
    //标题栏左侧按钮背景图片ID
    private Integer leftBgDrawableId;
    //标题栏左侧按钮背景图片名称
    private String leftBgDrawableName;
    //标题栏右侧按钮背景图片ID
    private Integer rightBgDrawableId;
    //标题栏右侧按钮背景图片名称
    private String rightBgDrawableName;
    //是否显示标题栏
    private boolean isShowTitleBar = true;
    //是否显示左侧布局且可以点击
    private boolean isShowLeftLayout = true;
    //是否显示中间标题
    private boolean isShowCenterLayout = true;
    //是否显示右侧侧布局且可以点击
    private boolean isShowRightLayout = true;
    //最左边点击事件
    private BaseEventMessage leftClickEvent;
    //最右边点击事件
    private BaseEventMessage rightClickEvent;
    //加载文字
    private String loadingMessage;
    //没有数据的文字
    private String notDataMessage;
    //加载失败的文字
    private String loadFailedMessage;
    //没有网络的文字
    private String notNetWorkMessage;
    //扩展的类名
    private String extendName;
    //扩展的类
    private Class extendClass;
    //背景图片ID
    private Integer backgroundId;
    //背景图片名称
    private String backgroundName;
    //背景颜色ID
    private Integer backgroundColorId;
    //背景颜色名称
    private String backgroundColorName;
    //事件消息
    private List<EventMessage> eventMeessages;
    //是否执行标志
    private boolean isExecute = true;
    //是否全屏
    private boolean isFullscreen = false;
    //是否显示重新加载视图
    private boolean isShowReloadView = true;
    //是否显示错误的Toast
    private boolean isShowErrorToast = true;
    //全屏的时候是否显示状态栏
    private boolean isFullScreenShowStatusBar = false;
    //是否支持开启导航变色
    private boolean isNaviBarTintEnabled = true;
    //支持开启状态栏变色
    private boolean isStatusBarTintEnabled = true;
    //开启沉浸式
    private boolean isUseStickyNavigation = false;

    private List<String> paramNames;
    //请求体封装
    private RequestMsg requestMsg;
    //Header布局
    private Integer headerLayoutId;
    /**
     * Layout name that initData turns into headerLayoutId. The id is overwritten on every initData
     * call even when this name is empty, so an id set through setHeaderLayoutId beforehand is
     * replaced by whatever LayoutHelper returns for this name.
     */
    private String headerLayoutName;
    //底部布局
    private Integer bottomLayoutId;
    /**
     * Layout name that initData turns into bottomLayoutId, overwritten unconditionally in the same
     * way as the header layout id.
     */
    private String bottomLayoutName;
    //广播监听Action的集合
    private String[] broadCastActions;

    /**
     * Resolves every text and resource name in place, then gives three loading texts a default.
     * Running it twice feeds already-resolved text back through getStringText and looks ids up
     * again, so it is meant to run once after the fields are filled and before the id getters are
     * read.
     */
    public void initData(StringHelper stringHelper, IdHelper idHelper, LayoutHelper layoutHelper) {
        // The three title-bar texts go through getStringText even when they are null, so whatever
        // that helper returns for null ends up in the field.
        leftText = stringHelper.getStringText(leftText);
        rightText = stringHelper.getStringText(rightText);
        modelTitle = stringHelper.getStringText(modelTitle);
        // The nested request resolves its own strings and ids. It gets no LayoutHelper, unlike the
        // event messages below.
        if(requestMsg != null){
            requestMsg.initData(stringHelper, idHelper);
        }
        // If the class fails to load, the failure is logged, extendClass keeps its previous value,
        // and the steps after this block still run.
        try {
            // The class is only looked up when a name is given. With no name, extendClass keeps
            // any value set through setExtendClass.
            if (EmptyUtils.isNotEmpty(extendName)) {
                extendName = stringHelper.getStringText(extendName);
                // Class.forName needs a fully qualified class name, so the resolved text must be
                // one, for example a package-qualified activity class.
                extendClass = Class.forName(extendName);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        // Both layout ids are assigned whatever LayoutHelper returns, with no empty-name guard,
        // unlike the color and drawable lookups that follow.
        headerLayoutId = layoutHelper.getLayoutId(headerLayoutName);
        bottomLayoutId = layoutHelper.getLayoutId(bottomLayoutName);
        // Each event message resolves its own data. The helpers are passed as string, id, layout
        // here, but as string, layout, id to the click events further down, so keep the order
        // matching each callee's signature.
        if (EmptyUtils.isNotEmpty(eventMeessages)) {
            for (EventMessage eventMessage : eventMeessages) {
                eventMessage.initData(stringHelper, idHelper, layoutHelper);
            }
        }
        // Color and drawable ids are only looked up when the matching name is set. An id given
        // directly through a setter therefore survives initData when its name is empty.
        if(EmptyUtils.isNotEmpty(getTitleBarColorName())){
            titleBarColorId = idHelper.getIdByName(getTitleBarColorName(), IdHelper.ResType.color);
        }
        if(EmptyUtils.isNotEmpty(getTitleBarTextColorName())){
            titleBarTextColorId = idHelper.getIdByName(getTitleBarTextColorName(), IdHelper.ResType.color);
        }
        if (EmptyUtils.isNotEmpty(getLeftBgDrawableName())) {
            leftBgDrawableId = idHelper.getIdByName(getLeftBgDrawableName(), IdHelper.ResType.drawable);
        }
        if (EmptyUtils.isNotEmpty(getRightBgDrawableName())) {
            rightBgDrawableId = idHelper.getIdByName(getRightBgDrawableName(), IdHelper.ResType.drawable);
        }
        if (EmptyUtils.isNotEmpty(leftClickEvent)) {
            // The left click event resolves its own texts and ids with the same helpers, and the
            // right click event below does the same.
            leftClickEvent.initData(stringHelper, layoutHelper, idHelper);
        }
        if (EmptyUtils.isNotEmpty(rightClickEvent)) {
            rightClickEvent.initData(stringHelper, layoutHelper, idHelper);
        }
        // The background is looked up as a drawable first and then as a mipmap when EmptyUtils
        // reports the drawable result empty. For example, a name that only exists among mipmaps
        // still resolves on the second lookup.
        if (EmptyUtils.isNotEmpty(getBackgroundName())) {
            backgroundId = idHelper.getIdByName(getBackgroundName(), IdHelper.ResType.drawable);
            if (EmptyUtils.isEmpty(backgroundId)) {
                backgroundId = idHelper.getIdByName(getBackgroundName(), IdHelper.ResType.mipmap);
            }
        }
        if (EmptyUtils.isNotEmpty(getBackgroundColorName())) {
            backgroundColorId = idHelper.getIdByName(getBackgroundColorName(), IdHelper.ResType.color);
        }
        // Icons use the opposite order to the background, mipmap first and then drawable. A name
        // that exists in both folders therefore gives the mipmap id for an icon but the drawable
        // id for a background.
        if (EmptyUtils.isNotEmpty(getRightIconName())) {
            setRightIcon(idHelper.getIdByName(getRightIconName(), IdHelper.ResType.mipmap));
            if (EmptyUtils.isEmpty(getRightIcon())) {
                setRightIcon(idHelper.getIdByName(getRightIconName(), IdHelper.ResType.drawable));
            }
        }
        if (EmptyUtils.isNotEmpty(getLeftIconName())) {
            setLeftIcon(idHelper.getIdByName(getLeftIconName(), IdHelper.ResType.mipmap));
            if (EmptyUtils.isEmpty(getLeftIcon())) {
                setLeftIcon(idHelper.getIdByName(getLeftIconName(), IdHelper.ResType.drawable));
            }
        }
        // Each action is replaced inside the same array. The array reference given to
        // setBroadCastActions therefore sees the resolved actions too.
        if (EmptyUtils.isNotEmpty(broadCastActions)) {
            for (int i = 0; i < broadCastActions.length; i++) {
                String action = broadCastActions[i];
                action = stringHelper.getStringText(action);
                broadCastActions[i] = action;
            }
        }
        // All four messages are resolved first, so a configured message name or text wins over the
        // defaults below.
        loadingMessage = stringHelper.getStringText(loadingMessage);
        notDataMessage = stringHelper.getStringText(notDataMessage);
        loadFailedMessage = stringHelper.getStringText(loadFailedMessage);
        notNetWorkMessage = stringHelper.getStringText(notNetWorkMessage);
        // Only the loading, no-data and no-network texts get a fallback from the library's own
        // string resources. loadFailedMessage keeps whatever getStringText returned.
        if (EmptyUtils.isEmpty(loadingMessage)) {
            loadingMessage = stringHelper.getString(R.string.loading);
        }
        if (EmptyUtils.isEmpty(notDataMessage)) {
            notDataMessage = stringHelper.getString(R.string.not_data_message);
        }
        if (EmptyUtils.isEmpty(notNetWorkMessage)) {
            notNetWorkMessage = stringHelper.getString(R.string.net_work_erro);
        }
    }

    public Integer getAlpha() {
        return alpha;
    }

    public void setAlpha(Integer alpha) {
        this.alpha = alpha;
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public void setModelTitle(String modelTitle) {
        this.modelTitle = modelTitle;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    /**
     * Holds the id resolved from rightIconName by initData, or a value set directly through
     * setRightIcon.
     */
    public Integer getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(Integer rightIcon) {
        this.rightIcon = rightIcon;
    }

    public String getRightIconName() {
        return rightIconName;
    }

    public void setRightIconName(String rightIconName) {
        this.rightIconName = rightIconName;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public Integer getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(Integer leftIcon) {
        this.leftIcon = leftIcon;
    }

    public String getLeftIconName() {
        return leftIconName;
    }

    public void setLeftIconName(String leftIconName) {
        this.leftIconName = leftIconName;
    }

    public Integer getTitleBarColorId() {
        return titleBarColorId;
    }

    public void setTitleBarColorId(Integer titleBarColorId) {
        this.titleBarColorId = titleBarColorId;
    }

    public String getTitleBarColorName() {
        return titleBarColorName;
    }

    public void setTitleBarColorName(String titleBarColorName) {
        this.titleBarColorName = titleBarColorName;
    }

    public Integer getTitleBarTextColorId() {
        return titleBarTextColorId;
    }

    public void setTitleBarTextColorId(Integer titleBarTextColorId) {
        this.titleBarTextColorId = titleBarTextColorId;
    }

    public String getTitleBarTextColorName() {
        return titleBarTextColorName;
    }

    public void setTitleBarTextColorName(String titleBarTextColorName) {
        this.titleBarTextColorName = titleBarTextColorName;
    }

    public Integer getLeftBgDrawableId() {
        return leftBgDrawableId;
    }

    public void setLeftBgDrawableId(Integer leftBgDrawableId) {
        this.leftBgDrawableId = leftBgDrawableId;
    }

    public String getLeftBgDrawableName() {
        return leftBgDrawableName;
    }

    public void setLeftBgDrawableName(String leftBgDrawableName) {
        this.leftBgDrawableName = leftBgDrawableName;
    }

    public Integer getRightBgDrawableId() {
        return rightBgDrawableId;
    }

    public void setRightBgDrawableId(Integer rightBgDrawableId) {
        this.rightBgDrawableId = rightBgDrawableId;
    }

    public String getRightBgDrawableName() {
        return rightBgDrawableName;
    }

    public void setRightBgDrawableName(String rightBgDrawableName) {
        this.rightBgDrawableName = rightBgDrawableName;
    }

    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    /**
     * The title bar is shown unless this is set to false, and the left, center and right layouts
     * default to shown in the same way.
     */
    public void setIsShowTitleBar(boolean showTitleBar) {
        isShowTitleBar = showTitleBar;
    }

    public boolean isShowLeftLayout() {
        return isShowLeftLayout;
    }

    public void setIsShowLeftLayout(boolean showLeftLayout) {
        isShowLeftLayout = showLeftLayout;
    }

    public boolean isShowCenterLayout() {
        return isShowCenterLayout;
    }

    public void setIsShowCenterLayout(boolean showCenterLayout) {
        isShowCenterLayout = showCenterLayout;
    }

    public boolean isShowRightLayout() {
        return isShowRightLayout;
    }

    public void setIsShowRightLayout(boolean showRightLayout) {
        isShowRightLayout = showRightLayout;
    }

    public BaseEventMessage getLeftClickEvent() {
        return leftClickEvent;
    }

    /**
     * The event is only prepared by initData and initAllParams if it is set before those calls.
     */
    public void setLeftClickEvent(BaseEventMessage leftClickEvent) {
        this.leftClickEvent = leftClickEvent;
    }

    public BaseEventMessage getRightClickEvent() {
        return rightClickEvent;
    }

    public void setRightClickEvent(BaseEventMessage rightClickEvent) {
        this.rightClickEvent = rightClickEvent;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public String getNotDataMessage() {
        return notDataMessage;
    }

    public void setNotDataMessage(String notDataMessage) {
        this.notDataMessage = notDataMessage;
    }

    public String getLoadFailedMessage() {
        return loadFailedMessage;
    }

    public void setLoadFailedMessage(String loadFailedMessage) {
        this.loadFailedMessage = loadFailedMessage;
    }

    public String getNotNetWorkMessage() {
        return notNetWorkMessage;
    }

    public void setNotNetWorkMessage(String notNetWorkMessage) {
        this.notNetWorkMessage = notNetWorkMessage;
    }

    public String getExtendName() {
        return extendName;
    }

    public void setExtendName(String extendName) {
        this.extendName = extendName;
    }

    /**
     * Stays null until initData loads a class from extendName or a caller sets one. A failed load
     * leaves the earlier value.
     */
    public Class getExtendClass() {
        return extendClass;
    }

    public void setExtendClass(Class extendClass) {
        this.extendClass = extendClass;
    }

    public Integer getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(Integer backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getBackgroundName() {
        return backgroundName;
    }

    public void setBackgroundName(String backgroundName) {
        this.backgroundName = backgroundName;
    }

    public Integer getBackgroundColorId() {
        return backgroundColorId;
    }

    public void setBackgroundColorId(Integer backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
    }

    public String getBackgroundColorName() {
        return backgroundColorName;
    }

    public void setBackgroundColorName(String backgroundColorName) {
        this.backgroundColorName = backgroundColorName;
    }

    public List<EventMessage> getEventMeessages() {
        return eventMeessages;
    }

    public void setEventMeessages(List<EventMessage> eventMeessages) {
        this.eventMeessages = eventMeessages;
    }

    /**
     * Defaults to true.
     */
    public boolean isExecute() {
        return isExecute;
    }

    public void setIsExecute(boolean execute) {
        isExecute = execute;
    }

    public boolean isShowReloadView() {
        return isShowReloadView;
    }

    public void setIsShowReloadView(boolean showReloadView) {
        isShowReloadView = showReloadView;
    }

    public boolean isShowErrorToast() {
        return isShowErrorToast;
    }

    public void setIsShowErrorToast(boolean showErrorToast) {
        isShowErrorToast = showErrorToast;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * Defaults to false. isFullScreenShowStatusBar holds the separate choice of showing the status
     * bar while full screen.
     */
    public void setIsFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public boolean isNaviBarTintEnabled() {
        return isNaviBarTintEnabled;
    }

    public void setIsNaviBarTintEnabled(boolean naviBarTintEnabled) {
        isNaviBarTintEnabled = naviBarTintEnabled;
    }

    public boolean isFullScreenShowStatusBar() {
        return isFullScreenShowStatusBar;
    }

    public void setIsFullScreenShowStatusBar(boolean fullScreenShowStatusBar) {
        isFullScreenShowStatusBar = fullScreenShowStatusBar;
    }

    public boolean isStatusBarTintEnabled() {
        return isStatusBarTintEnabled;
    }

    public void setIsStatusBarTintEnabled(boolean statusBarTintEnabled) {
        isStatusBarTintEnabled = statusBarTintEnabled;
    }

    /**
     * Defaults to false, while both tint flags above default to true.
     */
    public boolean isUseStickyNavigation() {
        return isUseStickyNavigation;
    }

    public void setIsUseStickyNavigation(boolean useStickyNavigation) {
        isUseStickyNavigation = useStickyNavigation;
    }

    public List<String> getParamNames() {
        return paramNames;
    }

    public void setParamNames(List<String> paramNames) {
        this.paramNames = paramNames;
    }

    public RequestMsg getRequestMsg() {
        return requestMsg;
    }

    public void setRequestMsg(RequestMsg requestMsg) {
        this.requestMsg = requestMsg;
    }

    public Integer getHeaderLayoutId() {
        return headerLayoutId;
    }

    public void setHeaderLayoutId(Integer headerLayoutId) {
        this.headerLayoutId = headerLayoutId;
    }

    public String getHeaderLayoutName() {
        return headerLayoutName;
    }

    public void setHeaderLayoutName(String headerLayoutName) {
        this.headerLayoutName = headerLayoutName;
    }

    public Integer getBottomLayoutId() {
        return bottomLayoutId;
    }

    public void setBottomLayoutId(Integer bottomLayoutId) {
        this.bottomLayoutId = bottomLayoutId;
    }

    public String getBottomLayoutName() {
        return bottomLayoutName;
    }

    public void setBottomLayoutName(String bottomLayoutName) {
        this.bottomLayoutName = bottomLayoutName;
    }

    /**
     * Returns the live array, which initData rewrites in place.
     */
    public String[] getBroadCastActions() {
        return broadCastActions;
    }

    public void setBroadCastActions(String[] broadCastActions) {
        this.broadCastActions = broadCastActions;
    }

    /**
     * Passes the Intent to the request and to both click events. The narrower methods below only
     * reach requestMsg, so click events get Intent data only through this method.
     */
    public void initAllParams(Intent intent) {
        if (requestMsg != null) {
            requestMsg.initAllParams(intent);
        }
        if(leftClickEvent != null){
            leftClickEvent.initAllParams(intent);
        }
        if(rightClickEvent != null){
            rightClickEvent.initAllParams(intent);
        }
    }

    /**
     * Forwards to the RequestMsg method of the same name and does nothing when no request is set.
     * The three methods after this one follow the same pattern.
     */
    public void initReplaceParam(Intent intent) {
        if(requestMsg != null){
            requestMsg.initReplaceParam(intent);
        }
    }

    public void initRequestParam(Intent intent) {
        if(requestMsg != null){
            requestMsg.initRequestParam(intent);
        }
    }

    public void initRequestHeaders(Intent intent) {
        if(requestMsg != null){
            requestMsg.initRequestHeaders(intent);
        }
    }

    public void initOpertionParams(Intent intent) {
        if(requestMsg != null){
            requestMsg.initOpertionParams(intent);
        }
    }

    /**
     * Returns the first non-null variant in a fixed priority: network, sqlite, file, shared
     * preferences, intent, then custom. For example, with both a network and a sqlite request set,
     * the network one is returned. Returns null when requestMsg is null or every variant is null.
     */
    public BaseRequestMsg getBaseRequestMsg() {
        // The local variable shadows the field and is read through the getter, so an override of
        // getRequestMsg decides which request is inspected.
        RequestMsg requestMsg = getRequestMsg();
        if (requestMsg != null) {
            if (requestMsg.getNetwordRequest() != null) {
                return requestMsg.getNetwordRequest();
            } else if (requestMsg.getSqliteRequest() != null) {
                return requestMsg.getSqliteRequest();
            } else if (requestMsg.getFileRequest() != null) {
                return requestMsg.getFileRequest();
            } else if (requestMsg.getSharedPreRequest() != null) {
                return requestMsg.getSharedPreRequest();
            } else if (requestMsg.getIntentReqMsg() != null) {
                return requestMsg.getIntentReqMsg();
            } else if (requestMsg.getCustomRequest() != null) {
                return requestMsg.getCustomRequest();
            }
        }
        return null;
    }


}
