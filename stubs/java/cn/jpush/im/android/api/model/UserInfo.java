/*
 * Stand-in for JMessage's UserInfo, which no registry here serves: a snapshot of a user of the
 * JMessage stand-in. Extras are whatever the host side set with JMessageClient.putUserExtra.
 */
package cn.jpush.im.android.api.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final String userName;
    private final Map<String, String> extras;

    UserInfo(String userName, Map<String, String> extras) {
        this.userName = userName;
        this.extras = new HashMap<>(extras);
    }

    public String getUserName() {
        return userName;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "UserInfo{userName=" + userName + ", extras=" + extras + "}";
    }
}
