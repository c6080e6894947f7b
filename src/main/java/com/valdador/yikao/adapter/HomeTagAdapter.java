/*
 * Binds each home tag entry to a grid cell by setting its icon and wiring a click on the item
 * layout. The click forwards the tag name to the HomeExtend attached through setHomeExtend and
 * records the entry's analytics event. Until that extend is set, clicks do nothing.
 */
package com.valdador.yikao.adapter;

import android.content.Context;
import android.view.View;

import com.valdador.moduleumeng.utils.UMengHelper;
import com.valdador.yikao.R;
import com.valdador.yikao.entity.HomeTagInfo;
import com.valdador.yikao.ui.extend.listmodel.HomeExtend;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeTagAdapter extends AutoIntoValAdapter<HomeTagInfo> {

    /**
     * Back-reference to the list screen that handles tag clicks; it is set after construction, so
     * it can be null.
     */
    private HomeExtend homeExtend;

    public HomeTagAdapter(Context context, List<HomeTagInfo> list, int resId) {
        super(context, list, resId);
    }

    public void setHomeExtend(HomeExtend homeExtend) {
        this.homeExtend = homeExtend;
    }

    @Override
    public void conver(BaseViewHolder holder, int position, int itemType, HomeTagInfo data) {
        super.conver(holder, position, itemType, data);
        // The icon resource id is resolved by the entry itself, using the adapter's context.
        holder.setImageResource(R.id.id_tag_icon_view, data.getTagIconId(mContext));
        holder.setClick(R.id.home_item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeExtend != null) {
                    homeExtend.clickHomeTag(data.getTag_name());
                    UMengHelper.onMobclickAgentEvent(data.getMob_event(), mContext);
                }
            }
        });
    }
}
