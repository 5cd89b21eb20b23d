/*
 * Stand-in for ShareSDK's Wechat platform class (cn.sharesdk.wechat.friends), which no registry here serves.
 * Only its NAME, the key for ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
