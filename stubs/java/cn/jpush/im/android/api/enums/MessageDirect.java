/*
 * Stand-in for JMessage's MessageDirect enum, which no registry here serves: whether a message in
 * a conversation was sent by its owner or received from the peer.
 */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send,
    receive
}
