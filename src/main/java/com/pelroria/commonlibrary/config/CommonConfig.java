/*
 * Process-wide singleton that holds the app's extensions and turns raw model files into model
 * objects. Every get*Message call goes through readModel: the raw text is read with the
 * Application, the global extension may replace it, fastjson maps it onto the model class, and
 * initData resolves names in it through string, id and layout helpers. The per-page-type
 * extensions are only stored and handed back; nothing here checks that they are set.
 */
package com.pelroria.commonlibrary.config;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.pelroria.commonlibrary.config.inter.IListModelViewConfig;
import com.pelroria.commonlibrary.config.inter.IModelViewConfig;
import com.pelroria.commonlibrary.config.inter.IMultiPageModelConfig;
import com.pelroria.commonlibrary.config.inter.ITableModelViewConfig;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.RawHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * The engine's configuration: the app's global and per-page-type extensions, and the loading of
 * model files. Each get*Message call reads the raw file again and answers a new object, because
 * the views change the model they are given.
 */
public class CommonConfig {

    private static final CommonConfig INSTANCE = new CommonConfig();

    private IOverallConfig overallExtend;
    private IModelViewConfig modelViewExtend;
    private IListModelViewConfig listModelViewExtend;
    private ITableModelViewConfig tableModelViewExtend;
    private IMultiPageModelConfig multiPageViewExtend;

    private CommonConfig() {
    }

    public static CommonConfig getInstance() {
        return INSTANCE;
    }

    public ModelMessage getModelMessage(int rawId) {
        return readModel(rawId, ModelMessage.class);
    }

    public ListModelMsg getListModelMsg(int rawId) {
        return readModel(rawId, ListModelMsg.class);
    }

    public MultiPageMessage getMultiPageMessage(int rawId) {
        return readModel(rawId, MultiPageMessage.class);
    }

    public TableModelMessage getTableModelMessage(int rawId) {
        return readModel(rawId, TableModelMessage.class);
    }

    /**
     * Reads the raw text, lets the global extension rewrite it (a null answer keeps it), maps it
     * onto the model class and resolves its names into ids. An empty file gives null.
     */
    private <T extends BaseModelMsg> T readModel(int rawId, Class<T> modelClass) {
        Application application = ApplicationUtil.getApplication();
        String text = RawHelper.newInstance(application).readText(rawId);
        if (overallExtend != null) {
            // The model class is passed along with the text, so one global extension can rewrite
            // each page type differently.
            String overallText = overallExtend.onBeforeReadEngineDataText(modelClass, text);
            if (overallText != null) {
                text = overallText;
            }
        }
        // This check runs after the rewrite: an extension that answers empty text makes the result
        // null, while one that answers text for an empty file still yields a model.
        if (EmptyUtils.isEmpty(text)) {
            return null;
        }
        T modelMsg = JSON.parseObject(text, modelClass);
        // initData runs only on a parsed model and turns the names written in the file into
        // resolved text, ids and layouts before any view uses the model.
        if (modelMsg != null) {
            modelMsg.initData(StringHelper.newInstance(application), IdHelper.newInstance(application), LayoutHelper.newInstance(application));
        }
        return modelMsg;
    }

    public IOverallConfig getOverallExtend() {
        return overallExtend;
    }

    public void setOverallExtend(IOverallConfig overallExtend) {
        // Replacing the extension affects only models read afterwards, since each read consults
        // the field again.
        this.overallExtend = overallExtend;
    }

    public IModelViewConfig getModelViewExtend() {
        return modelViewExtend;
    }

    public void setModelViewExtend(IModelViewConfig modelViewExtend) {
        // Extensions are returned as given, so each getter answers null until its setter has been
        // called.
        this.modelViewExtend = modelViewExtend;
    }

    public IListModelViewConfig getListModelViewExtend() {
        return listModelViewExtend;
    }

    public void setListModelViewExtend(IListModelViewConfig listModelViewExtend) {
        this.listModelViewExtend = listModelViewExtend;
    }

    public ITableModelViewConfig getTableModelViewExtend() {
        return tableModelViewExtend;
    }

    public void setTableModelViewExtend(ITableModelViewConfig tableModelViewExtend) {
        this.tableModelViewExtend = tableModelViewExtend;
    }

    public IMultiPageModelConfig getMultiPageViewExtend() {
        return multiPageViewExtend;
    }

    public void setMultiPageViewExtend(IMultiPageModelConfig multiPageViewExtend) {
        this.multiPageViewExtend = multiPageViewExtend;
    }
}
