/*
 * Screen for entering a new phone number and a verification code. The code button validates the
 * number and, if it is valid, starts a 60-second countdown that disables the button and shows the
 * remaining seconds, then restores it. The change button validates the number and that a code was
 * typed, then closes the screen with a success toast. The countdown is cancelled in onDestroy.
 */
package com.tellebex.aishoujiapp.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

/**
 * @说明: 修改手机号
 **/
public class RevisePhoneNbActivity extends AppCompatActivity {

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;

    @ViewInject(R.id.tv_getphone)
    private Button tv_getphone;

    @ViewInject(R.id.ch_newphone)
    private EditText edit_phone;

    @ViewInject(R.id.ed_code)
    private EditText edit_code;

    /**
     * 计时
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_phone);
        ViewUtils.inject(this);
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        // The timer is null until the first valid code request. Cancelling it stops onTick and
        // onFinish from updating the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 监听工具栏按钮点击事件
     */
    private void initToolbar(){
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick(R.id.tv_getphone)
    public void getphone(View view) {

        if (judPhone()) {
            // Ticks every 1000 ms for 60000 ms. The first tick arrives just after start and shows
            // "60" seconds (for example, 59 800 ms left gives 59). Each tick keeps the button
            // unclickable, so repeated taps cannot start a second countdown until onFinish makes
            // it clickable again.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long l) {
                    tv_getphone.setClickable(false);
                    tv_getphone.setTextColor(ContextCompat.getColor(RevisePhoneNbActivity.this, R.color.color_C3C3C3));
                    tv_getphone.setText("已发送" + l / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    // Restores the button's background, text colour and clickability that the
                    // ticks changed.
                    tv_getphone.setBackgroundDrawable(RevisePhoneNbActivity.this.getResources().getDrawable(R.drawable.revise_bg_text));
                    tv_getphone.setText("重新获取");
                    tv_getphone.setTextColor(RevisePhoneNbActivity.this.getResources().getColor(R.color.zbblack));
                    tv_getphone.setClickable(true);
                }
            }.start();
            Toast.makeText(this, "获取验证码成功", Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.btn_revise)
    public void tochangeBtn(View view) {
        // Finishing first is fine because the toast is queued with the activity context and still
        // shows after the screen closes.
        if (judPhonetwo()){
            finish();
            Toast.makeText(this, "修改手机号成功", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 核实手机号码
     *
     * @return 号码是否有效
     */
    private boolean judPhone() {
        // The checks run in order: empty, then length not 11, then the pattern, which requires a
        // leading 1, a second digit from 3 to 9 and nine more digits. Example: "12000000000" has
        // 11 digits but fails the pattern, while "19900000000" passes. Only the first two failures
        // move focus back to the field.
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入您的电话号码", Toast.LENGTH_LONG).show();
            edit_phone.requestFocus();
            return false;
        } else if (edit_phone.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "您的电话号码位数不正确", Toast.LENGTH_LONG).show();
            edit_phone.requestFocus();
            return false;
        } else {
            String phone = edit_phone.getText().toString().trim();
            String matchReg = "[1][3-9]\\d{9}"; // 匹配1开头、第二位为3-9的11位手机号（\\d为0-9）
            if (phone.matches(matchReg)) {
                return true;
            }

            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * Same checks as judPhone, but an empty code is rejected between the length check and the
     * pattern, so the code's own content is never checked here.
     */
    private boolean judPhonetwo() {
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入您的电话号码", Toast.LENGTH_LONG).show();
            edit_phone.requestFocus();
            return false;
        } else if (edit_phone.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "您的电话号码位数不正确", Toast.LENGTH_LONG).show();
            edit_phone.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            edit_code.requestFocus();
            return false;
        }else {
            String phone = edit_phone.getText().toString().trim();
            String matchReg = "[1][3-9]\\d{9}"; // 匹配1开头、第二位为3-9的11位手机号（\\d为0-9）
            if (phone.matches(matchReg)) {
                return true;
            }

            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return false;

        }
    }
}
