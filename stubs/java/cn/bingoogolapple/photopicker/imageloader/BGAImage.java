/*
 * Replacement for BGAPhotoPicker 2.x (cn.bingoogolapple.photopicker.imageloader.BGAImage), not
 * served by any registry here: own code written from this app's callers. display loads a local
 * path or a URL into the ImageView through the served Glide, at most size x size pixels, with the
 * placeholder shown while loading and on failure (0 = none).
 */
package cn.bingoogolapple.photopicker.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class BGAImage {

    private BGAImage() {
    }

    public static void display(ImageView imageView, int loadingResId, String path, int size) {
        if (imageView == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(imageView).load(path);
        if (loadingResId != 0) {
            request = request.placeholder(loadingResId).error(loadingResId);
        }
        if (size > 0) {
            request = request.override(size, size);
        }
        request.into(imageView);
    }
}
