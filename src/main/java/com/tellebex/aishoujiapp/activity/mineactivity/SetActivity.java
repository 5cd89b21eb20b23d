/*
 * Acts as the settings menu: each row starts another screen, and the privacy row passes "gotype"
 * "1" to choose the article to show. Logout removes the stored login keys from "userInfo", logs
 * out of JMessage, closes this screen and the main screen, and opens the login screen.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.im.android.api.JMessageClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.MainActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivity;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

public class SetActivity extends AppCompatActivity {

    //设置toolbar
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setall);

        ViewUtils.inject(this);

        initToolbar();

    }
    /**
     * toolbar
     * */
    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 跳转账户与安全
     * */
    @OnClick(R.id.set_toothers)
    public void toSet(View v) {
        Intent intent = new Intent(SetActivity.this, SetAllActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转声音与提醒
     * */
    @OnClick(R.id.set_toVoice)
    public void toSoundnotice(View v) {
        Intent intent = new Intent(SetActivity.this, SoundAndNoticeActivity.class);
        startActivity(intent);
    }

    /**
     * 注册协议及隐私政策
     * */
    @OnClick(R.id.set_toprivacy)
    public void toPrivacy(View v) {
        Intent intent = new Intent(SetActivity.this, PrivacyActivity.class);
        // PrivacyActivity adds this value to its article URL.
        intent.putExtra("gotype","1");
        startActivity(intent);
    }

    /**
     * 跳转通用设置
     * */
    @OnClick(R.id.current_currency)
    public void toCurrent(View v) {
        Intent intent = new Intent(SetActivity.this, CurrencyActivity.class);
        startActivity(intent);
    }
    /**
     * 跳转意见与建议
     * */
    @OnClick(R.id.set_toopinions)
    public void toProblems(View v) {
        Intent intent = new Intent(SetActivity.this, ProblemActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转关于我们
     * */
    @OnClick(R.id.about_us)
    public void toAbout(View v) {
        Intent intent = new Intent(SetActivity.this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * 退出登录
     * */
    @OnClick(R.id.change_is_btn)
    public void toExit(View v) {
        // Only these four keys are removed; any other entries in "userInfo" stay.
        SharedPreferences.Editor editor =getSharedPreferences("userInfo", MODE_PRIVATE).edit();
        editor.remove("jPushID");
        editor.remove("PassWord");
        editor.remove("userId");
        editor.remove("token");
        // commit writes synchronously, so the token is already gone when the next screen reads the
        // preferences.
        editor.commit();

        // finish only schedules the close, so the rest of this method still runs.
        finish();
        JMessageClient.logout();
        // MainActivity is closed through its static reference, so backing out of the login screen
        // does not return to the home screen.
        MainActivity.activity.finish();
        Intent intent = new Intent(SetActivity.this, LoginMineActivity.class);
        // The login screen receives 4 under "fragmentcart".
        intent.putExtra("fragmentcart",4);
        startActivity(intent);
    }

}
