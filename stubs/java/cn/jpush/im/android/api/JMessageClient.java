/*
 * Stand-in for JMessage's JMessageClient (JPush IM), which no registry here serves. It is a small
 * IM that runs inside the app's process (the state is in ImStore, persisted as JSON files under
 * the files dir of the context given to init):
 *  - login(user, password, cb): a user not known yet is created with that password; a known user
 *    must give the same password (else code 801004). register(...) creates a user (898001 if it
 *    has a password already). Empty names or passwords give 871301. Success is code 0.
 *  - A message the logged-in user A sends to B is kept in A's conversation with B and, as a
 *    received message, in B's conversation with A (unread +1). If B is the logged-in user, the
 *    registered event receivers get a MessageEvent; otherwise B's receivers get an
 *    OfflineMessageEvent for that conversation at B's next login.
 *  - All callbacks and events arrive on the main thread (posted to the main looper). Receivers are
 *    held weakly and called through their public onEvent(X) / onEventMainThread(X) methods.
 *
 * Host side (for the backend stand-in or a test, not used by the app):
 *  - JMessageClient.receive(String fromUser, MessageContent content) delivers an incoming message
 *    to the logged-in user as if fromUser had sent it from elsewhere (fromUser's own conversation
 *    keeps a sent copy), and returns the received Message, e.g.
 *    JMessageClient.receive("shop_1001", new TextContent("你好")); then run the main looper.
 *    receive(fromUser, toUser, content) does the same for any user (offline if not logged in).
 *    Media: new ImageContent(File), new VoiceContent(File, seconds), new VideoContent(File).
 *  - JMessageClient.putUserExtra(user, key, value) sets a user's extras (e.g. "HeadImage").
 *  - Every delivered message also goes to the backend stand-in's chat history when it runs in the
 *    same process (see ImStore.keepHistory), as the real IM server's history reaches the backend.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private JMessageClient() {
    }

    /** Stores the context; the IM keeps its files under its files dir. Roaming is not modelled. */
    public static void init(Context context, boolean msgRoaming) {
        ImStore.init(context);
    }

    public static void register(String userName, String password, BasicCallback callback) {
        ImStore.register(userName, password, callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        ImStore.login(userName, password, callback);
    }

    public static void logout() {
        ImStore.logout();
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        ImStore.getUserInfo(userName, callback);
    }

    /** There is one app here, so appKey is not used. */
    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        ImStore.getUserInfo(userName, callback);
    }

    /** The logged-in user, or null. */
    public static UserInfo getMyInfo() {
        return ImStore.getMyInfo();
    }

    public static void registerEventReceiver(Object receiver) {
        ImStore.registerEventReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ImStore.unRegisterEventReceiver(receiver);
    }

    /** The logged-in user's conversations, latest first; empty when nobody is logged in. */
    public static List<Conversation> getConversationList() {
        return ImStore.getConversationList();
    }

    public static int getAllUnReadMsgCount() {
        return ImStore.getAllUnReadMsgCount();
    }

    public static boolean deleteSingleConversation(String userName) {
        return ImStore.deleteSingleConversation(userName);
    }

    /** While inside the conversation with userName, its incoming messages do not count as unread. */
    public static void enterSingleConversation(String userName) {
        ImStore.enterSingleConversation(userName);
    }

    public static void exitConversation() {
        ImStore.exitConversation();
    }

    public static void sendMessage(Message message) {
        ImStore.send(message);
    }

    // ------------------------------------------------------------ host side (see top comment)

    /** Delivers content to the logged-in user as sent by fromUser; throws if nobody is logged in. */
    public static Message receive(String fromUser, MessageContent content) {
        String me = ImStore.loggedInUser();
        if (me == null) {
            throw new IllegalStateException("no JMessage user is logged in");
        }
        return ImStore.hostSend(fromUser, me, content);
    }

    /** Delivers content to toUser as sent by fromUser. */
    public static Message receive(String fromUser, String toUser, MessageContent content) {
        return ImStore.hostSend(fromUser, toUser, content);
    }

    public static void putUserExtra(String userName, String key, String value) {
        ImStore.putUserExtra(userName, key, value);
    }
}
