/*
 * Process-wide singleton publisher that keeps a list of registered observers. Each notifyObservers
 * call is delivered synchronously to all of them, in registration order, on the calling thread.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内唯一的消息中转：把规格点击逻辑的消息转给已注册的规格弹窗。
 */
public class ObserverHolder implements IObservable {

    private static final ObserverHolder INSTANCE = new ObserverHolder();

    private final List<IObserver> observers = new ArrayList<>();

    private ObserverHolder() {
    }

    public static ObserverHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void register(IObserver observer) {
        // Null and already-registered observers are ignored, so each observer gets a message once
        // per notify.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public synchronized void unregister(IObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers(Object data, int code) {
        List<IObserver> copy;
        synchronized (this) {
            // The loop runs over a snapshot taken outside the lock. An observer can therefore
            // register or unregister from inside its callback without a
            // ConcurrentModificationException, and callbacks never run while the lock is held.
            copy = new ArrayList<>(observers);
        }
        for (IObserver observer : copy) {
            observer.onMessageReceived(this, data, code);
        }
    }
}
