/*
 * Screen that only inflates the activity_kanjia_list layout and runs xUtils view injection on
 * itself; it keeps no state and sends no requests.
 */
package com.tellebex.aishoujiapp.activity.kanjia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lidroid.xutils.ViewUtils;
import com.tellebex.aishoujiapp.R;

public class KanJiaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kanjia_list);
        ViewUtils.inject(this);
    }
}
