/*
 * Replacement for lcw ImagePicker (com.lcw.library.imagepicker.ImagePicker), not served by any
 * registry here: own code written from this app's callers. A builder kept as a singleton: title,
 * camera cell, images and/or videos, single media type, maximum count and the ImageLoader, then
 * start(activity, requestCode) opens activity.ImagePickerActivity for a result. The chosen paths come
 * back as a String ArrayList under EXTRA_SELECT_IMAGES.
 */
package com.lcw.library.imagepicker;

import android.app.Activity;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

public class ImagePicker {

    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static volatile ImagePicker sInstance;

    private String mTitle;
    private boolean mShowCamera;
    private boolean mShowImage = true;
    private boolean mShowVideo = true;
    private boolean mSingleType;
    private int mMaxCount = 1;
    private ImageLoader mImageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (sInstance == null) {
            synchronized (ImagePicker.class) {
                if (sInstance == null) {
                    sInstance = new ImagePicker();
                }
            }
        }
        return sInstance;
    }

    public ImagePicker setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        mShowImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        mShowVideo = showVideo;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        mSingleType = singleType;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(ImagePickerActivity.newIntent(activity, mTitle, mShowCamera, mShowImage,
                mShowVideo, mSingleType, mMaxCount), requestCode);
    }
}
