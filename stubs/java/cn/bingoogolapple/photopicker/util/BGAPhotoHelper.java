/*
 * Replacement for BGAPhotoPicker 2.x (cn.bingoogolapple.photopicker.util.BGAPhotoHelper), not served
 * by any registry here: own code written from this app's callers. Builds the system intents to take
 * a photo (into a new IMG_*.jpg in the given folder), to pick one from the system gallery and to crop
 * one (into a new CROP_*.jpg in the same folder), and remembers those two files. From Android 7
 * files go out as content:// Uris of androidx FileProvider under the authority
 * "<package>.fileprovider" (the manifest must declare it); without that provider they go out as
 * file:// Uris. getFilePathFromUri turns a gallery Uri back into a readable path.
 */
package cn.bingoogolapple.photopicker.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BGAPhotoHelper {

    private static final String TAG = "BGAPhotoHelper";
    private static final String STATE_CAMERA_FILE_PATH = "STATE_KEY_CAMERA_FILE_PATH";
    private static final String STATE_CROP_FILE_PATH = "STATE_KEY_CROP_FILE_PATH";

    private final File mCameraFileDir;
    private String mCameraFilePath;
    private String mCropFilePath;

    public BGAPhotoHelper(File cameraFileDir) {
        mCameraFileDir = cameraFileDir;
    }

    public Intent getTakePhotoIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createFile("IMG_");
        mCameraFilePath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public Intent getChooseSystemGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public Intent getCropIntent(String inputFilePath, int width, int height) throws IOException {
        if (TextUtils.isEmpty(inputFilePath) || !new File(inputFilePath).exists()) {
            throw new IOException("no image to crop: " + inputFilePath);
        }
        File cropFile = createFile("CROP_");
        mCropFilePath = cropFile.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(toUri(new File(inputFilePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(cropFile));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getCameraFilePath() {
        return mCameraFilePath;
    }

    public String getCropFilePath() {
        return mCropFilePath;
    }

    public void deleteCameraFile() {
        deleteFile(mCameraFilePath);
        mCameraFilePath = null;
    }

    public void deleteCropFile() {
        deleteFile(mCropFilePath);
        mCropFilePath = null;
    }

    /**
     * A path for a Uri from the gallery or a file chooser: file:// gives its path, content:// its
     * _data column if that file can be read, else a copy of the content in the app's cache folder.
     */
    public static String getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        Context app = BGAPhotoPickerUtil.getApp();
        if (app == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "query " + uri + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File copy = new File(app.getCacheDir(), "BGA_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = app.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "copy " + uri + ": " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void onSaveInstanceState(BGAPhotoHelper photoHelper, Bundle savedInstanceState) {
        if (photoHelper != null && savedInstanceState != null) {
            savedInstanceState.putString(STATE_CAMERA_FILE_PATH, photoHelper.mCameraFilePath);
            savedInstanceState.putString(STATE_CROP_FILE_PATH, photoHelper.mCropFilePath);
        }
    }

    public static void onRestoreInstanceState(BGAPhotoHelper photoHelper, Bundle savedInstanceState) {
        if (photoHelper != null && savedInstanceState != null) {
            photoHelper.mCameraFilePath = savedInstanceState.getString(STATE_CAMERA_FILE_PATH);
            photoHelper.mCropFilePath = savedInstanceState.getString(STATE_CROP_FILE_PATH);
        }
    }

    private File createFile(String prefix) throws IOException {
        if (mCameraFileDir == null) {
            throw new IOException("no folder for photos");
        }
        if (!mCameraFileDir.exists() && !mCameraFileDir.mkdirs()) {
            throw new IOException("cannot create " + mCameraFileDir);
        }
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File file = new File(mCameraFileDir, name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    private static Uri toUri(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            Context app = BGAPhotoPickerUtil.getApp();
            if (app != null) {
                try {
                    return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
                } catch (RuntimeException e) {
                    Log.e(TAG, "no FileProvider for " + file + ": " + e.getMessage());
                }
            }
        }
        return Uri.fromFile(file);
    }

    private static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }
}
