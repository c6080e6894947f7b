/*
 * Gives IPushListener a base whose callbacks all do nothing, so a subclass overrides only the
 * events it handles. init is the one method with behaviour: it caches the Application obtained
 * from the UmengPushUtil passed in, and subclasses then use it through the protected field.
 */
package com.pelroria.umengpushlibrary.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pelroria.umengpushlibrary.entity.UmengPushConfigInfo;
import com.pelroria.umengpushlibrary.inter.IPushListener;
import com.pelroria.umengpushlibrary.utils.UmengPushUtil;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;

import java.util.List;

public abstract class AbstractPushListener implements IPushListener {

    /**
     * Stays null until init has run, so subclasses must not read it earlier.
     */
    protected Application application;

    @Override
    public void init(UmengPushConfigInfo umengPushConfigInfo, UmengPushUtil umengPushUtil) {
       // The config argument is not used here; a subclass that overrides init to read it should
       // call super so that application is still set.
       this.application = umengPushUtil.getApplication();
    }

    /**
     * Like every callback below, this body is empty, so an event a subclass does not override is
     * dropped silently.
     */
    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {

    }

    @Override
    public void initSettingsSuccess() {

    }

    @Override
    public void registerSuccess(String deviceToken) {

    }

    @Override
    public void registerFailure(String errorCode, String errorDesc) {

    }

    @Override
    public void pushNotifyMessage(Activity activity, Intent intent, String body) {

    }

    @Override
    public void onAddTagsMessage(boolean isSuccess, ITagManager.Result result) {

    }

    @Override
    public void onDeleteTagsMessage(boolean isSuccess, ITagManager.Result result) {

    }

    @Override
    public void onGetTagsMessage(boolean isSuccess, List<String> tags) {

    }

    @Override
    public void onAddAliasMessage(boolean isSuccess, String message, String alias, String aliasType) {

    }

    @Override
    public void onDeleteAliasMessage(boolean isSuccess, String message, String alias, String aliasType) {

    }

    @Override
    public void onSetAliasMessage(boolean isSuccess, String message, String alias, String aliasType) {

    }
}
