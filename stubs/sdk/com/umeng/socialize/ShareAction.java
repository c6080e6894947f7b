package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;

/**
 * Stand-in for the Umeng share SDK's ShareAction: collects the link and the platforms to offer;
 * open() only logs the share. Nothing leaves the machine.
 */
public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] displayList;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public void open() {
        Log.i(TAG, "share " + web + " to " + Arrays.toString(displayList));
    }
}
