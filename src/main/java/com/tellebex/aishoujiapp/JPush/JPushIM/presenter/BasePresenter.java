package com.tellebex.aishoujiapp.JPush.JPushIM.presenter;

/**
 * 描述：用于统一管理presenter
 */
public interface BasePresenter {
}
