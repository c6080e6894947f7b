/*
 * Draws its image clipped to a circle and loads the image from a URL with Glide. setImgUrl either
 * shows the default resource straight away for an empty URL or hands the load to Glide. onDraw
 * clips every draw to a circle centred in the padded content area.
 */
package com.valdador.applibrary.ui.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Round ImageView for avatars: the picture is clipped to the largest circle that fits the view.
 */
public class ShapeImageView extends ImageView {

    private final Path clipPath = new Path();

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER_CROP fills the whole content box, so the circle has no empty bands inside it.
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Loads url into the view; defaultResId shows while loading, on failure and when url is empty.
     */
    public void setImgUrl(String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultResId);
            return;
        }
        Glide.with(getContext()).load(url)
                .placeholder(defaultResId)
                .error(defaultResId)
                .dontAnimate()
                .into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no content area there is no circle to compute, so the image draws unclipped.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // Example: a 100×60 content area with padding 10 all round gives a centre of (60, 40) and
        // a radius of 30.
        clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving and restoring around the draw keeps the circular clip from affecting anything
        // drawn on the canvas afterwards.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
