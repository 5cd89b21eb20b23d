/*
 * Stand-in for JMessage's ContentType enum, which no registry here serves. Only the kinds of
 * content the JMessage stand-in carries (text, image, voice, video).
 */
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text,
    image,
    voice,
    video
}
