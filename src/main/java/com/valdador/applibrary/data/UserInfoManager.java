/*
 * Keeps the signed-in user's UserInfo in a lazily created process-wide singleton, caching the
 * object in memory and persisting it into a preferences file as bytes from SerializableUtil,
 * Base64-encoded to text. Writes go through saveUserInfo, which replaces the in-memory copy only
 * after the string is stored. Reads go through getUserInfo, which loads from preferences on first
 * use and then returns the cached object. Token lookup, login checks and category updates all
 * build on getUserInfo, while clearUserInfo drops both copies and restarts the app on the login
 * screen.
 */
package com.valdador.applibrary.data;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.valdador.applibrary.R;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.applibrary.ui.LibraryApplication;
import com.valdador.applibrary.utils.SerializableUtil;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;

/**
 * 用户管理者：负责用户信息的管理
 */

public class UserInfoManager {

    /**
     * 用户信息缓存的key
     */
    private final String USER_INFO_CACHE_KEY = "USER_INFO_CACHE_KEY";

    private static UserInfoManager userInfoManager;
    private LibraryApplication application;
    private SharedPreferencesUtil preferencesUtil;
    private UserInfo userInfo;

    /**
     * Reads the application instance at construction, so the first getInstance call should come
     * once the application object exists.
     */
    private UserInfoManager() {
        application = LibraryApplication.getInstance();
        preferencesUtil = SharedPreferencesUtil.newInstance(application, "USER_INFO_DATA_KEY");
    }

    /**
     * The outer null check skips the lock on later calls, and the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static UserInfoManager getInstance() {
        if (userInfoManager == null) {
            synchronized (UserInfoManager.class) {
                if (userInfoManager == null) {
                    userInfoManager = new UserInfoManager();
                }
            }
        }
        return userInfoManager;
    }

    /**
     * 保存用户信息
     *
     * @param userInfo
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            byte[] userBytes = null;
            try {
                userBytes = SerializableUtil.serialize(userInfo);
                if (userBytes != null) {
                    // Base64 turns the serialized binary into text the preferences store can hold,
                    // and getUserInfo reverses it with Base64.decode.
                    preferencesUtil.put(USER_INFO_CACHE_KEY, new String(Base64.encode(userBytes, Base64.DEFAULT)));
                    // The cache is set only after the write, so a failed serialization keeps the
                    // previous user. Any exception is caught and ignored, and the caller gets no
                    // signal.
                    this.userInfo = userInfo;
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取用户Info
     *
     * @return
     */
    public UserInfo getUserInfo() {
        try {
            // Once a user is cached, preferences are not read again until clearUserInfo resets the
            // field.
            if (userInfo == null) {
                String userInfoStr = (String) preferencesUtil.get(USER_INFO_CACHE_KEY, "");
                if (EmptyUtils.isNotEmpty(userInfoStr)) {
                    // If decoding or deserializing throws, the catch leaves userInfo null, so the
                    // user counts as logged out.
                    userInfo = (UserInfo) SerializableUtil.deseralize(Base64.decode(userInfoStr.getBytes(), Base64.DEFAULT));
                }
            }
        } catch (Exception e) {
        }
        return userInfo;
    }

    public void updateUserClassify(int classifyId, String classifyName) {
        UserInfo userInfo = this.getUserInfo();
        if (userInfo != null) {
            userInfo.setCategory(classifyId);
            userInfo.setCategoryName(classifyName);
            // The object saved here is the cached one, so memory already shows the new category
            // even if persisting fails.
            this.saveUserInfo(userInfo);
        }
    }

    /**
     * 获取用户token
     *
     * @return
     */
    public String getUserToken() {
        UserInfo userInfo = this.getUserInfo();
        if (userInfo != null) {
            return userInfo.getToken();
        }
        return null;
    }

    /**
     * 判断是否登录
     *
     * @return
     */
    public boolean isLogin() {
        // Login here means only that a UserInfo could be loaded; the token inside it is not
        // checked.
        return EmptyUtils.isNotEmpty(this.getUserInfo());
    }

    /**
     * @param context 跳转的Activity
     * @return 是否登录
     */
    public boolean checkLoginGoto(Context context) {
        boolean login = isLogin();
        if (!login) {
            // Opens ModelActivity with the qq_wx_login raw resource id and still returns false, so
            // the caller should stop its own action.
            ActivityUtils.init(context, ModelActivity.class).putIntent("FILENAMEMODEL", R.raw.qq_wx_login).start();
        }
        return login;
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        userInfo = null;
        preferencesUtil.remove(USER_INFO_CACHE_KEY);
        Intent intent = new Intent();
        intent.setClass(LibraryApplication.getInstance(), ModelActivity.class);
        intent.putExtra("FILENAMEMODEL", R.raw.qq_wx_login);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // removes the existing activities so Back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        LibraryApplication.getInstance().startActivity(intent);
    }
}
