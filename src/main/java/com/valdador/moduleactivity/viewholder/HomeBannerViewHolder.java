/*
 * Renders one banner page in the MZBanner carousel by inflating the banner item layout and loading
 * the ActivityInfo image URL into its image view.
 */
package com.valdador.moduleactivity.viewholder;

import android.content.Context;
import android.view.View;

import com.valdador.applibrary.ui.view.imageview.LoadImageView;
import com.valdador.moduleactivity.R;
import com.valdador.moduleactivity.entity.ActivityInfo;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class HomeBannerViewHolder implements MZViewHolder<ActivityInfo> {
    /**
     * Set in createView; onBind skips loading while it is still null, so binding before creation
     * shows nothing.
     */
    private LoadImageView imageView;

    @Override
    public View createView(Context context) {
        View view = LayoutUtils.inflate(context, R.layout.item_adapter_home_banner);
        imageView = view.findViewById(R.id.banner_img_view);
        return view;
    }

    @Override
    public void onBind(Context context, int position, ActivityInfo data) {
        if (imageView != null) {
            imageView.setValue(data.getImgurl());
        }
    }
}
