/*
 * Stand-in for ShareSDK's QQ platform class (cn.sharesdk.tencent.qq), which no registry here serves.
 * Only its NAME, the key for ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
