/*
 * Part of the JMessage stand-in (no registry here serves JMessage); not a class of the real SDK and
 * not used by the app directly. It is the in-process IM behind JMessageClient: users, the
 * logged-in user, each user's conversations with unread counts, and event delivery.
 *
 * Storage, under the files dir of the context given to JMessageClient.init (memory only before):
 *   jmessage/users.json        {"<user>": {"password": ..., "extras": {...}}}
 *   jmessage/conv_<user>.json  [{"target", "unread", "updated", "messages": [...]}]
 *   jmessage/session.json      {"user": <logged-in user>}
 *   jmessage/image/            images made by ImageContent.createImageContentAsync
 * Callbacks and events are posted to the main looper. Event receivers are held weakly and get the
 * event through their public onEvent(...) / onEventMainThread(...) methods whose one parameter
 * accepts it.
 */
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VideoContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.api.BasicCallback;

/**
 * All state sits in static fields guarded by the single LOCK, and callbacks and events are posted
 * only after the lock is released. Users and each owner's conversations are read lazily from their
 * JSON files and cached. Every change rewrites the whole file through a .tmp file and a rename.
 * init with the same dir does nothing; a new dir drops the caches, receivers and entered
 * conversation, and restores the saved logged-in user. A message's id is its position plus one in
 * its conversation. A received message stays offline until its owner's next login reports and
 * clears it.
 */
public final class ImStore {

    /** Result codes of the stand-in (0 is success). */
    public static final int ERR_NOT_LOGGED_IN = 871300;
    public static final int ERR_INVALID_ARGUMENT = 871301;
    public static final int ERR_FILE = 871302;
    public static final int ERR_ALREADY_SENT = 871303;
    public static final int ERR_WRONG_PASSWORD = 801004;
    public static final int ERR_USER_EXISTS = 898001;
    public static final int ERR_USER_NOT_EXIST = 898002;

    private static final String TAG = "JMessageStandIn";

    static final Object LOCK = new Object();

    private static final class UserRec {
        String password;
        final Map<String, String> extras = new LinkedHashMap<>();
    }

    private static File dir;
    private static String me;
    private static String entered;
    private static Map<String, UserRec> users;
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static final List<WeakReference<Object>> receivers = new ArrayList<>();
    private static Handler mainHandler;

    private ImStore() {
    }

    // ---------------------------------------------------------------- session

