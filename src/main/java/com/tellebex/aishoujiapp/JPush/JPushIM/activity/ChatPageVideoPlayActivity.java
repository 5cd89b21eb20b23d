/*
 * Full-screen viewer started with a "video_path" or "img_path" extra. It plays the video with a
 * media controller when a video path is present, otherwise it shows the image through Glide. A tap
 * on the image or the background layout closes it.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.tellebex.aishoujiapp.JPush.JPushIM.util.AndroidUtils;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;

public class ChatPageVideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jpush_activity_chat_page_video_play);
        // The title bar is made transparent and the window full screen before any view is shown.
        AndroidUtils.getInstance().setTittleTransparent(this);
        AndroidUtils.getInstance().setFullScreen(this);
        String videoPath = getIntent().getStringExtra("video_path");
        String imgPath = getIntent().getStringExtra("img_path");
        LogUtil.e("imgPath",imgPath);
        VideoView videoView = (VideoView) findViewById(R.id.video_fullscreen);
        ImageView image=(ImageView)findViewById(R.id.iv_fullscreen);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_chat_look_img);
        // A tap on the background closes the viewer.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The video path is checked first, so the image extra is ignored whenever a video path is
        // also supplied.
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVisibility(View.VISIBLE);
            //开始播放视频
            videoView.start();
            //显示系统提供的媒体控制条
            MediaController controller = new MediaController(this);
            //为指定视图设置控制器
            videoView.setMediaController(controller);
            //为控制设置和指定视图设置媒体播放器
            controller.setMediaPlayer(videoView);
            //为视频视图设置视频路径，赋予数据源
            videoView.setVideoPath(videoPath);
        }else if (!TextUtils.isEmpty(imgPath)){
            // Reached only when the video path is empty, for example when the chat list opens an
            // image message.
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load(imgPath).into(image);
        }
    }
}
