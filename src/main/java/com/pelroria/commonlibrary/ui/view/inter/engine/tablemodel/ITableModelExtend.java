package com.pelroria.commonlibrary.ui.view.inter.engine.tablemodel;

import android.content.Context;

import com.pelroria.commonlibrary.entity.engine.model.table.TableResultMessage;
import com.pelroria.commonlibrary.ui.view.engineview.tablemodel.TableModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

/**
 * Extension hooks of a TableModelView page.
 */
public interface ITableModelExtend extends IBaseExtend {

    void init(Context context, TableModelView tableModelView);

    /**
     * A non-null answer replaces the request result; it must end up a TableResultMessage.
     */
    Object onParseData(Object data);

    /**
     * Returning false leaves the table as it is.
     */
    boolean onBeforeParseData(TableResultMessage tableResultMessage);

    void onAfterParseData(TableResultMessage tableResultMessage);

    void OnTableRowClick(int position, Object row);

    /**
     * null leaves the decision to the table.
     */
    Boolean OnTableRowLongClick(int position, Object row);
}
