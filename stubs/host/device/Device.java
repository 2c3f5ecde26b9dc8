package device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for an Android device (a device is not rebuilt): runs the app's launcher activity under
 * Robolectric and reads one command a line from standard input: show, tap &lt;view id name or shown
 * text&gt;, hold &lt;the same&gt; (long press), type &lt;view id name&gt; &lt;text&gt;, back, pick &lt;image file&gt;,
 * quit. After each command it lets the main looper and the network calls settle, follows the
 * activities started and finished, and prints the top screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

    /** An activity on the stack, with the intent and request code it was started with. */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private CharSequence lastToast;
    private static Backend backend;

    /** The backend stand-in on a free loopback port, started once a sandbox; server.url points the app at it
     * (set on each call: another sandbox's copy of this class may have pointed it at its own). */
    public static synchronized Backend backend() {
        if (backend == null) backend = Backend.start(0);
        System.setProperty("server.url", backend.url());
        return backend;
    }

    public static void main(String[] args) {
        backend();
        System.out.println("backend " + System.getProperty("server.url"));
        org.junit.runner.Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        System.out.print(act("show"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) return;
            System.out.print(act(line));
            System.out.flush();
        }
    }

    /** Runs one command, lets the app settle and returns the screen it shows then. */
    public String act(String line) throws Exception {
        String[] w = line.split(" ", 3);
        String rest = w.length > 1 ? line.substring(w[0].length() + 1).trim() : "";
        String error = "";
        try {
            switch (w[0]) {
                case "show":
                    break;
                case "tap":
                    tap(rest);
                    break;
                case "hold": // a long press, e.g. for a view's context menu
                    find(rest).performLongClick();
                    break;
                case "type":
                    type(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "back":
                    back();
                    break;
                case "pick":
                    pick(rest);
                    break;
                default:
                    error = "unknown command: " + w[0] + "\n";
            }
        } catch (Exception e) {
            error = "error: " + e + "\n";
        }
        settle();
        String shown = error + screen();
        lastToast = null;
        ShadowToast.reset();
        return shown;
    }

    /** Starts an activity as the launcher or another app would, and lets it settle. The device's
     * user has granted the permissions the manifest asks for; its calendar starts empty. */
    public void launch(Intent intent) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The device knows where it is: a GPS fix in Guangzhou, Tianhe (near the seed venue there).
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(23.13);
        here.setLongitude(113.33);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        start(intent, -1);
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Entry e = new Entry();
        e.intent = intent;
        e.requestCode = requestCode;
        e.controller = Robolectric.buildActivity(cls, intent);
        Entry below = stack.peek();
        if (below != null) {
            below.controller.pause();
        }
        stack.push(e);
        e.controller.setup();
        if (below != null) {
            below.controller.stop();
        }
    }

    /** Runs the looper until the screen stays the same for a while with no activity started or finished
     * and no call waiting for its answer (a blinking cursor keeps the looper busy but changes nothing). */
    public void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        String last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean busy = followActivities() || calls() > 0;
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            Toast shown = ShadowToast.getLatestToast();
            if (toast == null && shown != null && shown.getView() != null) toast = textOf(shown.getView());
            if (toast != null) lastToast = toast;
            String now = screen();
            if (busy || !now.equals(last)) {
                quietSince = System.currentTimeMillis();
                last = now;
            } else if (System.currentTimeMillis() - quietSince > 600) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The app's HTTP calls still waiting for an answer (ApiManager's and the upload manager's clients). */
    private static int calls() {
        int n = 0;
        try {
            Object api = field(com.raldarex.gamecontest.dao.net.ApiManager.class, null, "instance");
            if (api != null) {
                retrofit2.Retrofit r = (retrofit2.Retrofit) field(api.getClass(), api, "retrofit");
                n += ((okhttp3.OkHttpClient) r.callFactory()).dispatcher().runningCallsCount();
            }
            Object up = field(com.hjy.http.upload.FileUploadManager.class, null, "instance");
            if (up != null) n += ((okhttp3.OkHttpClient) field(up.getClass(), up, "client")).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            // a client of another shape: its calls aren't waited for
        }
        return n;
    }

    private static Object field(Class<?> c, Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private boolean followActivities() throws Exception {
        boolean changed = false;
        Activity top = top();
        if (top == null) return false;
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        // Robolectric logs each start in both lists; taking it from one drops it from the other.
        Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null && fromApp != null) next = new ShadowActivity.IntentForResult(fromApp, -1, null);
        // An intent without a component is dropped here, where a device would resolve it to a
        // matching activity or app.
        if (next != null && next.intent.getComponent() != null) {
            start(next.intent, next.requestCode);
            return true;
        }
        if (top.isFinishing()) {
            Entry done = stack.pop();
            ShadowActivity s = shadowOf(top);
            int code = s.getResultCode();
            Intent data = s.getResultIntent();
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Entry now = stack.peek();
                if (done.requestCode >= 0) {
                    shadowOf(now.controller.get()).receiveResult(done.intent, code, data);
                }
                now.controller.restart().resume();
            }
            changed = true;
        }
        for (java.util.Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
            Entry e = it.next();
            if (e != stack.peek() && e.controller.get().isFinishing()) {
                it.remove();
                e.controller.destroy();
                changed = true;
            }
        }
        return changed;
    }

    /** The newest dialog still showing over the top activity (a later one from a screen below, since
     * dismissed, doesn't hide it). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context c = shown.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            // A context menu's dialog has the window's DecorContext, which leads to no activity.
            if (shown.get(i).isShowing() && (c == top() || !(c instanceof Activity))) return shown.get(i);
        }
        return null;
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The windows to search, the front one first. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (popup() != null) roots.add(popup().getContentView());
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String key) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0 && key.startsWith("android:")) {
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(key.substring(8), "id", "android");
        }
        for (View root : roots()) {
            View v = id != 0 ? findShown(root, id) : null;
            if (v == null) v = findText(root, key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view shown: " + key);
    }

    private View findShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findShown(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * performClick skips touch events, so touch listeners and pressed states never run as they
     * would on a real tap.
     */
    public void tap(String key) {
        View v = find(key);
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            // A TabLayout tab selects itself in performClick, without a click listener.
            boolean tab = c.getClass().getName().endsWith("TabLayout$TabView");
            if (c.hasOnClickListeners() || tab || c.isClickable() && !(c instanceof ViewGroup && c != v)) {
                if (c.isEnabled()) c.performClick(); // a disabled view takes the touch and does nothing
                return;
            }
        }
        v.performClick();
    }

    public void type(String key, String text) {
        // Sets the text directly, so text watchers run but no key events or editor actions do,
        // unlike typing on a device.
        View v = find(key);
        ((EditText) v).setText(text);
    }

    public void back() {
        if (popup() != null) {
            popup().dismiss();
        } else if (dialog() != null) {
            // A device's back key cancels a cancelable dialog, running its cancel listener, and
            // leaves a non-cancelable one up; here any dialog is dismissed and no cancel listener
            // runs.
            dialog().dismiss();
        } else {
            top().onBackPressed();
        }
    }

    /** Answers the photo picker on top with the given file. */
    public void pick(String file) throws Exception {
        Activity top = top();
        top.getClass().getMethod("pick", List.class).invoke(top, Collections.singletonList(file));
    }

    /** The top screen as text: activity, each shown view's id name, class and text, dialog, popup, toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append("== ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
        if (top != null) dump(top.getWindow().getDecorView(), 1, out);
        if (dialog() != null) {
            out.append("-- dialog\n");
            dump(dialog().getWindow().getDecorView(), 1, out);
        }
        if (popup() != null) {
            out.append("-- popup\n");
            dump(popup().getContentView(), 1, out);
        }
        if (lastToast != null) {
            out.append("-- toast: ").append(lastToast).append('\n');
        }
        return out.toString();
    }

    private CharSequence textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CharSequence t = textOf(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    private void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = null;
        if (v.getId() != View.NO_ID && v.getId() != 0) {
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
            }
        }
        String text = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            text = String.valueOf(t.getText());
            if (text.isEmpty() && t.getHint() != null) text = "(" + t.getHint() + ")";
        }
        boolean own = name != null && !v.getClass().getName().startsWith("com.android.internal");
        if (own || text != null && !text.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(name != null ? name : "-").append(" ").append(v.getClass().getSimpleName());
            if (text != null) sb.append(" \"").append(text.replace("\n", "\\n")).append("\"");
            if (!v.isEnabled()) sb.append(" [disabled]");
            out.append(sb).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
