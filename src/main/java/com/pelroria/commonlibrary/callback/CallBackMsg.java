package com.pelroria.commonlibrary.callback;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * One HTTP result as CommonCallback hands it to its handler: request id and URL, the message or
 * response text, the data, and for errors the error code.
 */
public class CallBackMsg extends BaseObj {
    private int id;
    private String url;
    private String msg;
    private Object data;
    private Object errorCode;

    public CallBackMsg(int id, String url, String msg, Object data) {
        this.id = id;
        this.url = url;
        this.msg = msg;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }
}
