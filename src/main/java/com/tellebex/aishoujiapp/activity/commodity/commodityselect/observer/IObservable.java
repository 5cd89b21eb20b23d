/*
 * Publisher side of the spec-selection messages: observers register and unregister, and get
 * payloads tagged with an int code.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.observer;

/**
 * 规格选择消息的发送方。code 1：规格 id（末尾带一个分隔符，未选全时为 "null"）；code 2：提示文字。
 */
public interface IObservable {
    void register(IObserver observer);

    void unregister(IObserver observer);

    void notifyObservers(Object data, int code);
}
