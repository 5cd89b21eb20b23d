package com.tellebex.aishoujiapp.JPush.JPushIM.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.File;

/**
 * 聊天页“按住 说话”按钮：按下开始用 MediaRecorder 录音，松开结束，把录音文件和时长（秒）交给
 * OnRecordFinishListener；不到 1 秒或手指移出（取消）时丢弃录音。
 */
public class SoundTextView extends AppCompatTextView {

    private static final String TAG = "SoundTextView";

    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;
    private OnRecordFinishListener onRecordFinishListener;

    public SoundTextView(Context context) {
        super(context);
        init();
    }

    public SoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setText("按住 说话");
    }

    public void setOnRecordFinishListener(OnRecordFinishListener onRecordFinishListener) {
        this.onRecordFinishListener = onRecordFinishListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                finishRecord(!inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRecord(true);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseRecorder();
        super.onDetachedFromWindow();
    }

    private void startRecord() {
        releaseRecorder();
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        audioFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            setText("松开 结束");
        } catch (Exception e) {
            LogUtil.e(TAG, "录音失败 " + e);
            releaseRecorder();
            deleteFile();
            ToastUtils.show(getContext(), "录音失败，请检查录音权限");
        }
    }

    private void finishRecord(boolean cancel) {
        setText("按住 说话");
        if (recorder == null) {
            return;
        }
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            stopped = false;
        }
        releaseRecorder();
        int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (cancel || !stopped) {
            deleteFile();
            return;
        }
        if (duration < 1) {
            deleteFile();
            ToastUtils.show(getContext(), "说话时间太短");
            return;
        }
        if (onRecordFinishListener != null) {
            onRecordFinishListener.onFinish(audioFile, duration);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
                LogUtil.e(TAG, "release " + e);
            }
            recorder = null;
        }
    }

    private void deleteFile() {
        if (audioFile != null && audioFile.exists()) {
            audioFile.delete();
        }
        audioFile = null;
    }

    /**
     * 录音完成：录音文件和时长（秒），可直接用来建 VoiceContent(file, duration)。
     */
    public interface OnRecordFinishListener {
        void onFinish(File audioFile, int duration);
    }
}
