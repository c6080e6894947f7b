package com.pelroria.commonlibrary.entity.engine.request.file;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

/**
 * A file request (RequestMsg key "fileRequest"). RequestHelper does not run it itself; an app
 * runs it through IOverallConfig.execRequest.
 */
public class FileRequestMsg extends BaseRequestMsg {
}
