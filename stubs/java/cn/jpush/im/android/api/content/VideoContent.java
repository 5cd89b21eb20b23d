/*
 * Stand-in for JMessage's VideoContent, which no registry here serves: a video in a local file.
 * new VideoContent(File) is how the host side (JMessageClient.receive) builds an incoming video;
 * the app itself only displays videos.
 */
package cn.jpush.im.android.api.content;

import java.io.File;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;

public class VideoContent extends MessageContent {
    private final String videoLocalPath;

    public VideoContent(File videoFile) {
        if (videoFile == null) {
            throw new IllegalArgumentException("video file is null");
        }
        this.videoLocalPath = videoFile.getAbsolutePath();
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void downloadVideoFile(Message message, DownloadCompletionCallback callback) {
        ImStore.completeDownload(videoLocalPath, callback);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.video;
    }
}
