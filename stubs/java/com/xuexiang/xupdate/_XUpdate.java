/*
 * Replacement for XUpdate (com.xuexiang.xupdate._XUpdate), not served by any registry here: own code
 * written from this app's callers. startInstallApk hands an APK file to the system installer with an
 * ACTION_VIEW intent. From Android 7 the file goes out as a content:// Uri of androidx FileProvider
 * under the authority "<package>.fileprovider" (the manifest must declare it); without that
 * provider it falls back to a file:// Uri.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class _XUpdate {

    private static final String TAG = "XUpdate";

    private _XUpdate() {
    }

    public static void startInstallApk(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            Log.e(TAG, "startInstallApk: no apk file " + apkFile);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException e) {
                Log.e(TAG, "no FileProvider for " + apkFile + ": " + e.getMessage());
            }
        }
        if (uri == null) {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot start the installer: " + e.getMessage());
        }
    }
}
