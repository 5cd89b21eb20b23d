package robodriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tellebex.aishoujiapp.JPush.Push.JpushDistribute;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;

/**
 * The start command (build/start.sh): runs the backend stand-in, opens the app's launcher activity inside Robolectric,
 * and lets standard input drive it: tap <id-name|text|list#n>, long <id-name|text|list#n> (long press), type <id-name> <text>,
 * back, swipe [left|right], drag <down|up> [id-name], pick <n> <value> (the n-th wheel), wait [max s], shot <file.png>, quit.
 * It also plays the other hosts where a job begins there: allow (the phone's permission dialog grants the last
 * permission request), photo (the gallery, camera or crop app answers the last such request with a picture), push <json> (a notification carrying jpushmsg is opened), im <from> <text> (a chat peer sends
 * a text to the logged-in IM user), voice <from> [seconds] (a voice message), backend ... (the backend's other side);
 * WeChat is installed and answers each pay request "not paid".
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

    private final PrintStream out = System.out;
    private Host host;
    private int toasts;
    /** Every media player the app made, to tell in the transcript which one plays. */
    private final List<MediaPlayer> players = new ArrayList<>();
    /** The last request that no screen of this app answers (gallery, camera, crop...), for photo. */
    private Intent asked;

    @Test
    public void drive() throws Exception {
        if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        Backend.start();
        host = new Host();
        host.weChatIsInstalled();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        host.start();
        dump();
        boolean echo = System.console() == null; // input piped: echo the commands into the transcript
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            if (echo) out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "tap": host.tap(line.trim().substring(3).trim()); break;
                    case "long": host.longPress(line.trim().substring(4).trim()); break;
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": host.back(); break;
                    case "swipe": host.swipe(w.length > 1 ? w[1] : "left"); break;
                    case "drag": host.drag(w[1], w.length > 2 ? w[2] : null); break;
                    case "pick": host.pick(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
                    case "wait": host.waitFor(w.length > 1 ? Double.parseDouble(w[1]) : 3); break;
                    case "shot": shot(w[1]); break;
                    case "allow": host.allow(); break;
                    case "photo": photo(); break;
                    case "push": host.start(new Intent(host.app, JpushDistribute.class).putExtra("jpushmsg", line.trim().substring(4).trim())); break;
                    case "im": JMessageClient.receive(w[1], new TextContent(w.length > 2 ? w[2] : "")); break;
                    case "voice": voice(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 3); break;
                    case "backend": backend(w[1], w.length > 2 ? w[2] : ""); break;
                    case "quit": return;
                    default: throw new IllegalArgumentException("commands: tap long type back swipe drag pick wait shot allow photo push im voice backend quit");
                }
                host.settle();
                for (PayReq pay; (pay = host.requestSentToWeChat()) != null; ) {
                    out.println("note: WeChat (played) answers the pay request " + pay.prepayId + ": not paid (errCode -1)");
                    host.weChatAnswers(-1, pay.prepayId);
                }
            } catch (Exception e) {
                out.println("error: " + e);
                e.printStackTrace(); // stderr
            }
            if (host.closed()) {
                out.println("app closed");
                return;
            }
            dump();
        }
    }

    private void dump() {
        List<Activity> stack = host.activities();
        out.println("activity " + host.current().getClass().getName() + (stack.size() < 2 ? ""
                : " (below it: " + String.join(", ", stack.subList(1, stack.size()).stream().map(a -> a.getClass().getSimpleName()).toArray(String[]::new)) + ")"));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        while (!host.ignored.isEmpty()) {
            Intent i = host.ignored.remove(0);
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) asked = i;
            out.println("note: not followed (no screen of this app): " + i);
        }
        for (MediaPlayer p : players) {
            if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED) out.println("sound playing: " + p.getCurrentPosition() + " of " + p.getDuration() + " ms");
        }
        for (View w : host.windows()) out.println(host.describe(w));
    }

    /** Plays a chat peer sending a voice message of that many seconds (an empty recording the phone's player takes as that long). */
    private void voice(String from, int seconds) throws IOException {
        File f = new File(host.app.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        new FileOutputStream(f).close();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        JMessageClient.receive(from, new VoiceContent(f, seconds));
    }

    /**
     * Plays the backend's other side: refuse (the merchant refuses the latest waiting after-sales request), version
     * &lt;name&gt; (a newer app version is published), goods &lt;n&gt; (n more goods on sale, in category c112),
     * expire (every login token issued so far expires).
     */
    private void backend(String what, String arg) {
        synchronized (Backend.class) {
            switch (what) {
                case "refuse":
                    String item = null;
                    for (Object o : Backend.state().getJSONArray("afterSales")) {
                        if (((JSONObject) o).getIntValue("Status") == 1) item = ((JSONObject) o).getString("OrderItemId");
                    }
                    if (item == null || !Backend.merchantAnswer(item, false, "商品无质量问题")) throw new IllegalStateException("no after-sales request waits for the merchant");
                    break;
                case "version":
                    JSONObject u = Backend.state().getJSONObject("update");
                    u.fluentPut("VersionName", arg).put("VersionCode", u.getIntValue("VersionCode") + 1);
                    break;
                case "goods": Backend.addGoods(Integer.parseInt(arg)); break;
                case "expire": Backend.expireTokens(); break;
                default: throw new IllegalArgumentException("backend refuse | version <name> | goods <n> | expire");
            }
        }
    }

    /**
     * Plays the gallery, camera or crop app: writes a small JPEG where the request asks (its EXTRA_OUTPUT), or picks one
     * from the cache folder, and answers the screen that asked with RESULT_OK.
     */
    private void photo() throws IOException {
        if (asked == null) throw new IllegalStateException("no gallery, camera or crop request to answer");
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = output != null ? file(output) : new File(host.app.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(70, 130, 180));
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        Intent data = output != null ? new Intent() : new Intent().setData(Uri.fromFile(f));
        shadowOf(host.current()).receiveResult(asked, Activity.RESULT_OK, data);
        asked = null;
    }

    /** The file behind a file:// Uri or one of the app's FileProvider (stubs/res/xml/stub_file_paths.xml). */
    private File file(Uri uri) {
        if (!"content".equals(uri.getScheme())) return new File(uri.getPath());
        String root = uri.getPathSegments().get(0);
        File dir = "external".equals(root) ? Environment.getExternalStorageDirectory()
                : "external_files".equals(root) ? host.app.getExternalFilesDir(null)
                : "external_cache".equals(root) ? host.app.getExternalCacheDir()
                : "files".equals(root) ? host.app.getFilesDir() : host.app.getCacheDir();
        return new File(dir, uri.getPath().substring(root.length() + 2));
    }

    /** Software-draws the top window (activity decor, or the dialog/popup over it) into a PNG. */
    private void shot(String file) throws IOException {
        View top = host.topWindow();
        Bitmap b = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(b));
        try (OutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("wrote " + file + " (" + b.getWidth() + "x" + b.getHeight() + ")");
    }
}
