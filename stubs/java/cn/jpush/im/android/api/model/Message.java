/*
 * Stand-in for JMessage's Message, which no registry here serves: one message of a conversation
 * kept by the JMessage stand-in (see ImStore). A message made by Conversation.createSendMessage
 * joins its conversation when JMessageClient.sendMessage sends it; the send result reaches the
 * OnSendCompleteCallback set at that moment or later, on the main thread.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

public class Message {
    /** User whose conversation holds this message. */
    final String owner;
    /** The peer of that conversation. */
    final String targetId;
    final String fromUser;
    final MessageDirect direct;
    final MessageContent content;
    final long createTime;
    int id;
    boolean sent;
    /** Arrived while its owner was not logged in; reported once by an OfflineMessageEvent. */
    boolean offline;
    BasicCallback onSendComplete;

    Message(String owner, String targetId, String fromUser, MessageDirect direct,
            MessageContent content, long createTime) {
        this.owner = owner;
        this.targetId = targetId;
        this.fromUser = fromUser;
        this.direct = direct;
        this.content = content;
        this.createTime = createTime;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        synchronized (ImStore.LOCK) {
            this.onSendComplete = callback;
        }
    }

    public MessageContent getContent() {
        return content;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    /** User name of the sender. */
    public String getFromID() {
        return fromUser;
    }
}
