/*
 * Wraps a Glide load that center-crops the image and then rounds its corners, converting the
 * radius from dp to pixels with the screen density.
 */
package com.tellebex.aishoujiapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片的封装。
 */
public final class GlideImageUtils {

    private GlideImageUtils() {
    }

    /**
     * 加载圆角图片，radius 单位为 dp。
     */
    public static void DisplayRoundCorner(Context context, String url, ImageView imageView, int radius) {
        // Example: radius 8 at density 3.0 gives 24 px; radius 0 is raised to 1 px.
        int px = Math.max(1, Math.round(radius * context.getResources().getDisplayMetrics().density));
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(px));
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
