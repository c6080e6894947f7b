/*
 * Groups up to six optional request messages plus a loading text, and passes each call on to
 * whichever members are non-null. initData resolves strings in the members. For the network member
 * and for members that use the base initialization, initData also builds the key sets that the
 * later parameter passes read, so it is meant to run first. Afterwards, initAllParams or the
 * single passes substitute values from a source object into the members' replace, request,
 * operation and header data. putRequestParam and removeRequestParam edit the request parameters of
 * every populated member at once. Each pass reaches its own subset of members.
 */
package com.pelroria.commonlibrary.entity.engine.request;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.file.FileRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.SharedPreReqMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class RequestMsg extends BaseObj {

    /**
     * Each request member below may be null; every method here skips a null member, and isEmpty is
     * true only when all six are null.
     */
    private NetWorkRequestMsg networdRequest;
    private SqliteRequestMsg sqliteRequest;
    private SharedPreReqMsg sharedPreRequest;
    private FileRequestMsg fileRequest;
    private IntentRequestMsg intentReqMsg;
    private BaseRequestMsg customRequest;
    // 加载信息
    private String loadMessage;

    @Override
    public void initData(StringHelper mStringHelper, IdHelper mIdHelper) {
        // The network member gets both helpers; the other members get only the string helper.
        if (networdRequest != null) {
            networdRequest.initData(mStringHelper, mIdHelper);
        }
        if (sqliteRequest != null) {
            sqliteRequest.initData(mStringHelper);
        }
        if (intentReqMsg != null) {
            intentReqMsg.initData(mStringHelper);
        }
        if (sharedPreRequest != null) {
            sharedPreRequest.initData(mStringHelper);
        }
        if (customRequest != null) {
            // The custom member's own requestType, when non-empty, is the raw key passed to the
            // base initData; otherwise the literal "customRequest" is used. For example,
            // requestType "login" makes the base resolve its key from "login".
            String requestType = "customRequest";
            if (EmptyUtils.isNotEmpty(customRequest.getRequestType())) {
                requestType = customRequest.getRequestType();
            }
            customRequest.initData(mStringHelper, requestType);
        }
        // A null or empty loadMessage gets a fixed default text; any other value is resolved
        // through the string helper.
        if (EmptyUtils.isEmpty(loadMessage)) {
            loadMessage = "正在请求...";
        } else {
            loadMessage = mStringHelper.getString(loadMessage);
        }
    }

    public NetWorkRequestMsg getNetwordRequest() {
        return networdRequest;
    }

    public void setNetwordRequest(NetWorkRequestMsg networdRequest) {
        this.networdRequest = networdRequest;
    }

    public SqliteRequestMsg getSqliteRequest() {
        return sqliteRequest;
    }

    public void setSqliteRequest(SqliteRequestMsg sqliteRequest) {
        this.sqliteRequest = sqliteRequest;
    }

    public SharedPreReqMsg getSharedPreRequest() {
        return sharedPreRequest;
    }

    public void setSharedPreRequest(SharedPreReqMsg sharedPreRequest) {
        this.sharedPreRequest = sharedPreRequest;
    }

    public FileRequestMsg getFileRequest() {
        return fileRequest;
    }

    public void setFileRequest(FileRequestMsg fileRequest) {
        this.fileRequest = fileRequest;
    }

    public IntentRequestMsg getIntentReqMsg() {
        return intentReqMsg;
    }

    public void setIntentReqMsg(IntentRequestMsg intentReqMsg) {
        this.intentReqMsg = intentReqMsg;
    }

    public BaseRequestMsg getCustomRequest() {
        return customRequest;
    }

    public void setCustomRequest(BaseRequestMsg customRequest) {
        this.customRequest = customRequest;
    }

    public String getLoadMessage() {
        return loadMessage;
    }

    public void setLoadMessage(String loadMessage) {
        this.loadMessage = loadMessage;
    }

    /**
     * fileRequest and intentReqMsg count here, although the parameter passes below never reach
     * them.
     */
    public boolean isEmpty() {
        return networdRequest == null && sqliteRequest == null && sharedPreRequest == null && fileRequest == null && intentReqMsg == null && customRequest == null;
    }

    /**
     * Runs the passes in a fixed order: replace parameters, then request parameters, then sqlite
     * operation parameters, then headers. Every pass reads values from the same source.
     */
    public void initAllParams(Object source) {
        initReplaceParam(source);
        initRequestParam(source);
        initOpertionParams(source);
        initRequestHeaders(source);
    }

    /**
     * The replace and request passes reach the network, sqlite, custom and shared-preference
     * members, in that order; the intent and file members are not involved.
     */
    public void initReplaceParam(Object source) {
        if (networdRequest != null) {
            networdRequest.initReplaceParam(source);
        }
        if (sqliteRequest != null) {
            sqliteRequest.initReplaceParam(source);
        }
        if (customRequest != null) {
            customRequest.initReplaceParam(source);
        }
        if (sharedPreRequest != null) {
            sharedPreRequest.initReplaceParam(source);
        }
    }

    /**
     * Writes the same key and value into each populated member's request parameters; with the base
     * implementation, a missing parameter map is created first.
     */
    public void putRequestParam(String key, Object value) {
        if (networdRequest != null) {
            networdRequest.putRequestParam(key, value);
        }
        if (sqliteRequest != null) {
            sqliteRequest.putRequestParam(key, value);
        }
        if (customRequest != null) {
            customRequest.putRequestParam(key, value);
        }
        if (sharedPreRequest != null) {
            sharedPreRequest.putRequestParam(key, value);
        }
    }

    /**
     * With the base implementation, removing an absent key does nothing, and a member with no
     * parameter map is left alone.
     */
    public void removeRequestParam(String key) {
        if (networdRequest != null) {
            networdRequest.removeRequestParam(key);
        }
        if (sqliteRequest != null) {
            sqliteRequest.removeRequestParam(key);
        }
        if (customRequest != null) {
            customRequest.removeRequestParam(key);
        }
        if (sharedPreRequest != null) {
            sharedPreRequest.removeRequestParam(key);
        }
    }

    public void initRequestParam(Object source) {
        if (networdRequest != null) {
            networdRequest.initRequestParam(source);
        }
        if (sqliteRequest != null) {
            sqliteRequest.initRequestParam(source);
        }
        if (customRequest != null) {
            customRequest.initRequestParam(source);
        }
        if (sharedPreRequest != null) {
            sharedPreRequest.initRequestParam(source);
        }
    }

    /**
     * Only the network member carries headers, so this pass ignores every other member.
     */
    public void initRequestHeaders(Object source) {
        if (networdRequest != null) {
            networdRequest.initRequestHeaders(source);
        }
    }

    /**
     * Only the sqlite member receives operation parameters.
     */
    public void initOpertionParams(Object source) {
        if (sqliteRequest != null) {
            sqliteRequest.initOpertionParams(source);
        }
    }
}
