package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the MZBannerView library's banner, written from its callers: a ViewPager that
 * shows one page per data item, each made by a holder from the {@link MZHolderCreator}. After
 * {@link #start()} it turns to the next page every {@link #DELAYED_TIME_MS} (back to the first
 * after the last) until {@link #pause()}; a tapped page is reported to the
 * {@link BannerPageClickListener} with its position. Views are built in code.
 */
public class MZBannerView<T> extends RelativeLayout {

    public static final int DELAYED_TIME_MS = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> datas = new ArrayList<>();
    private BannerPageClickListener bannerPageClickListener;
    private boolean started;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            if (started && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, DELAYED_TIME_MS);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        this.bannerPageClickListener = bannerPageClickListener;
    }

    /**
     * Shows these pages from the first one; a null list shows none.
     */
    public void setPages(List<T> pages, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        datas.clear();
        if (pages != null) {
            datas.addAll(pages);
        }
        viewPager.setAdapter(new BannerAdapter(creator));
        if (started) {
            schedule();
        }
    }

    /**
     * Starts turning the pages.
     */
    public void start() {
        started = true;
        schedule();
    }

    /**
     * Stops turning the pages.
     */
    public void pause() {
        started = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        handler.removeCallbacks(turnPage);
        if (datas.size() > 1) {
            handler.postDelayed(turnPage, DELAYED_TIME_MS);
        }
    }

    /**
     * Told which page was tapped.
     */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private class BannerAdapter extends PagerAdapter {

        private final MZHolderCreator<? extends MZViewHolder<T>> creator;

        BannerAdapter(MZHolderCreator<? extends MZViewHolder<T>> creator) {
            this.creator = creator;
        }

        @Override
        public int getCount() {
            return creator == null ? 0 : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerPageClickListener != null) {
                        bannerPageClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
