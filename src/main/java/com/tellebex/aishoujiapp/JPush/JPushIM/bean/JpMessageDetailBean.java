/*
 * Serializable holder for a page of chat history: the time range it covers, a cursor string, a
 * count, and a list of message entries. It only stores values through getters and setters and does
 * no checks. The capitalized field names are kept as they stand, and any code that maps fields by
 * name relies on them.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.bean;

import java.io.Serializable;
import java.util.List;

public class JpMessageDetailBean implements Serializable {

    private long BeginTime;
    /**
     * Stored exactly as it is set; no code here reads or builds it.
     */
    private String Cursor;
    private long EndTime;
    /**
     * Set on its own, so it is not tied to the size of MessageBody.
     */
    private int Count;
    /**
     * Null until setMessageBody is called; the setter keeps the list that is passed in, not a
     * copy.
     */
    private List<MessageBodyBean> MessageBody;

    public long getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(long BeginTime) {
        this.BeginTime = BeginTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long EndTime) {
        this.EndTime = EndTime;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getCursor() {
        return Cursor;
    }

    public void setCursor(String Cursor) {
        this.Cursor = Cursor;
    }

    public List<MessageBodyBean> getMessageBody() {
        return MessageBody;
    }

    public void setMessageBody(List<MessageBodyBean> MessageBody) {
        this.MessageBody = MessageBody;
    }

    /**
     * One entry in the history page. It is nested static and Serializable so it can be serialized
     * together with the outer object.
     */
    public static class MessageBodyBean implements Serializable {

        private String Id;
        private String UserName;
        private String Avatar;
        private String Content;
        /**
         * Holds whatever the caller sets; nothing here compares it with the current user.
         */
        private boolean Mine;
        /**
         * No unit or time zone is applied; the long is stored as given.
         */
        private long TimeStamp;
        /**
         * Free-form string with no fixed set of values.
         */
        private String Type;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            this.Id = id;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            this.UserName = userName;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String avatar) {
            this.Avatar = avatar;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            this.Content = content;
        }

        public boolean isMine() {
            return Mine;
        }

        public void setMine(boolean mine) {
            this.Mine = mine;
        }

        public long getTimeStamp() {
            return TimeStamp;
        }

        public void setTimeStamp(long TimeStamp) {
            this.TimeStamp = TimeStamp;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
