/*
 * Stand-in for ShareSDK's SinaWeibo platform class (cn.sharesdk.sina.weibo), which no registry here serves.
 * Only its NAME, the key for ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
