/*
 * Holds a list dialog: the base title and cancel flags plus a list of rows. initData resolves the
 * title, then prepares each row with the helpers. initAllParams passes an object to each row,
 * which forwards it to its events. Both methods skip a null or empty row list.
 */
package com.pelroria.commonlibrary.entity.engine.event.config.dialog;

import com.pelroria.commonlibrary.entity.engine.event.config.dialog.base.BaseDialogMessage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

public class ListDialogMessage extends BaseDialogMessage {

    private List<ListDialogItemMessage> listDialogItems;

    /**
     * Overloads the base initData(StringHelper), so the title is resolved only through this
     * explicit super call.
     */
    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        super.initData(stringHelper);
        if (EmptyUtils.isNotEmpty(this.listDialogItems)) {
            for (ListDialogItemMessage listDialogItemMessage : listDialogItems) {
                listDialogItemMessage.initData(stringHelper, layoutHelper, idHelper);
            }
        }
    }

    public List<ListDialogItemMessage> getListDialogItems() {
        return listDialogItems;
    }

    public void setListDialogItems(List<ListDialogItemMessage> listDialogItems) {
        this.listDialogItems = listDialogItems;
    }

    public void initAllParams(Object object) {
        if (EmptyUtils.isNotEmpty(listDialogItems)) {
            for (ListDialogItemMessage listDialogItemMessage : listDialogItems) {
                listDialogItemMessage.initAllParams(object);
            }
        }
    }
}
