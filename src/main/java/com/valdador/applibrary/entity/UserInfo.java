/*
 * Plain bean for the user's id, auth token, nickname, avatar link, and category code and name,
 * with a getter and setter for each field.
 */
package com.valdador.applibrary.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * The signed-in user as the server returns it. It is Java-serialized into the preferences by
 * UserInfoManager, so its serialVersionUID stays fixed.
 */
public class UserInfo extends BaseObj {

    /**
     * Changing this value would make user data that was stored earlier fail to deserialize.
     */
    private static final long serialVersionUID = 20180101L;

    private int uid;
    private String token;
    private String nickname;
    private String headimgurl;
    private int category;
    private String categoryName;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
