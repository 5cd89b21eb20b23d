package robodriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.lang.management.ManagementFactory;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Opens the app's launcher activity inside Robolectric; standard input drives it (see build/start.sh).
 * Commands: tap <id-name|text>, type <id-name> <text>, back, wait [max s], shot <file.png>, quit.
 * Not a test: the class name matches no surefire include pattern; main() runs it through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real Skia drawing, for shot
public class AppDriver {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppDriver.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1); // OkHttp's non-daemon threads would keep the JVM up
    }

    /** Back stack: each started activity with the request code its caller waits on (-1: none). */
    private final Deque<Map.Entry<ActivityController<? extends Activity>, Integer>> stack = new ArrayDeque<>();
    private final PrintStream out = System.out;
    private Application app;
    private int toasts;

    @Test
    public void drive() throws Exception {
        if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        app = RuntimeEnvironment.getApplication();
        launch(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
        settle();
        dump();
        System.err.printf("[first screen %d ms after JVM start]%n", ManagementFactory.getRuntimeMXBean().getUptime());
        boolean echo = System.console() == null; // input piped: echo the commands into the transcript
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            if (echo) out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "tap": tap(line.trim().substring(3).trim()); break;
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": back(); break;
                    case "wait": waitFor(w.length > 1 ? Double.parseDouble(w[1]) : 3); break;
                    case "shot": shot(w[1]); break;
                    case "quit": return;
                    default: throw new IllegalArgumentException("commands: tap type back wait shot quit");
                }
                settle();
            } catch (Exception e) {
                out.println("error: " + e);
                e.printStackTrace(); // stderr
            }
            if (stack.isEmpty()) { out.println("app closed"); return; }
            dump();
        }
    }

    private Activity current() { return stack.peek().getKey().get(); }

    /** Runs what is due on the main looper; follows started and finished activities as Android would. */
    private void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next != null) launch(next);
            else if (!stack.isEmpty() && current().isFinishing()) finishTop();
            else if (!stack.removeIf(e -> e != stack.peek() && e.getKey().get().isFinishing() && e.getKey().destroy() != null)) return;
        }
    }

    private void launch(IntentForResult r) {
        ComponentName cn = r.intent.getComponent() != null ? r.intent.getComponent() : r.intent.resolveActivity(app.getPackageManager());
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            out.println("note: ignored intent for no activity of this app: " + r.intent);
            return;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.peek().getKey();
        if (below != null) below.pause();
        stack.push(new AbstractMap.SimpleEntry<>(Robolectric.buildActivity(cls, r.intent).setup(), r.requestCode));
        if (below != null) below.stop();
    }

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
    private List<View> windows() {
        List<View> ws = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (v.getVisibility() == View.VISIBLE && (v == current().getWindow().peekDecorView() || c == current())) ws.add(v);
        }
        return ws;
    }

    private View topWindow() { List<View> ws = windows(); return ws.get(ws.size() - 1); }

    private void dump() {
        out.println("activity " + current().getClass().getName());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        for (View w : windows()) {
            String kind = w == current().getWindow().peekDecorView() ? "activity" : "popup " + w.getClass().getName();
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.getWindow().peekDecorView() == w) kind = "dialog " + d.getClass().getName();
            Set<String> texts = new LinkedHashSet<>(), clicks = new LinkedHashSet<>(), edits = new LinkedHashSet<>();
            collect(w, texts, clicks, edits);
            out.println(" window " + kind + " " + w.getWidth() + "x" + w.getHeight());
            out.println("  text: " + String.join(" | ", texts));
            out.println("  clickable: " + String.join(" ", clicks));
            out.println("  editable: " + String.join(" ", edits));
        }
    }

    private void collect(View v, Set<String> texts, Set<String> clicks, Set<String> edits) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return; // hidden or off screen
        String id = idName(v), text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v instanceof EditText) edits.add(id + "=\"" + text + "\"");
        else if (!text.isEmpty()) texts.add(text);
        if (v.isClickable() && v.isEnabled() && !(v instanceof EditText)) clicks.add(id != null ? id : "\"" + label(v) + "\"");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts, clicks, edits);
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

    /** First shown view, top window first, whose id name is key; failing that, whose text is key (any case). */
    private View find(String key) {
        for (boolean byText : new boolean[] {false, true}) {
            List<View> ws = windows();
            for (int i = ws.size() - 1; i >= 0; i--) {
                View f = find(ws.get(i), key, byText);
                if (f != null) return f;
            }
        }
        throw new IllegalArgumentException("no shown view with id name or text " + key);
    }

    private View find(View v, String key, boolean byText) {
        if (!v.isShown()) return null;
        if (byText ? v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString()) : key.equals(idName(v))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), key, byText);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the view or its nearest clickable ancestor, as a touch would; ListView/Spinner rows get an item click. */
    private void tap(String key) {
        View v = find(key);
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.getParent() instanceof AdapterView && !t.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                int pos = list.getPositionForView(t);
                list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (t.isClickable()) { t.performClick(); return; }
        }
        out.println("note: nothing clickable there; performClick: " + v.performClick());
    }

    private void type(String key, String text) {
        EditText e = (EditText) find(key);
        e.requestFocus();
        e.setText(text);
        e.setSelection(e.length());
    }

    /** The back key, sent to the top window: a dialog or popup closes, else the activity's onBackPressed runs. */
    private void back() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        topWindow().dispatchKeyEvent(down);
        topWindow().dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
    }

    /** Real time and the looper clock pass together in 50 ms steps, until 3 steps were quiet or max seconds passed. */
    private void waitFor(double maxSeconds) throws InterruptedException {
        long start = System.nanoTime(), end = start + (long) (maxSeconds * 1e9);
        int quiet = 0;
        while (quiet < 3 && System.nanoTime() < end) {
            Thread.sleep(50);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50)); // runs posted and newly due tasks
            quiet = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().isZero() && !backgroundBusy() ? quiet + 1 : 0;
        }
        System.err.printf("[wait %.1f s: %s]%n", (System.nanoTime() - start) / 1e9, quiet >= 3 ? "quiet" : "max reached");
    }

    /** OkHttp names a thread "OkHttp <url>" while it runs an enqueued call; other work shows as a RUNNABLE non-daemon. */
    private static boolean backgroundBusy() {
        Thread me = Thread.currentThread();
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t != me
                && (t.getName().startsWith("OkHttp http") || !t.isDaemon() && t.getState() == Thread.State.RUNNABLE));
    }

    /** Software-draws the top window (activity decor, or the dialog/popup over it) into a PNG. */
    private void shot(String file) throws IOException {
        View top = topWindow();
        Bitmap b = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(b));
        try (OutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("wrote " + file + " (" + b.getWidth() + "x" + b.getHeight() + ")");
    }
}
