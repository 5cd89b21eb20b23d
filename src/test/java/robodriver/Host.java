package robodriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.OverScroller;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays Android's part for the app inside Robolectric, as a person's phone would: starts the launcher activity, follows
 * started and finished activities on a back stack, finds shown views by id name or text in every window (activity,
 * dialogs, popups), touches them as a finger (tap, long press, drag; scrolling a view into reach first), types,
 * turns wheels, presses back and lets time pass; it also plays the WeChat app. Used by the start command (AppDriver)
 * and the tests.
 */
public class Host {
    /** Back stack: each started activity with the request code its caller waits on (-1: none). */
    private final Deque<Map.Entry<ActivityController<? extends Activity>, Integer>> stack = new ArrayDeque<>();
    public final Application app = RuntimeEnvironment.getApplication();
    /** The dispatcher of the app's HTTP client (NetUtil's), found once: see awaitNet. */
    private Dispatcher netCalls;

    /** Opens the launcher activity that the manifest names. */
    public Host start() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the given screen, as another app or a notification would. */
    public Host start(Intent intent) {
        launch(new IntentForResult(intent, -1));
        settle();
        return this;
    }

    /** Plays the permission dialog: the person allows every permission of the current screen's last request. */
    public Host allow() {
        ShadowActivity.PermissionsRequest r = shadowOf(current()).getLastRequestedPermission();
        if (r == null) throw new IllegalStateException("no permission request to answer");
        shadowOf(app).grantPermissions(r.requestedPermissions);
        current().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        settle();
        return this;
    }

    /** The current screen made anew with its saved state, as when the phone is turned. */
    public Host recreate() {
        stack.peek().getKey().recreate();
        settle();
        return this;
    }

    public boolean closed() {
        return stack.isEmpty();
    }

    public Activity current() {
        return stack.peek().getKey().get();
    }

    /** The back stack's activities, top first. */
    public List<Activity> activities() {
        List<Activity> l = new ArrayList<>();
        stack.forEach(e -> l.add(e.getKey().get()));
        return l;
    }

