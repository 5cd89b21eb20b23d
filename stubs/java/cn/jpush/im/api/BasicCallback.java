/*
 * Stand-in for JMessage's BasicCallback (cn.jpush.im.api), which no registry here serves.
 * The in-process IM of the JMessage stand-in (see JMessageClient) calls it on the main thread;
 * code 0 means success.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
