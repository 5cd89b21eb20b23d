/*
 * Stand-in for ShareSDK's WechatMoments platform class (cn.sharesdk.wechat.moments), which no registry here serves.
 * Only its NAME, the key for ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
