package com.pelroria.commonlibrary.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Sends and receives the app's in-process broadcasts. getInstance answers a new object on every
 * call: each one holds its own receiver and its own extras, which are cleared after each send.
 */
public class BroadCastUtils {

    /**
     * Told of every broadcast whose action was registered.
     */
    public interface OnBroadcastReceiver {
        void onReceive(Context context, Intent intent, String action);
    }

    private Context mContext;
    private Intent mIntent = new Intent();
    private BroadcastReceiver mReceiver;
    private OnBroadcastReceiver mOnBroadcastReceiver;

    private BroadCastUtils(Context context) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static BroadCastUtils getInstance(Context context) {
        return new BroadCastUtils(context);
    }

    public BroadCastUtils setOnBroadcastReceiver(OnBroadcastReceiver onBroadcastReceiver) {
        this.mOnBroadcastReceiver = onBroadcastReceiver;
        return this;
    }

    /**
     * Listens for the given actions, replacing an earlier registration of this object.
     */
    public BroadCastUtils register(String... actions) {
        unregisterReceiver();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            if (action != null) {
                filter.addAction(action);
            }
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mOnBroadcastReceiver != null) {
                    mOnBroadcastReceiver.onReceive(context, intent, intent.getAction());
                }
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
        return this;
    }

    /**
     * Does nothing when nothing is registered.
     */
    public void unregisterReceiver() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Every entry of params becomes an extra of the next broadcast; null adds nothing.
     */
    public BroadCastUtils putIntent(JSONObject params) {
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                putIntent(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public BroadCastUtils putIntent(String key, Object value) {
        ActivityUtils.putExtra(Intent.class, mIntent, key, value);
        return this;
    }

    /**
     * Sends the collected extras under action, then starts a fresh set of extras.
     */
    public void sendBroadCast(String action) {
        Intent intent = mIntent;
        mIntent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
