package com.pelroria.commonlibrary.entity.engine.request.network;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

/**
 * One multipart field of an upload request (network key "uploadFileConfigMessages"): the view
 * that holds the file paths, found by id name or by tag, and the form field name. uploadFiles is
 * filled from that view when the event runs.
 */
public class UploadFileConfigMessage extends BaseObj {
    // 上传文件View的ID
    private Integer viewId;
    // 上传文件View的ID名称
    private String viewIdName;
    // 上传文件View的Tag
    private String viewTag;
    // 请求的字段名
    private String requestKey;
    // 上传的文件路径
    private List<String> uploadFiles;

    /**
     * The id is looked up only when a name is given, so a viewId set directly is kept otherwise.
     */
    @Override
    public void initData(StringHelper stringHelper, IdHelper idHelper) {
        if (EmptyUtils.isNotEmpty(viewIdName)) {
            viewId = idHelper.getIdByName(viewIdName, IdHelper.ResType.id);
        }
        requestKey = stringHelper.getStringText(requestKey);
    }

    public Integer getViewId() {
        return viewId;
    }

    public void setViewIdName(String viewIdName) {
        this.viewIdName = viewIdName;
    }

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public List<String> getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(List<String> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }
}
