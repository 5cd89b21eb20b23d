/*
 * Login contract in three layers. The view takes outcome callbacks, the model makes the requests,
 * and the presenter checks input with inject and then forwards login or register.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.contract;

import com.tellebex.aishoujiapp.JPush.JPushIM.presenter.BasePresenter;

public interface LoginContract {

    /**
     * Each success or failure callback receives a message or error string. accountError and
     * pwdError report fields that failed validation.
     */
    interface View {
        void loginSuccess(String msg);

        void loginFail(String err);

        void registerSuccess(String msg);

        void registerFail(String err);

        void accountError();

        void pwdError();
    }

    interface Model {
        void requestLogin(String account, String pwd);

        void requestRegister(String account, String pwd);
    }

    interface Presenter extends BasePresenter {
        /**
         * Returns true only when both values pass validation; on failure it also notifies the
         * view.
         */
        boolean inject(String account, String pwd);

        void login(String account, String pwd);

        void register(String account, String pwd);
    }
}
