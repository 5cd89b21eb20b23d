/*
 * Shows a fixed layout for custom push messages; the screen only inflates its view and has no
 * further behavior.
 */
package com.tellebex.aishoujiapp.JPush.Push;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellebex.aishoujiapp.R;

public class CustomMsgActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_custom_msg);
    }

}
