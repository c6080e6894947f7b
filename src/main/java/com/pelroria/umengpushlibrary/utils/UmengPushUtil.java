/*
 * Process-wide singleton that sets up Umeng push and the vendor channel registrars from a
 * properties file in assets, then passes SDK results to a single IPushListener. init stores the
 * application and listener, reads three meta-data key names from string resources, loads the
 * config, then registers channels and the push agent. The config is loaded only while it is still
 * null, so a later init skips loading but runs registration again. The tag and alias methods rely
 * on the application stored by init, and their results come back later through the listener. The
 * device token stays null until registration succeeds.
 */
package com.pelroria.umengpushlibrary.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pelroria.umengpushlibrary.R;
import com.pelroria.umengpushlibrary.entity.UmengPushConfigInfo;
import com.pelroria.umengpushlibrary.inter.IPushListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 描述: 友盟推送工具类<br>
 */
public class UmengPushUtil {
    private static final String TAG = UmengPushUtil.class.getName();

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile UmengPushUtil instance;

    /**
     * Set by init, then replaced by the listener named in the properties file if that one is
     * created; it is read at every callback, and null means results are only logged or dropped.
     */
    private IPushListener pushListener;
    private Application application;
    private UmengPushConfigInfo umengPushConfigInfo;
    /**
     * Names of manifest meta-data keys, read from string resources in init before the config load
     * looks them up.
     */
    private String vivoAppIdKey;
    private String vivoAppKeyKey;
    private String huaWeiAppIdKey;

    /**
     * Values come from manifest meta-data, not the properties file, and only decide whether
     * HuaWeiRegister and VivoRegister are called.
     */
    private String vivoAppId;
    private String vivoAppKey;
    private String huaWeiAppId;

    /**
     * Stored by the registration success callback; stays null if registration fails or never runs.
     */
    private String deviceToken;

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static UmengPushUtil getInstance() {
        if (null == instance) {
            synchronized (UmengPushUtil.class) {
                if (null == instance) {
                    instance = new UmengPushUtil();
                }
            }
        }
        return instance;
    }

    private UmengPushUtil() {
    }

    /**
     * The listener starts as null and is set only if the properties file names a class that can be
     * created.
     */
    public void init(Application application) {
        init(application, null);
    }

    /**
     * Order matters: the key names must be read before initUmengPushConfigInfo uses them, and the
     * config must exist before registerUmengPush, which returns early without it. Each call
     * replaces the listener, even with null, and the properties-file listener is only created on
     * the first successful load.
     */
    public void init(Application application, IPushListener pushListener) {
        this.application = application;
        this.pushListener = pushListener;
        vivoAppIdKey = application.getString(R.string.PUSH_LIBRARY_VIVO_PUSH_APPID_KEY);
        vivoAppKeyKey = application.getString(R.string.PUSH_LIBRARY_VIVO_PUSH_APPKEY_KEY);
        huaWeiAppIdKey = application.getString(R.string.PUSH_LIBRARY_HUAWEI_PUSH_APPID_KEY);
        //1.友盟推送，以及渠道推送设置
        initUmengPushConfigInfo();

        //2.友盟推送注册
        registerUmengPush();
    }

    /**
     * 描述:初始化友盟推送配置文件信息
     *
     * @return void
     */
    private void initUmengPushConfigInfo() {
        // Loads at most once; a load that fails before the config object is built leaves it null,
        // so the next init tries again.
        if (null != umengPushConfigInfo) {
            return;
        }
        try {
            // metaData is only filled in when GET_META_DATA is requested.
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // Without any meta-data, config stays null and registration is skipped.
            if (bundle == null) {
                return;
            }
            // The meta-data key is itself a string resource, and its value is a path inside assets
            // passed to AssetManager.open.
            String path = bundle.getString(application.getString(R.string.UMENG_PUSH_CONFIG_FILE_PATH));
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "请配置友盟推送配置信息文件地址!");
                return;
            }
            // A missing asset throws IOException, which the outer catch logs, leaving config null.
            InputStreamReader isr = new InputStreamReader(application.getResources().getAssets().open(path));
            Properties prop = new Properties();
            // The finally closes the reader even when load throws.
            try {
                prop.load(isr);
            } finally {
                isr.close();
            }

            // A missing property becomes null, which registerUmengPush treats as empty, so that
            // channel is skipped.
            umengPushConfigInfo = new UmengPushConfigInfo();
            umengPushConfigInfo.setUmengAppKey(prop.getProperty("umengAppKey"));
            umengPushConfigInfo.setUmengPushSecret(prop.getProperty("umengPushSecret"));
            umengPushConfigInfo.setUmengPushChannel(prop.getProperty("umengPushChannel"));
            umengPushConfigInfo.setXiaoMiPushId(prop.getProperty("xiaoMiPushId"));
            umengPushConfigInfo.setXiaoMiPushKey(prop.getProperty("xiaoMiPushKey"));
            umengPushConfigInfo.setMeizuAppId(prop.getProperty("meizuAppId"));
            umengPushConfigInfo.setMeizuAppKey(prop.getProperty("meizuAppKey"));
            umengPushConfigInfo.setOppoAppKey(prop.getProperty("oppoAppKey"));
            umengPushConfigInfo.setOppoAppSecret(prop.getProperty("oppoAppSecret"));

