/*
 * Binds a section row of the category page's left list. After the base adapter fills the row, the
 * entry's checked flag both selects the name view and shows the marker. When unchecked, the marker
 * is INVISIBLE rather than GONE, so it still takes its space in the row.
 */
package com.valdador.moduleuser.adapter.classify;

import android.content.Context;
import android.view.View;

import com.valdador.moduleuser.R;
import com.valdador.moduleuser.entity.UserClassifyInfo;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Left-hand section list of a category page; the row whose info is checked is highlighted.
 */
public class LeftClassifyAdapter extends AutoIntoValAdapter<UserClassifyInfo> {

    public LeftClassifyAdapter(Context context, List<UserClassifyInfo> list, int resId) {
        super(context, list, resId);
    }

    @Override
    public void conver(BaseViewHolder holder, int position, int itemType, UserClassifyInfo data) {
        super.conver(holder, position, itemType, data);
        holder.getView(R.id.left_classify_name_view).setSelected(data.isChecked());
        holder.setVisibility(R.id.left_classify_check_view, data.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }
}
