/*
 * Stand-in for JMessage's VoiceContent, which no registry here serves: a voice clip in a local file
 * with its duration in seconds. new VoiceContent(File, int) is how the host side
 * (JMessageClient.receive) builds an incoming voice message.
 */
package cn.jpush.im.android.api.content;

import java.io.File;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;

public class VoiceContent extends MessageContent {
    private final String localPath;
    private final int duration;

    public VoiceContent(File voiceFile, int duration) {
        if (voiceFile == null) {
            throw new IllegalArgumentException("voice file is null");
        }
        this.localPath = voiceFile.getAbsolutePath();
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getDuration() {
        return duration;
    }

    public void downloadVoiceFile(Message message, DownloadCompletionCallback callback) {
        ImStore.completeDownload(localPath, callback);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }
}
