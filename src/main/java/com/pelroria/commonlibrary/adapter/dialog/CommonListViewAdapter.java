/*
 * Binds each ListDialogItemMessage to a list dialog row, showing an optional icon and the item
 * text. Every row shows a divider line except the last one.
 */
package com.pelroria.commonlibrary.adapter.dialog;

import android.content.Context;
import android.view.View;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.commonlibrary.adapter.base.CommonAdapter;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogItemMessage;

import java.util.List;

public class CommonListViewAdapter extends CommonAdapter<ListDialogItemMessage> {

    public CommonListViewAdapter(Context pCon, List<ListDialogItemMessage> pListDatas, Integer pLayoutId) {
        super(pCon, pListDatas, pLayoutId);
    }

    @Override
    public void conver(BaseViewHolder holder, final int pPosition, final int pViewtype, final ListDialogItemMessage pItem) {

        Integer iconId = pItem.getIconId();
        // The icon is hidden first and shown again only when the item has an id, so a reused row
        // view that showed another item's icon does not keep it.
        holder.setVisibility(R.id.id_common_list_dialog_icon, View.GONE);
        if (iconId != null) {
            holder.setVisibility(R.id.id_common_list_dialog_icon, View.VISIBLE);
            holder.setImageResource(R.id.id_common_list_dialog_icon, iconId);
        }
        holder.setText(R.id.id_common_list_dialog_text, pItem.getItemValue());

        holder.setVisibility(R.id.id_common_list_dialog_line_view, View.VISIBLE);
        // With five items, only position 4 gives 4 + 1 == 5, so only the bottom row loses its
        // divider. mDatas is the data list held by the CommonAdapter base.
        if (pPosition + 1 == mDatas.size()) {
            holder.setVisibility(R.id.id_common_list_dialog_line_view, View.GONE);
        }
    }

}
