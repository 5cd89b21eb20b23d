/*
 * Stand-in for JMessage's MessageContent, which no registry here serves: the common base of the
 * content kinds the JMessage stand-in carries (TextContent, ImageContent, VoiceContent,
 * VideoContent).
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {

    MessageContent() {
    }

    public abstract ContentType getContentType();
}
