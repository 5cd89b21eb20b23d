/*
 * A settings screen with two switches. Turning vibration on gives one buzz, and turning it off
 * cancels any vibration. Turning mute on toggles the music stream's mute and shows a toast;
 * turning it off does nothing. This code does not store either switch's state.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.app.Service;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.suke.widget.SwitchButton;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

public class SoundAndNoticeActivity extends AppCompatActivity {
    @ViewInject(R.id.btn_zhenyin)
    private SwitchButton btn_zhenyin;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.jingyin)
    private SwitchButton jingyin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_notic);
        ViewUtils.inject(this);
        initToolbar();
        initzhendong();
        initButton();
    }

    private void initzhendong() {
        // Looked up once and captured by the listener below.
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        btn_zhenyin.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    // A one-shot 90 ms buzz as feedback for turning the switch on.
                    vibrator.vibrate(90);
                }else {
                    vibrator.cancel();
                }
            }


        });
    }



    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundAndNoticeActivity.this.finish();
            }
        });
    }
    private void initButton(){
        jingyin.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    // ADJUST_TOGGLE_MUTE flips the current state, so this unmutes music that is
                    // already muted. Flags 0 means no volume UI is shown.
                    audioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_TOGGLE_MUTE,AudioManager.STREAM_MUSIC, 0);
                    ToastUtils.show(SoundAndNoticeActivity.this, "已静音");
                }
            }
        });
    }
}
