/*
 * Wraps a JMessage SDK message with a flag for whether a bar is shown; both setters return this so
 * they can be chained.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.bean;

import cn.jpush.im.android.api.model.Message;

public class JgMessageBean {
    private Message message;
    private boolean isShowBar = false;

    public Message getMessage() {
        return message;
    }

    public JgMessageBean setMessage(Message message) {
        this.message = message;
        return JgMessageBean.this;
    }

    public boolean isShowBar() {
        return isShowBar;
    }

    public JgMessageBean setShowBar(boolean showBar) {
        this.isShowBar = showBar;
        return JgMessageBean.this;
    }

}
