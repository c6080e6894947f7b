/*
 * Binds each service entry to a grid cell. The base adapter fills the cell, then the entry's icon
 * is looked up by mipmap name and a tap handler is attached. A tap opens the entry's URL in
 * ModelActivity with the custom web view layout. It also logs the entry's analytics event through
 * UMengHelper, whether or not a URL was set.
 */
package com.valdador.moduleuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valdador.moduleumeng.utils.UMengHelper;
import com.valdador.moduleuser.R;
import com.valdador.moduleuser.entity.ServiceCenterInfo;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.utillibrary.util.res.IdHelper;

import java.util.List;

/**
 * Service grid of the user page. A tap opens the entry's web page and logs its event.
 */
public class ServiceCenterAdapter extends AutoIntoValAdapter<ServiceCenterInfo> {

    private IdHelper idHelper;

    public ServiceCenterAdapter(Context context, List<ServiceCenterInfo> list, int resId) {
        super(context, list, resId);
        idHelper = IdHelper.newInstance(context);
    }

    @Override
    public void conver(BaseViewHolder holder, int position, int itemType, final ServiceCenterInfo data) {
        super.conver(holder, position, itemType, data);
        // An empty icon name, or a lookup that returns null, becomes resource id 0.
        Integer iconId = TextUtils.isEmpty(data.getService_icon()) ? null
                : idHelper.getIdByName(data.getService_icon(), IdHelper.ResType.mipmap);
        holder.setImageResource(R.id.service_center_icon_view, iconId == null ? 0 : iconId);
        holder.setClick(R.id.service_center_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry without a URL opens nothing, though its event is still logged.
                if (!TextUtils.isEmpty(data.getService_url())) {
                    ActivityUtils.init(mContext, ModelActivity.class)
                            .putIntent("TITLENAMEMODEL", data.getService_name())
                            .putIntent("WEBURLPATH", data.getService_url())
                            .putIntent("FILENAMEMODEL", R.raw.custom_webview)
                            .start();
                }
                UMengHelper.onMobclickAgentEvent(data.getMob_event(), mContext);
            }
        });
    }
}
