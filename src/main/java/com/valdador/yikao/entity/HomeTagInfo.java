package com.valdador.yikao.entity;

import android.content.Context;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.res.IdHelper;

/**
 * One tag of the home grid (raw home_tag_data): its label, which also decides where a tap goes,
 * the analytics event of a tap and the name of its icon.
 */
public class HomeTagInfo extends BaseObj {

    private String tag_name;
    private String mob_event;
    /**
     * Name of a mipmap (or drawable) resource, e.g. "icon_home_tag_online".
     */
    private String tag_icon;

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getMob_event() {
        return mob_event;
    }

    public void setMob_event(String mob_event) {
        this.mob_event = mob_event;
    }

    public void setTag_icon(String tag_icon) {
        this.tag_icon = tag_icon;
    }

    /**
     * The mipmap named by tag_icon; 0 when there is none.
     */
    public int getTagIconId(Context context) {
        Integer id = IdHelper.newInstance(context).getIdByName(tag_icon, IdHelper.ResType.mipmap);
        return id == null ? 0 : id;
    }
}
