package com.valdador.moduleactivity.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * A promotion entry (banner, notice, announcement or splash). The type decides what a tap opens,
 * and content carries its target (a web URL, a course id or a chat id prefix).
 */
public class ActivityInfo extends BaseObj {

    /**
     * 1 system, 2 web URL, 3 course content, 4 small course, 5 course detail, 6 offline class
     * application, 7 customer-service chat.
     */
    private int type;
    private String content;
    private String title;
    private String imgurl;
    private String create_time;
    /**
     * Label of the notice row's button; the spelling follows the server key.
     */
    private String buton_title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getButon_title() {
        return buton_title;
    }

    public void setButon_title(String buton_title) {
        this.buton_title = buton_title;
    }
}
