/*
 * Loads the home screen data once execRequest is called and feeds its banner list into the
 * supplied MZBannerView, with a HomeBannerViewHolder for each page. The same list is kept so a
 * page tap can look up the tapped ActivityInfo by position and hand it to ActivityManager with the
 * home banner event name. Progress, parse and error callbacks do nothing, so a failed request
 * leaves the banner unchanged.
 */
package com.valdador.moduleactivity.viewmodel;

import android.content.Context;
import android.view.View;

import com.valdador.moduleactivity.R;
import com.valdador.moduleactivity.constants.ActivityConstants;
import com.valdador.moduleactivity.entity.ActivityInfo;
import com.valdador.moduleactivity.entity.HomeDataInfo;
import com.valdador.moduleactivity.utils.ActivityManager;
import com.valdador.moduleactivity.viewholder.HomeBannerViewHolder;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class HomeDataModel implements OnRequestListener<HomeDataInfo>, MZBannerView.BannerPageClickListener {
    private Context context;
    private RequestModel requestHomeModel;
    private MZBannerView bannerView;
    /**
     * Holds the list last passed to setPages, so banner positions index straight into it; null
     * until the first successful response.
     */
    private List<ActivityInfo> bannerActivitys;

    public static HomeDataModel newInstance(Context context, MZBannerView bannerView) {
        return new HomeDataModel(context, bannerView);
    }

    private HomeDataModel() {

    }

    private HomeDataModel(Context context, MZBannerView bannerView) {
        this.context = context;
        this.bannerView = bannerView;
        // The model registers itself here, so taps reach onPageClick as soon as it is built, even
        // before any data.
        this.bannerView.setBannerPageClickListener(this);
        requestHomeModel = RequestModel.newInstance(R.raw.request_home, context);
        requestHomeModel.setShowDialog(false);
        requestHomeModel.setOnRequestListener(this);
    }

    /**
     * Returns this so creation and the first request can be chained, e.g. newInstance(ctx,
     * banner).execRequest().
     */
    public HomeDataModel execRequest() {
        requestHomeModel.execRequest();
        return this;
    }

    @Override
    public void onSuccess(BaseRequestMsg baseRequestMsg, String url, int code, String response, HomeDataInfo result) {
        // A null result keeps the previous pages and list.
        if (result != null) {
            bannerActivitys = result.getBanner();
            bannerView.setPages(bannerActivitys, new MZHolderCreator() {
                @Override
                public MZViewHolder createViewHolder() {
                    return new HomeBannerViewHolder();
                }
            });
        }
    }

    @Override
    public void onPageClick(View view, int position) {
        try {
            ActivityInfo activityInfo = null;
            // Taps before data arrive are ignored; any exception from the lookup or from
            // ActivityManager, such as a non-numeric course id, is discarded by the catch below.
            if (EmptyUtils.isNotEmpty(bannerActivitys)) {
                activityInfo = bannerActivitys.get(position);
                ActivityManager.gotoActivityInfo(context, activityInfo, ActivityConstants.HOME_BANNER_ACTIVITY);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void inProgress(BaseRequestMsg baseRequestMsg, float v, long l, int i, String s) {

    }

    @Override
    public void onAnalysisResult(BaseRequestMsg baseRequestMsg, String s, int i, String s1, Object o) {

    }

    @Override
    public void onError(BaseRequestMsg baseRequestMsg, String s, int i, Object o, String s1, Object o1) {

    }
}
