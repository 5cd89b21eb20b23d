/*
 * Gives the app's screens a shared base: on API 19 and up it turns on a translucent status bar,
 * and it adds a two-argument startActivity that passes the intent to the framework's normal
 * launch.
 */
package com.tellebex.aishoujiapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    protected static final String TAG = BaseActivity.class.getSimpleName();

    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        }
    }
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // The flag is cleared with AND-NOT and set with OR, so the window's other flags keep
            // their values; the change only takes effect once the edited attributes are written
            // back below.
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    public void startActivity(Intent intent, boolean isAnim) {
        super.startActivity(intent);
    }
}
