package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's UmengNotificationClickHandler: the app overrides
 * dealWithCustomAction. No notification arrives here, so the stand-in never calls it.
 */
public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage uMessage) {
    }
}
