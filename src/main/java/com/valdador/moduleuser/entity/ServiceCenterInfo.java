package com.valdador.moduleuser.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * One entry of the user page's service grid (raw user_service_center_data): a label, a mipmap
 * name for its icon, the web page it opens and the analytics event of a tap.
 */
public class ServiceCenterInfo extends BaseObj {

    private String service_name;
    private String service_icon;
    private String service_url;
    private String mob_event;

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_icon() {
        return service_icon;
    }

    public void setService_icon(String service_icon) {
        this.service_icon = service_icon;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getMob_event() {
        return mob_event;
    }

    public void setMob_event(String mob_event) {
        this.mob_event = mob_event;
    }
}
