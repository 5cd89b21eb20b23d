/*
 * Stand-in for JMessage's GetUserInfoCallback, which no registry here serves. Called on the main
 * thread by JMessageClient.getUserInfo; userInfo is null when the code is not 0.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
    public abstract void gotResult(int responseCode, String responseMessage, UserInfo userInfo);
}
