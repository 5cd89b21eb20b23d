/*
 * Starts or stops a voice clip on a MediaPlayer and keeps an animated speaker icon in step with
 * it. If the player is already playing, a call stops the audio and the animation. Otherwise the
 * player is reset, loaded from the file path, and prepared. Any failure during setup shows a
 * toast.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.tellebex.aishoujiapp.MyApplication;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.FileInputStream;
import java.io.IOException;

public class PlayVoiceUtil {

    public static void startPlay(final MediaPlayer mPlayer, final ImageView mIcVolume, String path) {
        // The ImageView's drawable must be an AnimationDrawable; the cast sits outside the try, so
        // any other type throws ClassCastException.
        AnimationDrawable mVoiceAnimation = (AnimationDrawable) mIcVolume.getDrawable();
        // One call acts as a toggle, so a second tap during playback stops it.
        if (mPlayer.isPlaying()) {// 如果正在播放
            mPlayer.stop();
            mVoiceAnimation.stop();
        } else {
            FileInputStream mFIS = null;
            try {
                // Reset returns the player to its idle state, which setDataSource requires, even
                // after an earlier clip.
                mPlayer.reset();
                mFIS = new FileInputStream(path);
                mPlayer.setDataSource(mFIS.getFD());
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.prepare();
                final AnimationDrawable mVoiceAnimation1 = mVoiceAnimation;
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mVoiceAnimation1.start();
                    }
                });
                final AnimationDrawable mVoiceAnimation2 = mVoiceAnimation;
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    public void onCompletion(MediaPlayer mp) {
                        // Reset when playback finishes so the next call can load a new source.
                        mp.reset();
                        mVoiceAnimation2.stop();
                    }
                });
            } catch (Exception e) {// 预防文件丢失引发的崩溃
                // Catches every exception thrown during setup, including a bad path and errors
                // from prepare.
                ToastUtils.show(MyApplication.getMyContext(), "文件丢失, 尝试重新获取");
            } finally {
                // The stream is closed in every case, whether setup succeeded or failed.
                if (mFIS != null) {
                    try {
                        mFIS.close();
                    } catch (IOException mE) {
                        mE.printStackTrace();
                    }
                }
            }
        }
    }
}
