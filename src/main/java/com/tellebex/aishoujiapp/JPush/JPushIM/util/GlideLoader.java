package com.tellebex.aishoujiapp.JPush.JPushIM.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.tellebex.aishoujiapp.R;

/**
 * 选聊天图片时交给 ImagePicker 的图片加载器（Glide）：格子里是缩略图，预览是原图。
 */
public class GlideLoader implements ImageLoader {

    private Context appContext;

    public GlideLoader() {
    }

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        appContext = imageView.getContext().getApplicationContext();
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.binnernoimg))
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        appContext = imageView.getContext().getApplicationContext();
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(new RequestOptions().fitCenter()
                        .error(R.mipmap.binnernoimg))
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