            // A separate try, so a bad class name, a missing no-argument constructor or a class
            // that does not implement IPushListener is only logged and keeps the listener from
            // init, without stopping the load.
            try {
                String pushListenerClassName = prop.getProperty("pushListenerClassName");
                if(!TextUtils.isEmpty(pushListenerClassName)){
                    // This replaces the listener passed to init.
                    pushListener = (IPushListener) Class.forName(pushListenerClassName).newInstance();
                    umengPushConfigInfo.setPushListenerClassName(pushListenerClassName);
                }
            } catch (Exception e) {
                Log.e(TAG, "初始化推送监听类失败:" + e.getMessage());
            }

            // A numeric manifest value is stored as a number, so getString returns null for it and
            // the matching registrar is skipped.
            vivoAppId = bundle.getString(vivoAppIdKey);
            vivoAppKey = bundle.getString(vivoAppKeyKey);
            huaWeiAppId = bundle.getString(huaWeiAppIdKey);

            // Called before any registration, so the listener gets the config first; if it throws,
            // the outer catch logs it and the config stays set.
            if (null != pushListener) {
                pushListener.init(umengPushConfigInfo, this);
            }
        } catch (Exception e) {
            Log.e(TAG, "init报错了:" + e.getMessage());
        }
    }

    /**
     * 友盟推送注册
     */
    protected void registerUmengPush() {
        // With no config, nothing is registered and the listener gets no callback.
        if(null == umengPushConfigInfo){
            return;
        }
        //小米通道
        String xiaoMiPushId = umengPushConfigInfo.getXiaoMiPushId();
        String xiaoMiPushKey = umengPushConfigInfo.getXiaoMiPushKey();
        // Each vendor channel is registered only when all of its credentials are non-empty, and a
        // null value counts as empty.
        if (!TextUtils.isEmpty(xiaoMiPushId) && !TextUtils.isEmpty(xiaoMiPushKey)) {
            MiPushRegistar.register(application, xiaoMiPushId, xiaoMiPushKey);
        }
        //华为通道
        if (!TextUtils.isEmpty(huaWeiAppId)) {
            // Only the meta-data app id decides this call; the registrar is given just the
            // application.
            HuaWeiRegister.register(application);
        }
        //魅族通道
        String meizuAppId = umengPushConfigInfo.getMeizuAppId();
        String meizuAppKey = umengPushConfigInfo.getMeizuAppKey();
        if (!TextUtils.isEmpty(meizuAppId) && !TextUtils.isEmpty(meizuAppKey)) {
            MeizuRegister.register(application, meizuAppId, meizuAppKey);
        }
        //oppo通道
        String oppoAppKey = umengPushConfigInfo.getOppoAppKey();
        String oppoAppSecret = umengPushConfigInfo.getOppoAppSecret();
        if (!TextUtils.isEmpty(oppoAppKey) && !TextUtils.isEmpty(oppoAppSecret)) {
            OppoRegister.register(application, oppoAppKey, oppoAppSecret);
        }

        //vivo通道
        if (!TextUtils.isEmpty(vivoAppId) && !TextUtils.isEmpty(vivoAppKey)) {
            // As with HuaWeiRegister, the meta-data values only decide the call; they are not
            // passed in.
            VivoRegister.register(application);
        }

        String umengAppKey = umengPushConfigInfo.getUmengAppKey();
        String umengPushSecret = umengPushConfigInfo.getUmengPushSecret();
        if (!TextUtils.isEmpty(umengAppKey) && !TextUtils.isEmpty(umengPushSecret)) {
            // Only the key and secret are required; the channel may be null and is passed through
            // as it is.
            UMConfigure.init(application, umengAppKey, umengPushConfigInfo.getUmengPushChannel(), UMConfigure.DEVICE_TYPE_PHONE, umengPushSecret);
            PushAgent mPushAgent = PushAgent.getInstance(application);
            //注册推送服务
            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String token) {
                    // The token is cached so getDeviceToken can return it later.
                    Log.i(TAG, "注册成功：deviceToken：-------->  " + token);
                    deviceToken = token;
                    if (null != pushListener) {
                        pushListener.registerSuccess(token);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorDesc) {
                    // The failure is always logged and is passed to the listener only if one
                    // exists.
                    Log.e(TAG, "注册失败：-------->  " + "errorCode:" + errorCode + ",errorDesc:" + errorDesc);
                    if (null != pushListener) {
                        pushListener.registerFailure(errorCode, errorDesc);
                    }
                }
            });

            // Only dealWithCustomAction is overridden, so other click types keep the base
            // handler's behaviour.
            mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                @Override
                public void dealWithCustomAction(Context context, UMessage uMessage) {
                    if (null != pushListener) {
                        pushListener.dealWithCustomAction(context, uMessage);
                    }

                }
            });

            // Fires once the setup calls return, not when registration completes; success or
            // failure is reported separately.
            if (null != pushListener) {
                pushListener.initSettingsSuccess();
            }

        } else {
            // Without a key and secret, neither the agent nor the listener is set up, and
            // initSettingsSuccess is not called.
            Log.e(TAG, "请配置友盟推送信息");
        }


    }

    /**
     * 添加标签
     *
     * @param tags 要添加的标签
     * @return 推送工具类，便于链式调用
     */
    public UmengPushUtil addTags(String... tags) {
        // Returns at once for chaining; the SDK result arrives later through onAddTagsMessage.
        PushAgent mPushAgent = PushAgent.getInstance(application);
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                if (null != pushListener) {
                    pushListener.onAddTagsMessage(isSuccess, result);
                }
            }
        }, tags);
        return this;
    }

    /**
     * 删除标签
     *
     * @param tags 要删除的标签
     * @return 推送工具类，便于链式调用
     */
    public UmengPushUtil deleteTags(String... tags) {
        // Returns at once; the result arrives later through onDeleteTagsMessage.
        PushAgent mPushAgent = PushAgent.getInstance(application);
        mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                if (null != pushListener) {
                    pushListener.onDeleteTagsMessage(isSuccess, result);
                }
            }
        }, tags);
        return this;
    }

    /**
     * 获取标签
     *
     * @return 推送工具类，便于链式调用
     */
    public UmengPushUtil getTags() {
        // The tag list is not returned here; it arrives through onGetTagsMessage.
        PushAgent mPushAgent = PushAgent.getInstance(application);
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> tags) {
                if (null != pushListener) {
                    pushListener.onGetTagsMessage(isSuccess, tags);
                }
            }
        });
        return this;
    }

    /**
     * 添加别名
     *
     * @param aliasType 要添加的别名的类型
     * @param alias     要添加的别名
     * @return 推送工具类，便于链式调用
     */
    public UmengPushUtil addAlias(final String aliasType, String... alias) {
        // A null or empty alias array does nothing. Otherwise there is one SDK call and one
        // callback per alias; for example, addAlias("t", "a", "b") leads to two onAddAliasMessage
        // calls, one for "a" and one for "b".
        if (null != alias && alias.length > 0) {
            PushAgent mPushAgent = PushAgent.getInstance(application);
            // alias2 is final so the anonymous callback can capture the alias it reports.
            for (final String alias2 : alias) {
                mPushAgent.addAlias(alias2, aliasType, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (null != pushListener) {
                            pushListener.onAddAliasMessage(isSuccess, message, alias2, aliasType);
                        }
                    }
                });
            }
        }
        return this;
    }

    /**
     * 设置别名
     *
     * @param aliasType 要设置的别名的类型
     * @param alias     要设置的别名
     * @return 推送工具类，便于链式调用
     */
    public UmengPushUtil setAlias(final String aliasType, String... alias) {
        // Same per-alias pattern as addAlias, with results reported through onSetAliasMessage.
        if (null != alias && alias.length > 0) {
            PushAgent mPushAgent = PushAgent.getInstance(application);
            for (final String alias2 : alias) {
                mPushAgent.setAlias(alias2, aliasType, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (null != pushListener) {
                            pushListener.onSetAliasMessage(isSuccess, message, alias2, aliasType);
                        }
                    }
                });
            }
        }
        return this;
    }

    /**
     * 删除别名
     *
     * @param aliasType 要删除别名的类型
     * @param alias     要删除别名
     * @return 推送工具类，便于链式调用
     */
    public UmengPushUtil deleteAlias(final String aliasType, String... alias) {
        // Same per-alias pattern as addAlias, with results reported through onDeleteAliasMessage.
        if (null != alias && alias.length > 0) {
            PushAgent mPushAgent = PushAgent.getInstance(application);
            for (final String alias2 : alias) {
                mPushAgent.deleteAlias(alias2, aliasType, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (null != pushListener) {
                            pushListener.onDeleteAliasMessage(isSuccess, message, alias2, aliasType);
                        }
                    }
                });
            }
        }
        return this;
    }

    /**
     * 获取友盟推送的deviceToken
     *
     * @return 友盟App推送的devieToken
     */
    public String getDeviceToken() {
        // Null until the register success callback has run.
        return deviceToken;
    }

    /**
     * 获取友盟App推送的初始化监听器
     *
     * @return 友盟App推送的初始化监听器
     */
    public IPushListener getPushListener() {
        // May be null, or it may be the listener created from the properties file rather than the
        // one passed to init.
        return pushListener;
    }

    /**
     * 获取Application
     *
     * @return 全局的{@link Application}
     */
    public Application getApplication() {
        // Null until init has been called.
        return application;
    }
}