    /**
     * Runs what is due on the main looper; follows started and finished activities as Android would; lets a pager's
     * slide to its page run to its end, frame by frame.
     */
    public void settle() {
        for (int steps = 0, frames = 0; steps < 50; ) {
            awaitNet();
            ShadowLooper.idleMainLooper();
            List<IntentForResult> started = new ArrayList<>();
            for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, r); // newest comes first
            if (!started.isEmpty()) started.forEach(this::launch); // each of them, the last started on top
            else if (!stack.isEmpty() && current().isFinishing()) finishTop();
            else if (!stack.removeIf(e -> e != stack.peek() && e.getKey().get().isFinishing() && e.getKey().destroy() != null)) {
                if (stack.isEmpty() || frames++ == 100 || !windows().stream().map(this::slide).reduce(false, Boolean::logicalOr)) return;
                ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16)); // the next frame
                continue;
            }
            steps++;
        }
    }

    /**
     * Waits (at most 10 s) until the app's HTTP calls in flight (NetUtil's client) have answered and posted their
     * results, as a user waits for a page to load before touching it: a screen that still rebuilds its rows loses a touch.
     */
    private void awaitNet() {
        try {
            if (netCalls == null) {
                Field f = NetUtil.class.getDeclaredField("client");
                f.setAccessible(true);
                netCalls = ((OkHttpClient) f.get(null)).dispatcher();
            }
            for (long end = System.currentTimeMillis() + 10_000; netCalls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) Thread.sleep(5);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The scroll step of a drawn frame for each pager shown, androidx's or the old support library's (banners), and for
     * each scroll view's smooth scroll (one that brings a typed line into view): no frames are drawn here, so nothing
     * else runs it, and a scroll left running would take the next tap for a stop. True while one still slides.
     */
    private boolean slide(View v) {
        boolean sliding = false;
        for (Class<?> c = v.getClass(); c != View.class; c = c.getSuperclass()) {
            if (!c.getName().matches(".*\\.(ViewPager|ScrollView|NestedScrollView)")) continue;
            v.computeScroll();
            try {
                Field f = c.getDeclaredField("mScroller");
                f.setAccessible(true);
                Object s = f.get(v);
                sliding = s instanceof Scroller ? !((Scroller) s).isFinished() : !((OverScroller) s).isFinished();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            break;
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sliding |= slide(((ViewGroup) v).getChildAt(i));
        return sliding;
    }

    private void launch(IntentForResult r) {
        ComponentName cn = r.intent.getComponent() != null ? r.intent.getComponent() : r.intent.resolveActivity(app.getPackageManager());
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            ignored.add(r.intent);
            return;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.peek().getKey();
        if (below != null) below.pause();
        stack.push(new AbstractMap.SimpleEntry<>(Robolectric.buildActivity(cls, r.intent).setup(), r.requestCode));
        if (below != null) below.stop();
    }

    /** Intents for no activity of this app (other apps, web pages): not followed. */
    public final List<Intent> ignored = new ArrayList<>();

    private void finishTop() {
        Map.Entry<ActivityController<? extends Activity>, Integer> done = stack.pop();
        Activity d = done.getKey().pause().get();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.peek().getKey().restart();
            if (done.getValue() >= 0) shadowOf(under.get()).callOnActivityResult(done.getValue(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
            under.resume();
        }
        done.getKey().stop().destroy();
    }

    /** Root views of the current activity's windows (decor, dialogs, popups), bottom to top. */
    public List<View> windows() {
        List<View> ws = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (v.getVisibility() == View.VISIBLE && (v == current().getWindow().peekDecorView() || c == current())) ws.add(v);
        }
        return ws;
    }

    public View topWindow() {
        List<View> ws = windows();
        return ws.get(ws.size() - 1);
    }

    /** What the top window shows, for a person: its kind, texts, clickable and editable views. */
    public String describe(View w) {
        List<String> texts = new ArrayList<>();
        Set<String> clicks = new LinkedHashSet<>(), edits = new LinkedHashSet<>();
        collect(w, texts, clicks, edits);
        return " window " + kind(w) + " " + w.getWidth() + "x" + w.getHeight()
                + "\n  text: " + String.join(" | ", texts)
                + "\n  clickable: " + String.join(" ", clicks)
                + "\n  editable: " + String.join(" ", edits);
    }

    /** The window's kind: activity, dialog or popup, with its class. */
    private String kind(View w) {
        String kind = w == current().getWindow().peekDecorView() ? "activity" : "popup " + w.getClass().getName();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.getWindow().peekDecorView() == w) kind = "dialog " + d.getClass().getName();
        return kind;
    }

    /** Every text shown in the current activity's windows, in order, as often as shown. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View w : windows()) collect(w, texts, new LinkedHashSet<>(), new LinkedHashSet<>());
        return texts;
    }

    private void collect(View v, List<String> texts, Set<String> clicks, Set<String> edits) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return; // hidden or off screen
        String id = idName(v), text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v instanceof EditText) edits.add(id + "=\"" + text + "\"");
        else if (!text.isEmpty()) texts.add(text);
        boolean row = v.getParent() instanceof AdapterView && label(v).isEmpty(); // a list row with no text to tap by
        if (row || v.isClickable() && v.isEnabled() && !(v instanceof EditText)) clicks.add(id != null ? id : name(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts, clicks, edits);
    }

    /**
     * A view without id: "its text"; else, in a list, the id name of the list (or of its nearest parent that has one)
     * and the item's position (emoticons#3); else its parent's id name and its place there (photos#1).
     */
    private static String name(View v) {
        if (!label(v).isEmpty()) return "\"" + label(v) + "\"";
        int pos = -1;
        for (View item = v; item.getParent() instanceof ViewGroup; item = (View) item.getParent()) {
            ViewGroup p = (ViewGroup) item.getParent();
            if (pos < 0) pos = p instanceof RecyclerView ? ((RecyclerView) p).getChildAdapterPosition(item)
                    : p instanceof AdapterView ? ((AdapterView<?>) p).getPositionForView(item) : -1;
            if (idName(p) != null && (pos >= 0 || item == v)) return idName(p) + "#" + (pos >= 0 ? pos : p.indexOfChild(v));
        }
        return "\"\"";
    }

    /** A view's text, else its first descendant's (names a clickable row or tab that has no id). */
    private static String label(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = label(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) return t;
        }
        return "";
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null; // none, or made at run time
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * First shown view, top window first, whose id name is key; failing that, whose text is key (any case); failing
     * that, the view the transcript names key (list#n).
     */
    public <V extends View> V find(String key) {
        return find(key, false);
    }

    /** As find(key); with onScreen, of several matches one on screen comes first (the banner slide a finger sees). */
    @SuppressWarnings("unchecked")
    private <V extends View> V find(String key, boolean onScreen) {
        for (int pass = 0; pass < 6; pass++) {
            List<View> ws = windows();
            for (int i = ws.size() - 1; i >= 0 && (onScreen || pass % 2 == 1); i--) {
                View f = find(ws.get(i), key, pass / 2, pass % 2 == 0);
                if (f != null) return (V) f;
            }
        }
        throw new IllegalArgumentException("no shown view with id name or text " + key + " in " + current().getClass().getSimpleName());
    }

    private View find(View v, String key, int by, boolean onScreen) {
        if (!v.isShown()) return null;
        if ((by == 0 ? key.equals(idName(v)) : by == 1 ? v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString())
                : key.equals(name(v)) && v.getGlobalVisibleRect(new Rect()) && (v.isClickable() || v.getParent() instanceof AdapterView))
                && (!onScreen || v.getGlobalVisibleRect(new Rect()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), key, by, onScreen);
            if (f != null) return f;
        }
        return null;
    }

    /** A finger's tap on the view (see tap(View)). */
    public Host tap(String key) {
        tap((View) find(key, true));
        return this;
    }

    /**
     * A finger's tap: a down and up touch at the view's centre, sent to its window, once the view is one a user can
     * reach (shown, of non-zero size, inside the window after its scrolling parents brought it into view, no window on top
     * taking the touch there).
     */
    public void tap(View v) {
        touch(v, 50);
    }

    /** A finger held on the view until it counts as a long press. */
    public Host longPress(String key) {
        touch(find(key, true), ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
        return this;
    }

    private void touch(View v, long holdMs) {
        View w = reachable(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(holdMs));
        w.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 36)); // a list's click comes after its pressed state
        settle();
    }

    /**
     * Scrolls the view's scrolling parents until it is on screen, as a finger would: again (at most three times) when
     * the page moved on while it came to rest.
     */
    public <V extends View> V scrollTo(V v) {
        for (int tries = 0; tries < 3; tries++) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            settle();
            if (inReach(v)) break;
        }
        return v;
    }

    /** Whether the view has a size and its centre is seen inside its window. */
    private static boolean inReach(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect seen = new Rect();
        return v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(seen) && seen.contains(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
    }

    /**
     * The view's window, if a user could touch the view: shown, of non-zero size, its centre inside the window, and no
     * window on top takes the touch there.
     */
    private View reachable(View v) {
        if (!v.isShown()) throw new IllegalArgumentException(what(v) + " is not shown");
        View w = scrollTo(v).getRootView();
        if (!inReach(v)) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            throw new IllegalArgumentException(what(v) + " (" + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1]
                    + " in a " + w.getWidth() + "x" + w.getHeight() + " window) is not where a finger can touch it");
        }
        uncovered(v);
        return w;
    }

    /**
     * Fails if a window above the view's own takes a finger's touch at the view's centre, as on a phone: a modal window
     * (a dialog or popup) takes every touch, one not touch-modal or not focusable those inside it.
     */
    private void uncovered(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0 && ws.get(i) != v.getRootView(); i--) {
            View top = ws.get(i);
            int flags = top.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) top.getLayoutParams()).flags : 0;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
            top.getLocationOnScreen(at);
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0
                    || new Rect(at[0], at[1], at[0] + top.getWidth(), at[1] + top.getHeight()).contains(x, y)) {
                List<String> texts = new ArrayList<>();
                collect(top, texts, new LinkedHashSet<>(), new LinkedHashSet<>());
                throw new IllegalArgumentException(what(v) + " is covered by the " + kind(top) + " on top (" + String.join(" | ", texts)
                        + "): a finger there touches that window");
            }
        }
    }

    private static String what(View v) {
        return v.getClass().getSimpleName() + " " + (idName(v) != null ? idName(v) : name(v));
    }

    /**
     * A finger dragged dy pixels over the view through its middle: dy &gt; 0 down (at the top a page pulls to
     * refresh), dy &lt; 0 up (the page scrolls on; at its end it loads more). It rests before it lifts: no fling (no
     * frames are drawn here, so a scroll view's fling would never end and would take the next tap for a stop).
     */
    public Host drag(View v, float dy) {
        View w = v.getRootView();
        uncovered(v);
        Rect seen = new Rect();
        v.getGlobalVisibleRect(seen);
        float x = seen.exactCenterX(), y = seen.exactCenterY() - dy / 2;
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 520, MotionEvent.ACTION_UP, x, y + dy, 0));
        return waitFor(3);
    }

    /** A drag down or up over most of the named view, or of the first page that scrolls or refreshes in the top window. */
    public Host drag(String direction, String key) {
        View v = key != null ? find(key) : scrolling(topWindow());
        if (v == null) throw new IllegalArgumentException("nothing to drag here");
        Rect seen = new Rect();
        v.getGlobalVisibleRect(seen);
        return drag(v, ("up".equals(direction) ? -0.8f : 0.8f) * seen.height());
    }

    private static View scrolling(View root) {
        Deque<View> q = new ArrayDeque<>(Collections.singleton(root));
        for (View v; (v = q.poll()) != null; ) {
            if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) continue;
            if (v.getClass().getName().endsWith("RefreshLayout") || v.canScrollVertically(1) || v.canScrollVertically(-1)) return v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) q.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    /** A wheel turned, as a finger scrolls it, to this value: the n-th (from 1) NumberPicker of the top window. */
    public Host pick(int n, int value) throws ReflectiveOperationException {
        List<NumberPicker> wheels = new ArrayList<>();
        Deque<View> q = new ArrayDeque<>(Collections.singleton(topWindow()));
        for (View v; (v = q.pollLast()) != null; ) {
            if (v instanceof NumberPicker && v.isShown()) wheels.add((NumberPicker) v);
            for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) q.add(((ViewGroup) v).getChildAt(i));
        }
        if (n < 1 || n > wheels.size()) throw new IllegalArgumentException("there are " + wheels.size() + " wheels here");
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class); // where a scroll ends
        m.setAccessible(true);
        m.invoke(wheels.get(n - 1), value, true);
        settle();
        return this;
    }

    public Host type(String key, String text) {
        EditText e = find(key);
        e.requestFocus();
        e.setText(text);
        e.setSelection(e.length());
        settle();
        return this;
    }

    /**
     * A swipe to the next (left) or previous (right) page of the first pager shown in the top window, androidx's or the
     * old support library's (banners); it slides there.
     */
    public Host swipe(String direction) {
        View pager = firstPager(topWindow());
        if (pager == null) throw new IllegalArgumentException("no page to swipe here");
        int by = "right".equals(direction) ? -1 : 1;
        if (pager instanceof ViewPager) ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getCurrentItem() + by);
        else ((android.support.v4.view.ViewPager) pager).setCurrentItem(((android.support.v4.view.ViewPager) pager).getCurrentItem() + by);
        settle();
        return this;
    }

    private static View firstPager(View v) {
        if (!v.isShown()) return null;
        if (v instanceof ViewPager || v instanceof android.support.v4.view.ViewPager) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View p = firstPager(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /**
     * Plays the WeChat app being installed: its package with the signature the SDK checks (read from the SDK) and the
     * meta-data that names its pay entry. The SDK then hands its pay request to that app as an intent.
     */
    public void weChatIsInstalled() throws ReflectiveOperationException {
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[] {new Signature((String) f.get(null))};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = "com.tencent.mm";
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    /** The pay request the SDK handed to the WeChat app, taken from ignored; null if none. */
    public PayReq requestSentToWeChat() {
        for (Intent i : ignored) {
            if (i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) {
                ignored.remove(i);
                PayReq r = new PayReq();
                r.fromBundle(i.getExtras());
                return r;
            }
        }
        return null;
    }

    /** Plays the WeChat app's answer coming back to the app: it opens the app's wxapi.WXPayEntryActivity as WeChat does. */
    public void weChatAnswers(int errCode, String prepayId) throws ReflectiveOperationException {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp";
        int sdkVersion = 638058496;
        byte[] checksum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, sdkVersion, "com.tencent.mm");
        start(new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity").putExtras(b)
                .putExtra("_wxapi_command_type", 5)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", checksum));
    }

    /** The back key, sent to the top window: a dialog or popup closes, else the activity's onBackPressed runs. */
    public Host back() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        View top = topWindow();
        top.dispatchKeyEvent(down);
        top.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        if (top == current().getWindow().peekDecorView() && current().isFinishing()) {
            // Robolectric's onBackPressed marks the activity finished; Android ends it through its own finish()
            shadowOf(current()).resetIsFinishing();
            current().finishAfterTransition();
        }
        settle();
        return this;
    }

    /** Real time and the looper clock pass together in 50 ms steps, until 3 steps were quiet or max seconds passed. */
    public Host waitFor(double maxSeconds) {
        long end = System.nanoTime() + (long) (maxSeconds * 1e9);
        int quiet = 0;
        while (quiet < 3 && System.nanoTime() < end) {
            step();
            quiet = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().isZero() && !backgroundBusy() ? quiet + 1 : 0;
        }
        settle();
        return this;
    }

    /** Lets time pass (at most max seconds) until the condition holds; fails if it never does. */
    public Host waitUntil(double maxSeconds, BooleanSupplier condition) {
        long end = System.nanoTime() + (long) (maxSeconds * 1e9);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("still not so after " + maxSeconds + " s in "
                    + (closed() ? "(closed)" : current().getClass().getSimpleName() + ", showing " + texts()));
            step();
        }
        return this;
    }

    /** Waits until a view with this id name or text is shown. */
    public Host waitFor(String key) {
        return waitUntil(10, () -> {
            try {
                find(key);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        });
    }

    private void step() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50)); // runs posted and newly due tasks
        settle();
    }

    /** OkHttp names a thread "OkHttp <url>" while it runs an enqueued call; other work shows as a RUNNABLE non-daemon. */
    private static boolean backgroundBusy() {
        Thread me = Thread.currentThread();
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t != me
                && (t.getName().startsWith("OkHttp http") || !t.isDaemon() && t.getState() == Thread.State.RUNNABLE));
    }
}
