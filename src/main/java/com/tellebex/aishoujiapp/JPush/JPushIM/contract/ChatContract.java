/*
 * Empty view, model and presenter contracts for chat, with the presenter tied to BasePresenter.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.contract;

import com.tellebex.aishoujiapp.JPush.JPushIM.presenter.BasePresenter;

public interface ChatContract {
    interface View {

    }
    interface Model {

    }

    interface Presenter extends BasePresenter {

    }
}
