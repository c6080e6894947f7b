package com.zhouwei.mzbanner.holder;

/**
 * Replacement for the MZBannerView library's MZHolderCreator: makes a new view holder for each
 * banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
