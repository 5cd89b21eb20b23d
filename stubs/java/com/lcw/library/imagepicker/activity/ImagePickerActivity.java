/*
 * Replacement for lcw ImagePicker (com.lcw.library.imagepicker.activity.ImagePickerActivity), not
 * served by any registry here: own code written from this app's callers. Must be declared in the
 * app manifest. The picker screen of the BGAPhotoPicker replacement
 * (cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity) with ImagePicker's settings: the
 * title, MediaStore images and/or videos, a camera cell (photos go to the app's external Pictures
 * folder), the maximum count, and with setSingleType no mixing of images and videos. Thumbnails
 * go through the ImageLoader given to ImagePicker (Glide when none), whose memory cache is cleared
 * when the screen closes. The result holds the paths under ImagePicker.EXTRA_SELECT_IMAGES.
 */
package com.lcw.library.imagepicker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

public class ImagePickerActivity extends BGAPhotoPickerActivity {

    private static final String EXTRA_SHOW_IMAGE = "EXTRA_SHOW_IMAGE";
    private static final String EXTRA_SHOW_VIDEO = "EXTRA_SHOW_VIDEO";
    private static final String EXTRA_SINGLE_TYPE = "EXTRA_SINGLE_TYPE";

    private final List<String> mVideoPaths = new ArrayList<>();

    public static Intent newIntent(Context context, String title, boolean showCamera, boolean showImage,
                                   boolean showVideo, boolean singleType, int maxCount) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        if (showCamera) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir != null) {
                intent.putExtra(EXTRA_CAMERA_FILE_DIR, dir.getAbsolutePath());
            }
        }
        intent.putExtra(EXTRA_SHOW_IMAGE, showImage);
        intent.putExtra(EXTRA_SHOW_VIDEO, showVideo);
        intent.putExtra(EXTRA_SINGLE_TYPE, singleType);
        intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxCount);
        return intent;
    }

    @Override
    protected List<String> loadPhotoPaths() {
        List<String> paths = new ArrayList<>();
        if (getIntent().getBooleanExtra(EXTRA_SHOW_IMAGE, true)) {
            paths.addAll(super.loadPhotoPaths());
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_VIDEO, false)) {
            List<String> videos = queryMediaPaths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            synchronized (mVideoPaths) {
                mVideoPaths.addAll(videos);
            }
            paths.addAll(videos);
        }
        return paths;
    }

    @Override
    protected void displayPhoto(ImageView imageView, String path) {
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        if (loader != null) {
            loader.loadImage(imageView, path);
        } else {
            super.displayPhoto(imageView, path);
        }
    }

    @Override
    protected boolean canSelect(String path, List<String> selected) {
        if (!getIntent().getBooleanExtra(EXTRA_SINGLE_TYPE, false) || selected.isEmpty()) {
            return true;
        }
        synchronized (mVideoPaths) {
            if (mVideoPaths.contains(path) != mVideoPaths.contains(selected.get(0))) {
                Toast.makeText(this, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void putResult(Intent data, ArrayList<String> selected) {
        data.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, selected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        if (loader != null) {
            loader.clearMemoryCache();
        }
    }
}
