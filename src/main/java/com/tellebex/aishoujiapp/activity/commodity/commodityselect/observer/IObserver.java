/*
 * Receives each published message together with its sender, payload and code.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.observer;

/**
 * 规格选择消息的接收方（规格弹窗）。
 */
public interface IObserver {
    void onMessageReceived(IObservable observable, Object data, int code);
}
