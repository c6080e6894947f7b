/*
 * Binds each notice entry in a list. It shows the entry's time and button label, loads its picture
 * with rounded top corners, and opens the entry when the row is tapped. The superclass conver runs
 * first, so the base adapter's own binding finishes before the fields here are set.
 */
package com.valdador.moduleactivity.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdador.applibrary.glide.CornerTransform;
import com.valdador.moduleactivity.R;
import com.valdador.moduleactivity.constants.ActivityConstants;
import com.valdador.moduleactivity.entity.ActivityInfo;
import com.valdador.moduleactivity.utils.ActivityManager;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.utillibrary.util.ConvertUtils;

public class NoticeListAdapter extends AutoIntoValAdapter<ActivityInfo> {
    @Override
    public void conver(BaseViewHolder holder, int position, int itemViewType, ActivityInfo data) {
        super.conver(holder, position, itemViewType, data);
        ImageView noticePicture = holder.getView(R.id.notice_picture_view);
        holder.setText(R.id.notice_time, data.getCreate_time());
        // A null or empty button title falls back to a fixed label.
        holder.setText(R.id.button_title_view,
                TextUtils.isEmpty(data.getButon_title()) ? "立即查看" : data.getButon_title());

        //设置圆角图片
        CornerTransform cornerTransform = new CornerTransform(mContext,
                ConvertUtils.dp2px(mContext, 8));
        //只是绘制左上角和右上角圆角
        cornerTransform.setExceptCorner(false, false, true, true);
        // A new 8 dp corner transform is built on every bind. Error and placeholder share the line
        // colour, so a missing image shows as a flat block, and a loaded image fades in over 1000
        // ms.
        Glide.with(mContext).load(data.getImgurl())
                .bitmapTransform(cornerTransform)
                .crossFade(1000)
                .error(R.color.line_color)
                .placeholder(R.color.line_color)
                .into(noticePicture);
        holder.setClick(R.id.notice_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags the call with NOTICE_LIST_ACTIVITY, one of the three source constants, to
                // mark this entry point.
                ActivityManager.gotoActivityInfo(mContext, data
                        , ActivityConstants.NOTICE_LIST_ACTIVITY);
            }
        });
    }
}
