/*
 * Replacement for XUpdate (com.xuexiang.xupdate.UpdateManager), not served by any registry here:
 * own code written from this app's callers. update(entity) shows the update prompt, an AlertDialog
 * with the new version, its size and notes and the buttons 更新 / 取消 (no 取消 when the update is
 * forced). 更新 downloads the APK with the system DownloadManager into the app's external files
 * (Download folder) and, when the download completes, starts the installer through
 * _XUpdate.startInstallApk. An entity without an update shows nothing.
 */
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateEntity;

import java.io.File;

/**
 * Only update(entity) is offered, and the Builder keeps nothing but the context. XUpdate prompts
 * with its own update dialog and downloads through its own service, while this stub uses a
 * platform AlertDialog and hands the download to the system DownloadManager.
 */
public class UpdateManager {

    private static final String TAG = "XUpdate";

    private final Context mContext;

    private UpdateManager(Context context) {
        mContext = context;
    }

    public static class Builder {
        private final Context mContext;

        Builder(Context context) {
            mContext = context;
        }

        public UpdateManager build() {
            return new UpdateManager(mContext);
        }
    }

    public void update(final UpdateEntity entity) {
        if (mContext == null || entity == null || !entity.isHasUpdate()) {
            Log.i(TAG, "no new version");
            return;
        }
        StringBuilder message = new StringBuilder();
        message.append("版本：").append(entity.getVersionName() == null ? "" : entity.getVersionName());
        if (entity.getSize() > 0) {
            message.append("\n大小：").append(String.format("%.1f", entity.getSize() / 1024f)).append("M");
        }
        if (!TextUtils.isEmpty(entity.getUpdateContent())) {
            message.append("\n\n").append(entity.getUpdateContent());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage(message.toString())
                .setCancelable(!entity.isForce())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(entity);
                    }
                });
        if (!entity.isForce()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    private void download(UpdateEntity entity) {
        final Context app = mContext.getApplicationContext();
        if (TextUtils.isEmpty(entity.getDownloadUrl())) {
            Toast.makeText(app, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            Toast.makeText(app, "无法下载新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = "update_" + (entity.getVersionName() == null ? "" : entity.getVersionName()) + ".apk";
        final File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(entity.getDownloadUrl()));
        request.setTitle("发现新版本");
        request.setDescription(name);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, name);
        final long downloadId = dm.enqueue(request);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                app.unregisterReceiver(this);
                _XUpdate.startInstallApk(app, apk);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The completion broadcast comes from the system's download provider, another app.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        Toast.makeText(app, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
    }
}
