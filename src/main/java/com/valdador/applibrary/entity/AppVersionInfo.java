/*
 * Plain data holder for the answer to a version check: the update link, the force flag, and the
 * title and description to show. Each field has a getter and setter named after its snake_case
 * field.
 */
package com.valdador.applibrary.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * Latest app version offered by the server's version check. is_force 1 means the update cannot
 * be dismissed.
 */
public class AppVersionInfo extends BaseObj {

    private String update_url;
    /**
     * Unset, this stays 0, so the update counts as not forced.
     */
    private int is_force;
    private String update_title;
    private String update_desc;

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }
}