    /** Binds the store to context's files dir; a different dir starts from that dir's state. */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File d = new File(app.getFilesDir(), "jmessage");
        synchronized (LOCK) {
            if (d.equals(dir)) {
                return;
            }
            d.mkdirs();
            dir = d;
            users = null;
            conversations.clear();
            receivers.clear();
            entered = null;
            JSONObject session = readJson(new File(dir, "session.json"));
            me = session != null ? session.getString("user") : null;
        }
    }

    public static void register(String user, String password, BasicCallback callback) {
        int code;
        String desc;
        synchronized (LOCK) {
            if (isEmpty(user) || isEmpty(password)) {
                code = ERR_INVALID_ARGUMENT;
                desc = "user name or password is empty";
            } else {
                UserRec rec = users().get(user);
                if (rec != null && rec.password != null) {
                    code = ERR_USER_EXISTS;
                    desc = "user exist";
                } else {
                    if (rec == null) {
                        rec = new UserRec();
                        users().put(user, rec);
                    }
                    rec.password = password;
                    saveUsers();
                    code = 0;
                    desc = "Success";
                }
            }
        }
        answer(callback, code, desc);
    }

    /**
     * A user not known yet, or known only as a chat peer, is created with this password; a known
     * password must match. Success makes user the logged-in user (replacing any other) and then
     * reports, per conversation, the messages that arrived while user was not logged in.
     */
    public static void login(String user, String password, BasicCallback callback) {
        int code;
        String desc;
        final List<OfflineMessageEvent> offline = new ArrayList<>();
        synchronized (LOCK) {
            if (isEmpty(user) || isEmpty(password)) {
                code = ERR_INVALID_ARGUMENT;
                desc = "user name or password is empty";
            } else {
                UserRec rec = users().get(user);
                if (rec != null && rec.password != null && !rec.password.equals(password)) {
                    code = ERR_WRONG_PASSWORD;
                    desc = "invalid password";
                } else {
                    if (rec == null) {
                        rec = new UserRec();
                        users().put(user, rec);
                    }
                    if (rec.password == null) {
                        rec.password = password;
                        saveUsers();
                    }
                    if (!user.equals(me)) {
                        entered = null;
                    }
                    me = user;
                    saveSession();
                    boolean changed = false;
                    for (Conversation c : conversationsOf(user).values()) {
                        List<Message> list = new ArrayList<>();
                        for (Message m : c.messages) {
                            if (m.offline) {
                                m.offline = false;
                                list.add(m);
                            }
                        }
                        if (!list.isEmpty()) {
                            offline.add(new OfflineMessageEvent(c, list));
                            changed = true;
                        }
                    }
                    if (changed) {
                        save(user);
                    }
                    code = 0;
                    desc = "Success";
                }
            }
        }
        answer(callback, code, desc);
        for (OfflineMessageEvent e : offline) {
            postEvent(e);
        }
    }

    public static void logout() {
        synchronized (LOCK) {
            me = null;
            entered = null;
            saveSession();
        }
    }

    public static UserInfo getMyInfo() {
        synchronized (LOCK) {
            return me == null ? null : userInfo(me);
        }
    }

    public static void getUserInfo(String user, final GetUserInfoCallback callback) {
        final UserInfo info;
        synchronized (LOCK) {
            info = user != null && users().containsKey(user) ? userInfo(user) : null;
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (info != null) {
                        callback.gotResult(0, "Success", info);
                    } else {
                        callback.gotResult(ERR_USER_NOT_EXIST, "user not exist", null);
                    }
                }
            });
        }
    }

    public static void putUserExtra(String user, String key, String value) {
        synchronized (LOCK) {
            ensureUser(user).extras.put(key, value);
            saveUsers();
        }
    }

    public static void registerEventReceiver(Object receiver) {
        if (receiver == null) {
            return;
        }
        synchronized (LOCK) {
            for (Iterator<WeakReference<Object>> it = receivers.iterator(); it.hasNext(); ) {
                Object o = it.next().get();
                if (o == null) {
                    it.remove();
                } else if (o == receiver) {
                    return;
                }
            }
            receivers.add(new WeakReference<>(receiver));
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        synchronized (LOCK) {
            for (Iterator<WeakReference<Object>> it = receivers.iterator(); it.hasNext(); ) {
                Object o = it.next().get();
                if (o == null || o == receiver) {
                    it.remove();
                }
            }
        }
    }

    public static void enterSingleConversation(String user) {
        synchronized (LOCK) {
            entered = user;
        }
    }

    public static void exitConversation() {
        synchronized (LOCK) {
            entered = null;
        }
    }

    // ---------------------------------------------------------------- conversations

    static Conversation createConversation(String target) {
        synchronized (LOCK) {
            if (me == null || isEmpty(target)) {
                return null;
            }
            return conversation(me, target);
        }
    }

    /** The logged-in user's conversations, latest activity first; empty when nobody is logged in. */
    public static List<Conversation> getConversationList() {
        synchronized (LOCK) {
            List<Conversation> list = new ArrayList<>();
            if (me == null) {
                return list;
            }
            list.addAll(conversationsOf(me).values());
            Collections.sort(list, new Comparator<Conversation>() {
                @Override
                public int compare(Conversation a, Conversation b) {
                    return Long.compare(b.updated, a.updated);
                }
            });
            return list;
        }
    }

    public static int getAllUnReadMsgCount() {
        synchronized (LOCK) {
            int n = 0;
            if (me != null) {
                for (Conversation c : conversationsOf(me).values()) {
                    n += c.unread;
                }
            }
            return n;
        }
    }

    public static boolean deleteSingleConversation(String target) {
        synchronized (LOCK) {
            if (me == null || target == null) {
                return false;
            }
            boolean removed = conversationsOf(me).remove(target) != null;
            if (removed) {
                save(me);
            }
            return removed;
        }
    }

    // ---------------------------------------------------------------- messages

    /**
     * Stores message in its owner's conversation and a received copy in the peer's conversation
     * with the owner; answers the message's OnSendCompleteCallback on the main thread.
     */
    public static void send(final Message message) {
        if (message == null) {
            return;
        }
        final int code;
        final String desc;
        synchronized (LOCK) {
            if (me == null || !me.equals(message.owner)) {
                code = ERR_NOT_LOGGED_IN;
                desc = "user not logged in";
            } else if (message.sent) {
                code = ERR_ALREADY_SENT;
                desc = "message already sent";
            } else {
                Conversation c = conversation(message.owner, message.targetId);
                add(c, message);
                message.sent = true;
                save(message.owner);
                if (!message.targetId.equals(message.owner)) {
                    deliver(message.owner, message.targetId, message.content, message.createTime);
                }
                code = 0;
                desc = "Success";
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                BasicCallback cb;
                synchronized (LOCK) {
                    cb = message.onSendComplete;
                }
                if (cb != null) {
                    cb.gotResult(code, desc);
                }
            }
        });
    }

    /**
     * Host side: fromUser sends content to toUser without going through the app. Keeps a sent copy
     * in fromUser's conversation with toUser, then delivers it (see deliver).
     */
    public static Message hostSend(String fromUser, String toUser, MessageContent content) {
        if (isEmpty(fromUser) || isEmpty(toUser) || content == null) {
            throw new IllegalArgumentException("fromUser, toUser and content are required");
        }
        long time = System.currentTimeMillis();
        synchronized (LOCK) {
            if (!fromUser.equals(toUser)) {
                Message sent = new Message(fromUser, toUser, fromUser, MessageDirect.send, content, time);
                sent.sent = true;
                add(conversation(fromUser, toUser), sent);
                save(fromUser);
            }
        }
        return deliver(fromUser, toUser, content, time);
    }

    /**
     * Stores content as sent by fromUser in toUser's conversation with fromUser (unread +1 unless
     * toUser is logged in and inside that conversation). A MessageEvent follows when toUser is the
     * logged-in user; otherwise the message waits for toUser's next login.
     */
    static Message deliver(String fromUser, String toUser, MessageContent content, long time) {
        if (isEmpty(fromUser) || isEmpty(toUser) || content == null) {
            throw new IllegalArgumentException("fromUser, toUser and content are required");
        }
        keepHistory(fromUser, toUser, content);
        Message received;
        boolean online;
        synchronized (LOCK) {
            ensureUser(fromUser);
            ensureUser(toUser);
            Conversation c = conversation(toUser, fromUser);
            received = new Message(toUser, fromUser, fromUser, MessageDirect.receive, content, time);
            received.sent = true;
            add(c, received);
            online = toUser.equals(me);
            if (!(online && fromUser.equals(entered))) {
                c.unread++;
            }
            received.offline = !online;
            save(toUser);
        }
        if (online) {
            postEvent(new MessageEvent(received));
        }
        return received;
    }

    /**
     * The IM server keeps every message for the app's backend, which serves it as chat history
     * (/client/chat/messagehistory): when the backend stand-in (class backend.Backend, test and
     * start-command code) runs in this process, each delivered message is handed to its
     * addChatMessage(from, to, text); media go as [图片], [语音] or [视频]. Without it, nothing.
     */
    private static void keepHistory(String fromUser, String toUser, MessageContent content) {
        String text;
        switch (content.getContentType()) {
            case text:
                text = ((TextContent) content).getText();
                break;
            case image:
                text = "[图片]";
                break;
            case voice:
                text = "[语音]";
                break;
            default:
                text = "[视频]";
                break;
        }
        try {
            Class.forName("backend.Backend", true, ImStore.class.getClassLoader())
                    .getMethod("addChatMessage", String.class, String.class, String.class)
                    .invoke(null, fromUser, toUser, text);
        } catch (ClassNotFoundException e) {
            // no backend stand-in in this process
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.e(TAG, "cannot keep chat history", e);
        }
    }

    public static String loggedInUser() {
        synchronized (LOCK) {
            return me;
        }
    }

    // ---------------------------------------------------------------- media

    /** A folder for media files: files dir/jmessage/<kind>, or the temp dir before init. */
    public static File mediaDir(String kind) {
        File base;
        synchronized (LOCK) {
            base = dir != null ? dir : new File(System.getProperty("java.io.tmpdir"), "jmessage");
        }
        File d = new File(base, kind);
        d.mkdirs();
        return d;
    }

    /** Media is always local here: hands back the file if it is still there. */
    public static void completeDownload(String path, final DownloadCompletionCallback callback) {
        if (callback == null) {
            return;
        }
        final File file = path == null ? null : new File(path);
        post(new Runnable() {
            @Override
            public void run() {
                if (file != null && file.isFile()) {
                    callback.onComplete(0, "Success", file);
                } else {
                    callback.onComplete(ERR_FILE, "file not found", null);
                }
            }
        });
    }

    // ---------------------------------------------------------------- internals

    private static void add(Conversation c, Message m) {
        m.id = c.messages.size() + 1;
        c.messages.add(m);
        c.updated = Math.max(c.updated, m.createTime);
    }

    private static Conversation conversation(String owner, String target) {
        Map<String, Conversation> map = conversationsOf(owner);
        Conversation c = map.get(target);
        if (c == null) {
            ensureUser(target);
            c = new Conversation(owner, target, System.currentTimeMillis());
            map.put(target, c);
            save(owner);
        }
        return c;
    }

    private static UserRec ensureUser(String user) {
        UserRec rec = users().get(user);
        if (rec == null) {
            rec = new UserRec();
            users().put(user, rec);
            saveUsers();
        }
        return rec;
    }

    private static UserInfo userInfo(String user) {
        UserRec rec = users().get(user);
        return new UserInfo(user, rec != null ? rec.extras : new HashMap<String, String>());
    }

    private static void answer(final BasicCallback callback, final int code, final String desc) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, desc);
                }
            });
        }
    }

    private static void post(Runnable r) {
        synchronized (LOCK) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    private static void postEvent(final Object event) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Object> targets = new ArrayList<>();
                synchronized (LOCK) {
                    for (WeakReference<Object> ref : receivers) {
                        Object o = ref.get();
                        if (o != null) {
                            targets.add(o);
                        }
                    }
                }
                for (Object target : targets) {
                    for (Method m : target.getClass().getMethods()) {
                        String name = m.getName();
                        if (!("onEvent".equals(name) || "onEventMainThread".equals(name))
                                || m.getParameterTypes().length != 1
                                || !m.getParameterTypes()[0].isInstance(event)) {
                            continue;
                        }
                        try {
                            m.setAccessible(true);
                            m.invoke(target, event);
                        } catch (InvocationTargetException e) {
                            Log.e(TAG, "event receiver " + target.getClass().getName() + " failed", e.getCause());
                        } catch (IllegalAccessException e) {
                            Log.e(TAG, "cannot call " + m, e);
                        }
                    }
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // ---------------------------------------------------------------- persistence

    private static Map<String, UserRec> users() {
        if (users == null) {
            users = new LinkedHashMap<>();
            JSONObject all = dir != null ? readJson(new File(dir, "users.json")) : null;
            if (all != null) {
                for (String name : all.keySet()) {
                    JSONObject o = all.getJSONObject(name);
                    UserRec rec = new UserRec();
                    rec.password = o.getString("password");
                    JSONObject extras = o.getJSONObject("extras");
                    if (extras != null) {
                        for (String k : extras.keySet()) {
                            rec.extras.put(k, extras.getString(k));
                        }
                    }
                    users.put(name, rec);
                }
            }
        }
        return users;
    }

    private static void saveUsers() {
        if (dir == null) {
            return;
        }
        JSONObject all = new JSONObject(true);
        for (Map.Entry<String, UserRec> e : users().entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("password", e.getValue().password);
            o.put("extras", new JSONObject(new LinkedHashMap<String, Object>(e.getValue().extras)));
            all.put(e.getKey(), o);
        }
        writeText(new File(dir, "users.json"), all.toJSONString());
    }

    private static void saveSession() {
        if (dir == null) {
            return;
        }
        JSONObject o = new JSONObject();
        o.put("user", me);
        writeText(new File(dir, "session.json"), o.toJSONString());
    }

    private static Map<String, Conversation> conversationsOf(String owner) {
        Map<String, Conversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
            JSONArray arr = null;
            if (dir != null) {
                String text = readText(convFile(owner));
                arr = text == null ? null : JSON.parseArray(text);
            }
            if (arr != null) {
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    String target = o.getString("target");
                    Conversation c = new Conversation(owner, target, o.getLongValue("updated"));
                    c.unread = o.getIntValue("unread");
                    JSONArray msgs = o.getJSONArray("messages");
                    for (int k = 0; msgs != null && k < msgs.size(); k++) {
                        JSONObject mo = msgs.getJSONObject(k);
                        MessageContent content = readContent(mo.getJSONObject("content"));
                        if (content == null) {
                            continue;
                        }
                        Message m = new Message(owner, target, mo.getString("from"),
                                MessageDirect.valueOf(mo.getString("direct")), content, mo.getLongValue("time"));
                        m.id = mo.getIntValue("id");
                        m.sent = true;
                        m.offline = mo.getBooleanValue("offline");
                        c.messages.add(m);
                    }
                    map.put(target, c);
                }
            }
        }
        return map;
    }

    /** Writes owner's conversations to its file (no-op before init). */
    static void save(String owner) {
        if (dir == null) {
            return;
        }
        JSONArray arr = new JSONArray();
        for (Conversation c : conversationsOf(owner).values()) {
            JSONObject o = new JSONObject(true);
            o.put("target", c.targetId);
            o.put("unread", c.unread);
            o.put("updated", c.updated);
            JSONArray msgs = new JSONArray();
            for (Message m : c.messages) {
                JSONObject mo = new JSONObject(true);
                mo.put("id", m.id);
                mo.put("direct", m.direct.name());
                mo.put("from", m.fromUser);
                mo.put("time", m.createTime);
                mo.put("offline", m.offline);
                mo.put("content", writeContent(m.content));
                msgs.add(mo);
            }
            o.put("messages", msgs);
            arr.add(o);
        }
        writeText(convFile(owner), arr.toJSONString());
    }

    private static JSONObject writeContent(MessageContent content) {
        JSONObject o = new JSONObject(true);
        o.put("type", content.getContentType().name());
        if (content instanceof TextContent) {
            o.put("text", ((TextContent) content).getText());
        } else if (content instanceof ImageContent) {
            o.put("path", ((ImageContent) content).getLocalPath());
        } else if (content instanceof VoiceContent) {
            o.put("path", ((VoiceContent) content).getLocalPath());
            o.put("duration", ((VoiceContent) content).getDuration());
        } else if (content instanceof VideoContent) {
            o.put("path", ((VideoContent) content).getVideoLocalPath());
        }
        return o;
    }

    private static MessageContent readContent(JSONObject o) {
        if (o == null) {
            return null;
        }
        String type = o.getString("type");
        if ("text".equals(type)) {
            return new TextContent(o.getString("text"));
        }
        String path = o.getString("path");
        if (path == null) {
            return null;
        }
        if ("image".equals(type)) {
            return new ImageContent(new File(path));
        } else if ("voice".equals(type)) {
            return new VoiceContent(new File(path), o.getIntValue("duration"));
        } else if ("video".equals(type)) {
            return new VideoContent(new File(path));
        }
        return null;
    }

    private static File convFile(String owner) {
        try {
            return new File(dir, "conv_" + URLEncoder.encode(owner, "UTF-8") + ".json");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject readJson(File f) {
        String text = readText(f);
        return text == null ? null : JSON.parseObject(text);
    }

    private static String readText(File f) {
        if (!f.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + f, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void writeText(File f, String text) {
        File tmp = new File(f.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(text.getBytes("UTF-8"));
            out.close();
            out = null;
            if (!tmp.renameTo(f)) {
                Log.e(TAG, "cannot replace " + f);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + f, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
