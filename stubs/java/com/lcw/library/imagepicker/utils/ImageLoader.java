/*
 * Replacement for lcw ImagePicker (com.lcw.library.imagepicker.utils.ImageLoader), not served by any
 * registry here: own code written from this app's callers. The image loader the app hands to
 * ImagePicker (its JPushIM.util.GlideLoader): a thumbnail in the picker grid, a full-size preview,
 * and freeing the loader's memory cache when the picker closes.
 */
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
