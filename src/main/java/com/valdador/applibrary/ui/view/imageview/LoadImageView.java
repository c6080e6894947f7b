package com.valdador.applibrary.ui.view.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.valdador.applibrary.R;

/**
 * ImageView that loads its picture from a URL with Glide, showing a placeholder colour while
 * loading and when the URL is empty or fails.
 */
public class LoadImageView extends ImageView {

    /** Glide's request for this view, kept here because the view's tag names its bound field. */
    private Request glideRequest;

    public LoadImageView(Context context) {
        this(context, null);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the image at url into this view.
     */
    public void setValue(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(R.color.load_image_placeholder);
            return;
        }
        Glide.with(getContext()).load(url)
                .placeholder(R.color.load_image_placeholder)
                .error(R.color.load_image_placeholder)
                .into(new GlideDrawableImageViewTarget(this) {
                    @Override
                    public void setRequest(Request request) {
                        glideRequest = request;
                    }

                    @Override
                    public Request getRequest() {
                        return glideRequest;
                    }
                });
    }
}
