/*
 * Stand-in for JMessage's ImageContent, which no registry here serves. The image lives in a local
 * file, which is also its thumbnail; createImageContentAsync writes the bitmap as a JPEG under the
 * app's files dir (jmessage/image/) and answers on the main thread. new ImageContent(File) is how
 * the host side (JMessageClient.receive) builds an incoming image.
 */
package cn.jpush.im.android.api.content;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;

/**
 * Writes the JPEG at quality 90 on the calling thread before anything is posted, so only the
 * answer is asynchronous. A null bitmap gives ERR_INVALID_ARGUMENT and a write failure gives
 * ERR_FILE, both with null content. downloadOriginImage ignores its message and hands back
 * localPath through ImStore.completeDownload.
 */
public class ImageContent extends MessageContent {

    public abstract static class CreateImageContentCallback {
        public abstract void gotResult(int responseCode, String responseMessage, ImageContent imageContent);
    }

    private final String localPath;

    public ImageContent(File imageFile) {
        if (imageFile == null) {
            throw new IllegalArgumentException("image file is null");
        }
        this.localPath = imageFile.getAbsolutePath();
    }

    public static void createImageContentAsync(final Bitmap bitmap, final CreateImageContentCallback callback) {
        int code = 0;
        String desc = "Success";
        ImageContent content = null;
        if (bitmap == null) {
            code = ImStore.ERR_INVALID_ARGUMENT;
            desc = "bitmap is null";
        } else {
            File file = new File(ImStore.mediaDir("image"), UUID.randomUUID().toString() + ".jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                content = new ImageContent(file);
            } catch (IOException e) {
                code = ImStore.ERR_FILE;
                desc = "cannot write image: " + e.getMessage();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        final int fCode = code;
        final String fDesc = desc;
        final ImageContent fContent = content;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(fCode, fDesc, fContent);
                }
            });
        }
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getLocalThumbnailPath() {
        return localPath;
    }

    public void downloadOriginImage(Message message, DownloadCompletionCallback callback) {
        ImStore.completeDownload(localPath, callback);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
