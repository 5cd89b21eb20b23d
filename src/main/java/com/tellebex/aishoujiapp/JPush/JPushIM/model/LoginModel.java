package com.tellebex.aishoujiapp.JPush.JPushIM.model;

import com.tellebex.aishoujiapp.JPush.JPushIM.contract.LoginContract;
import com.tellebex.aishoujiapp.JPush.JPushIM.presenter.LoginPresenter;
import com.tellebex.aishoujiapp.utils.LogUtil;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * 描述：M层，聊天（JMessage）账号的登录和注册；结果通过 LoginPresenter 的回调交给 V 层。
 * 返回码 0 为成功，其余为失败，失败时把 SDK 的说明文字交出去。
 */
public class LoginModel implements LoginContract.Model {

    private final LoginPresenter presenter;

    public LoginModel(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestLogin(String account, String pwd) {
        JMessageClient.login(account, pwd, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                LogUtil.e("JMessageLogin", "code " + responseCode + " " + responseMessage);
                if (responseCode == 0) {
                    presenter.loginSuccess(responseMessage);
                } else {
                    presenter.loginFail(responseMessage);
                }
            }
        });
    }

    @Override
    public void requestRegister(String account, String pwd) {
        JMessageClient.register(account, pwd, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                LogUtil.e("JMessageRegister", "code " + responseCode + " " + responseMessage);
                if (responseCode == 0) {
                    presenter.registerSuccess(responseMessage);
                } else {
                    presenter.registerFail(responseMessage);
                }
            }
        });
    }
}
