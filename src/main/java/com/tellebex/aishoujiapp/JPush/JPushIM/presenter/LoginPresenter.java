/*
 * Presenter that joins a LoginContract.View to a LoginModel. It checks the account and password,
 * passes login and register requests to the model, and relays the model's results back to the view
 * through its public callback methods. The view is kept as given, so it must not be null before
 * any call.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.presenter;

import android.text.TextUtils;

import com.tellebex.aishoujiapp.JPush.JPushIM.contract.LoginContract;
import com.tellebex.aishoujiapp.JPush.JPushIM.model.LoginModel;

/**
 * 描述：P层
 */
public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View view;
    private LoginContract.Model model;

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
        // The model is given this presenter so it can report results through the callback methods
        // below.
        model = new LoginModel(LoginPresenter.this);
    }

    @Override
    public boolean inject(String account, String pwd) {
        // The account is checked first. With ("", "") only accountError fires and the method
        // returns false; with ("a", "") pwdError fires instead.
        if (TextUtils.isEmpty(account)) {
            view.accountError();
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            view.pwdError();
            return false;
        }
        return true;
    }

    @Override
    public void login(String account, String pwd) {
        // No check is made here, so callers run inject first.
        model.requestLogin(account, pwd);
    }

    @Override
    public void register(String account, String pwd) {
        model.requestRegister(account, pwd);
    }

    //登录成功
    public void loginSuccess(String msg) {
        // Called back by the model and forwarded to the view unchanged.
        view.loginSuccess(msg);
    }

    //登录失败
    public void loginFail(String err) {
        view.loginFail(err);
    }

    //注册成功
    public void registerSuccess(String msg) {
        view.registerSuccess(msg);
    }

    //注册失败
    public void registerFail(String err) {
        view.registerFail(err);
    }
}
