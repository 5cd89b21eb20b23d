/*
 * Stand-in for JMessage's Conversation, which no registry here serves: the single chat of one user
 * (the owner) with one peer, kept by the JMessage stand-in (see ImStore). There is one object per
 * owner and peer, so unread counts reset through any reference reach the store.
 */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Conversation {
    final String owner;
    final String targetId;
    final List<Message> messages = new ArrayList<>();
    int unread;
    /** Time of the latest message, or of creation while empty; orders the conversation list. */
    long updated;

    Conversation(String owner, String targetId, long updated) {
        this.owner = owner;
        this.targetId = targetId;
        this.updated = updated;
    }

    /**
     * The logged-in user's conversation with userName, created if new; null when nobody is logged
     * in or the name is empty.
     */
    public static Conversation createSingleConversation(String userName) {
        return ImStore.createConversation(userName);
    }

    /** A message to send with JMessageClient.sendMessage; null for null content. */
    public Message createSendMessage(MessageContent content) {
        if (content == null) {
            return null;
        }
        return new Message(owner, targetId, owner, MessageDirect.send, content, System.currentTimeMillis());
    }

    public String getTargetId() {
        return targetId;
    }

    /** The peer's user name (the stand-in keeps no nicknames). */
    public String getTitle() {
        return targetId;
    }

    /** Text of the latest message; [图片], [语音] or [视频] for media; "" while empty. */
    public String getLatestText() {
        synchronized (ImStore.LOCK) {
            if (messages.isEmpty()) {
                return "";
            }
            MessageContent content = messages.get(messages.size() - 1).content;
            switch (content.getContentType()) {
                case image:
                    return "[图片]";
                case voice:
                    return "[语音]";
                case video:
                    return "[视频]";
                default:
                    return ((TextContent) content).getText();
            }
        }
    }

    /** Type of the latest message; text while empty, to go with the empty latest text. */
    public ContentType getLatestType() {
        synchronized (ImStore.LOCK) {
            if (messages.isEmpty()) {
                return ContentType.text;
            }
            return messages.get(messages.size() - 1).content.getContentType();
        }
    }

    public int getUnReadMsgCnt() {
        synchronized (ImStore.LOCK) {
            return unread;
        }
    }

    public boolean resetUnreadCount() {
        synchronized (ImStore.LOCK) {
            if (unread != 0) {
                unread = 0;
                ImStore.save(owner);
            }
            return true;
        }
    }

    /** A copy of the messages, oldest first. */
    public List<Message> getAllMessage() {
        synchronized (ImStore.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    /** The message with this id (ids count from 1 within a conversation), or null. */
    public Message getMessage(int messageId) {
        synchronized (ImStore.LOCK) {
            for (Message m : messages) {
                if (m.id == messageId) {
                    return m;
                }
            }
            return null;
        }
    }
}
