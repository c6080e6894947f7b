/*
 * Callback contract through which UmengPushUtil reports push events to the host app. UmengPushUtil
 * calls init after loading its config and before registering, then registerSuccess or
 * registerFailure, initSettingsSuccess, and the tag and alias methods as SDK results arrive;
 * LibraryPushNotifyActivity calls pushNotifyMessage. An implementation named in the properties
 * file is created by reflection, so it needs a public no-argument constructor.
 */
package com.pelroria.umengpushlibrary.inter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelroria.umengpushlibrary.entity.UmengPushConfigInfo;
import com.pelroria.umengpushlibrary.utils.UmengPushUtil;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;

import java.util.List;

/**
 * 描述:友盟推送的监听接口 <br>
 */
public interface IPushListener {

    /**
     * The util passed in is the singleton, so an implementation can keep it and call the tag and
     * alias methods later.
     */
    public void init(UmengPushConfigInfo umengPushConfigInfo, UmengPushUtil umengPushUtil);

    public void registerSuccess(String deviceToken);

    public void registerFailure(String errorCode, String errorDesc);

    public void onAddTagsMessage(boolean isSuccess, ITagManager.Result result);

    public void onDeleteTagsMessage(boolean isSuccess, ITagManager.Result result);

    public void onGetTagsMessage(boolean isSuccess, List<String> tags);

    /**
     * The three alias callbacks run once for each alias passed to the matching UmengPushUtil
     * method and carry that alias and its type, so results can be matched to requests.
     */
    public void onAddAliasMessage(boolean isSuccess, String message, String alias, String aliasType);

    public void onSetAliasMessage(boolean isSuccess, String message, String alias, String aliasType);

    public void onDeleteAliasMessage(boolean isSuccess, String message, String alias, String aliasType);

    public void dealWithCustomAction(Context context, UMessage uMessage);

    public void pushNotifyMessage(Activity activity, Intent intent, String body);

    public void initSettingsSuccess();

}
