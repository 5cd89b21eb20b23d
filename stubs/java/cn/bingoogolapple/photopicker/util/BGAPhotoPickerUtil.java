/*
 * Replacement for BGAPhotoPicker 2.x (cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil), not
 * served by any registry here: own code written from this app's callers. show(resId) shows a short
 * toast. The app never initialises the library, so the context is the running application, taken
 * from android.app.ActivityThread.currentApplication() (hidden framework method, read by
 * reflection; Robolectric provides it too).
 */
package cn.bingoogolapple.photopicker.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class BGAPhotoPickerUtil {

    private static final String TAG = "BGAPhotoPickerUtil";

    private BGAPhotoPickerUtil() {
    }

    public static void show(final int resId) {
        final Context app = getApp();
        if (app == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, resId, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, resId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    static Context getApp() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "no current application: " + e.getMessage());
            return null;
        }
    }
}
