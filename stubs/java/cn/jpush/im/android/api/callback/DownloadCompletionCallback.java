/*
 * Stand-in for JMessage's DownloadCompletionCallback, which no registry here serves. The stand-in
 * keeps every media file locally, so a "download" only hands back the local file (null when the
 * code is not 0), on the main thread.
 */
package cn.jpush.im.android.api.callback;

import java.io.File;

public abstract class DownloadCompletionCallback {
    public abstract void onComplete(int responseCode, String responseMessage, File file);
}
