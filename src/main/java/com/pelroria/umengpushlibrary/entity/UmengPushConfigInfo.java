/*
 * Holds, as plain strings, the Umeng app key, push secret and channel, the Xiaomi, Meizu and OPPO
 * vendor credentials, and the name of a push listener class. Each value is read and written only
 * through its own getter and setter pair, and no field has a default, so any value never set reads
 * back as null.
 */
package com.pelroria.umengpushlibrary.entity;

import java.io.Serializable;

/**
 * Serializable needs no custom handling here because every field is a String, which is itself
 * serializable.
 */
public class UmengPushConfigInfo implements Serializable {

    private String umengAppKey;
    private String umengPushSecret;
    private String umengPushChannel;
    private String xiaoMiPushId;
    private String xiaoMiPushKey;
    private String meizuAppId;
    private String meizuAppKey;
    private String oppoAppKey;
    private String oppoAppSecret;
    /**
     * Kept as a class name string rather than a listener object, so the holder stays serializable.
     */
    private String pushListenerClassName;

    public String getUmengAppKey() {
        return umengAppKey;
    }

    /**
     * No setter checks its argument, so null or empty strings are stored exactly as given.
     */
    public void setUmengAppKey(String umengAppKey) {
        this.umengAppKey = umengAppKey;
    }

    public String getUmengPushSecret() {
        return umengPushSecret;
    }

    public void setUmengPushSecret(String umengPushSecret) {
        this.umengPushSecret = umengPushSecret;
    }

    public String getUmengPushChannel() {
        return umengPushChannel;
    }

    public void setUmengPushChannel(String umengPushChannel) {
        this.umengPushChannel = umengPushChannel;
    }

    public String getXiaoMiPushId() {
        return xiaoMiPushId;
    }

    public void setXiaoMiPushId(String xiaoMiPushId) {
        this.xiaoMiPushId = xiaoMiPushId;
    }

    public String getXiaoMiPushKey() {
        return xiaoMiPushKey;
    }

    public void setXiaoMiPushKey(String xiaoMiPushKey) {
        this.xiaoMiPushKey = xiaoMiPushKey;
    }

    public String getMeizuAppId() {
        return meizuAppId;
    }

    public void setMeizuAppId(String meizuAppId) {
        this.meizuAppId = meizuAppId;
    }

    public String getMeizuAppKey() {
        return meizuAppKey;
    }

    public void setMeizuAppKey(String meizuAppKey) {
        this.meizuAppKey = meizuAppKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public void setOppoAppSecret(String oppoAppSecret) {
        this.oppoAppSecret = oppoAppSecret;
    }

    public String getPushListenerClassName() {
        return pushListenerClassName;
    }

    public void setPushListenerClassName(String pushListenerClassName) {
        this.pushListenerClassName = pushListenerClassName;
    }
}
