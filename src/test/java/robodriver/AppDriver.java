package robodriver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The start command (build/start.sh): runs the backend stand-in, opens the app's launcher activity inside Robolectric,
 * and lets standard input drive it: tap <id-name|text>, type <id-name> <text>, back, swipe [left|right], wait [max s], shot <file.png>, quit.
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

    @Test
    public void drive() throws Exception {
        if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        Backend.start();
        host = new Host().start();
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
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": host.back(); break;
                    case "swipe": host.swipe(w.length > 1 ? w[1] : "left"); break;
                    case "wait": host.waitFor(w.length > 1 ? Double.parseDouble(w[1]) : 3); break;
                    case "shot": shot(w[1]); break;
                    case "quit": return;
                    default: throw new IllegalArgumentException("commands: tap type back swipe wait shot quit");
                }
                host.settle();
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
        out.println("activity " + host.current().getClass().getName());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        while (!host.ignored.isEmpty()) out.println("note: not followed (no screen of this app): " + host.ignored.remove(0));
        for (View w : host.windows()) out.println(host.describe(w));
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
