/*
 * Receives messages through UmengNotifyClickActivity's onMessage, shows a fixed layout, and
 * forwards the intent and its "body" extra to the listener held by the UmengPushUtil singleton.
 */
package com.pelroria.umengpushlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelroria.umengpushlibrary.R;
import com.pelroria.umengpushlibrary.inter.IPushListener;
import com.pelroria.umengpushlibrary.utils.UmengPushUtil;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * 描述: 推送跳转后的页面<br>
 */
public class LibraryPushNotifyActivity extends UmengNotifyClickActivity {

    private static String TAG = LibraryPushNotifyActivity.class.getName();

    private UmengPushUtil umengPushUtil;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_library_push);
        // Taken from the singleton rather than built here, so the listener is whatever the last
        // init call left in place.
        umengPushUtil = UmengPushUtil.getInstance();
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // Null when the intent has no "body" extra; it is still forwarded.
        String body = intent.getStringExtra("body");
        IPushListener pushListener = umengPushUtil.getPushListener();
        // With no listener set, the message is dropped after the base class handles it.
        if(null != pushListener){
            pushListener.pushNotifyMessage(this,intent,body);
        }
    }
}
