/*
 * Runs the app as a scripted session inside a single JUnit test. Host.prepare returns the
 * application, launch opens the launcher activity, and then each whitespace-separated token from
 * the steps system property or STEPS goes through step. After each step, Host.run advances time,
 * follow syncs the screen stack with the activities the app started or finished, and show prints
 * the texts and saves a PNG. The stack list of ActivityControllers is the shared state: its last
 * element is the resumed screen, open pushes onto it, and follow and restart pop from it. The run
 * ends early once the stack is empty.
 */
package com.lordemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: starts the control-server stand-in, does the host's part (device, music
 * player), launches the app's launcher activity from its launcher intent, then runs the user steps
 * given in the environment variable STEPS (space separated). After the launch and after each step it
 * prints the texts the screen shows and saves a PNG of it under target/screens/ (or $SCREENS).
 * <p>
 * Steps: tap:ID (a view by its id name, in the top dialog first, then the activity; tap:ID*N taps it
 * N times, 150 ms apart), open:NAME (starts com.lordemex.ui.activity.NAME by explicit intent), text:LABEL
 * (tap the view showing that text), type:ID=TEXT, pull:ID (a downward drag), back, wait:MS,
 * allow / deny (answer the last permission request), server:METHOD (a call on the stand-in, e.g.
 * server:endShare), restart (close every screen and launch the app again), tick (the system's
 * minute broadcast ACTION_TIME_TICK; the app's idle rule reads the wall clock, so let the time pass
 * with wait:MS first).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStart {
    /**
     * The last element is the only resumed screen; open and follow leave every one below it
     * stopped.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    /**
     * Numbers the screenshots in order, giving each file a two-digit prefix.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        app = Host.prepare(true);
        launch();
        show("start");
        // The steps system property wins over STEPS, and with neither set there are no steps. For
        // example, STEPS="tap:ok wait:500" runs two steps.
        String steps = System.getProperty("steps", System.getenv().getOrDefault("STEPS", "")).trim();
        // Splitting an empty string would yield one empty token, so the empty case maps to no
        // steps.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            // The previous step may have finished the last screen, and step needs a top activity.
            if (stack.isEmpty()) {
                System.out.println("== the app is closed");
                break;
            }
            step(step);
            // Gives the app 600 ms to react before its started and finished screens are applied.
            Host.run(600);
            follow();
            show(step);
        }
        // Reached after the last step and also after the early break on a closed app.
        Host.server.stop();
    }

    private void launch() {
        // The launcher activity is resolved from the manifest, as the home screen would do.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent);
        Host.run(600);
        follow();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        // An implicit intent that never resolved to a component is only logged, not opened.
        if (intent.getComponent() == null) {
            System.out.println("== outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // Pausing and stopping the current top first keeps a single resumed screen; setup
                // then creates, starts and resumes the new one.
                top().pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("== outside the app: " + intent);
        }
    }

    /** Opens the screens the app started and closes the ones it finished, as the system would. */
    private void follow() {
        // Repeats until a pass changes nothing, because opening or closing a screen can start or
        // finish further ones.
        for (boolean changed = true; changed; ) {
            changed = false;
            Intent next;
            // Drains every start request the app has queued since the last pass.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            // Walking from the top down means a removal never shifts an index still to be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    if (!c.get().isDestroyed()) {
                        // Only the top screen is resumed; the ones below were stopped when it opened.
                        (i == stack.size() - 1 ? c.pause().stop() : c).destroy();
                    }
                    stack.remove(i);
                    // The removed one was the top exactly when i now equals the size; the new top
                    // is then restarted. With stack [A,B] and B finishing, i=1 and the size
                    // becomes 1, so A resumes. If instead A finishes under B, i=0 is not equal to
                    // 1, and nothing resumes.
                    if (i == stack.size() && !stack.isEmpty()) {
                        top().start().resume();
                    }
                    changed = true;
                }
            }
            // Each pass lets 100 ms pass, so the callbacks of the screens just opened or closed
            // can run.
            Host.run(100);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private void step(String step) throws Exception {
        System.out.println("== step: " + step);
        // Only the first colon separates verb and argument, so "type:name=a:b" keeps "a:b" as
        // text; words such as back have an empty argument.
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Activity activity = top().get();
        switch (verb) {
            case "tap":
                // "ok*3" gives the id "ok" and a count of 3; the 150 ms waits fall between taps,
                // not before the first.
                String[] tap = arg.split("\\*");
                for (int i = 0; i < (tap.length > 1 ? Integer.parseInt(tap[1]) : 1); i++) {
                    if (i > 0) {
                        Host.run(150);
                    }
                    clickable(find(tap[0])).performClick();
                }
                break;
            case "text":
                clickable(findText(arg)).performClick();
                break;
            case "type":
                ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "pull":
                pull(find(arg));
                break;
            case "back":
                // Down and up are both sent, to the showing dialog if there is one, otherwise to
                // the activity.
                Dialog dialog = topDialog();
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (dialog != null) {
                        dialog.dispatchKeyEvent(key);
                    } else {
                        activity.dispatchKeyEvent(key);
                    }
                }
                break;
            case "wait":
                Host.run(Long.parseLong(arg));
                break;
            case "allow":
            case "deny":
                // 0 and -1 are the grant and deny values PackageManager uses. Request code 1 is
                // passed whatever code the app requested with.
                String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                int[] results = new int[asked.length];
                for (int i = 0; i < asked.length; i++) {
                    results[i] = verb.equals("allow") ? 0 : -1;
                }
                if (verb.equals("allow")) {
                    // Only allow grants, so later permission checks by the app see the same
                    // answer.
                    shadowOf(app).grantPermissions(asked);
                }
                activity.onRequestPermissionsResult(1, asked, results);
                break;
            case "server":
                // The method is looked up by name with no parameters, so only public no-argument
                // methods of the server can be called.
                Host.server.getClass().getMethod(arg).invoke(Host.server);
                break;
            case "tick":
                app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
                break;
            case "open":
                // As the system's "am start -n": an activity of the manifest by explicit intent.
                Intent explicit = new Intent().setClassName(app, "com.lordemex.ui.activity." + arg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Resolving first turns a mistyped name into a clear error instead of a
                // ClassNotFoundException that open would log as outside the app.
                if (app.getPackageManager().resolveActivity(explicit, 0) == null) {
                    throw new IllegalArgumentException("no activity " + arg + " in the manifest");
                }
                open(explicit);
                break;
            case "restart":
                // Pops from the top down; only the first one popped was resumed, so only it is
                // paused and stopped before destroy.
                for (boolean isTop = true; !stack.isEmpty(); isTop = false) {
                    ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                    if (!c.get().isDestroyed()) {
                        (isTop ? c.pause().stop() : c).destroy();
                    }
                }
                launch();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The top dialog's views first, then the activity's. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            // The dialog comes first, so an id that exists in both the dialog and the activity
            // resolves to the dialog's view.
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().get().getWindow().getDecorView());
        return roots;
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The most recently shown dialog that is still showing counts as the top one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View find(String idName) {
        // The app's own ids are tried first, then the framework's; if neither has the name, id
        // stays 0 and no view is found.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        for (View root : roots()) {
            View v = root.findViewById(id);
            // Hidden matches are skipped, so a later root can still supply a visible view with the
            // same id.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view shown with id " + idName);
    }

    private View findText(String label) {
        for (View root : roots()) {
            // Steps are split on whitespace, so underscores stand for spaces: text:Sign_in matches
            // "Sign in".
            View v = findText(root, label.replace('_', ' '));
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view shows the text " + label);
    }

    private View findText(View v, String label) {
        if (!v.isShown()) {
            return null;
        }
        // The search is depth-first and returns the first exact match; hidden subtrees are skipped
        // entirely.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View v) {
        // Walks up the parents until one is clickable. If none is, the view itself gets the click.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // Clickable without a listener: a view that handles the click itself (a TabLayout tab).
            if (c.hasOnClickListeners() || c.isClickable()) {
                return c;
            }
        }
        return v;
    }

    private void pull(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        // The drag starts 20 px below the view's top edge, at its horizontal center.
        float y = at[1] + 20;
        long down = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 30 px each, 10 ms apart, end 600 px below the start, where the up event
        // is sent.
        for (int i = 1; i <= 20; i++) {
            Host.run(10);
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 600, 0));
    }

    /** Prints the texts of every window the app shows and saves the screen as a PNG. */
    private void show(String step) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("== the app is closed");
            return;
        }
        Activity activity = top().get();
        System.out.println("-- screen: " + activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        // Bitmap dimensions must be positive, so a decor view not yet laid out still yields a 1×1
        // image.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        // Every window root is collected, and the activity's decor is moved to the front so it is
        // drawn under dialogs and other windows.
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        windows.remove(decor);
        windows.add(0, decor);
        for (View root : windows) {
            // Windows of stacked screens below the top, and their dialogs, are not printed or
            // drawn.
            if (!root.isShown() || root != decor && isOtherActivity(root, activity)) {
                continue;
            }
            if (root != decor) {
                System.out.println("-- window over it:");
                // Each overlaying window first dims everything drawn so far with translucent
                // black.
                canvas.drawColor(0x66000000);
            }
            printTexts(root, "   ");
            canvas.save();
            // Overlays are centered. On the 1280 px wide screen set in Config, a 400 px dialog is
            // drawn at x = 440.
            canvas.translate(root == decor ? 0 : (bmp.getWidth() - root.getWidth()) / 2f, root == decor ? 0 : (bmp.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
            // Resetting makes the next screen report only toasts shown after this one.
            ShadowToast.reset();
        }
        // Characters outside letters, digits and underscore collapse to one underscore. Shot 3 of
        // step "tap:ok*2" becomes 03-tap_ok_2.png in target/screens unless SCREENS is set.
        File out = new File(String.format("%s/%02d-%s.png", System.getenv().getOrDefault("SCREENS", "target/screens"), shot++, step.replaceAll("[^A-Za-z0-9_]+", "_")));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("-- png: " + out.getPath());
    }

    /** The window of a screen below, or of a dialog that a screen below shows (hidden behind it on a device). */
    private boolean isOtherActivity(View root, Activity activity) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() != activity && c.get().getWindow().getDecorView() == root) {
                return true;
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            // A dialog's context may wrap its activity in ContextWrapper layers, so they are
            // unwrapped until an Activity or a non-wrapper context is left.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (d.getWindow().getDecorView() == root && owner instanceof Activity && owner != activity) {
                return true;
            }
        }
        return false;
    }

    private void printTexts(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field shows its hint, so that is printed instead.
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                // Only views with a positive id get a name prefix.
                String name = v.getId() > 0 ? idName(v) + ": " : "";
                String s = text.toString().replace('\n', ' ');
                // Newlines become spaces, and texts over 160 characters are cut off with an
                // ellipsis, so each view prints on one line.
                System.out.println(indent + name + (s.length() > 160 ? s.substring(0, 160) + "…" : s));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }

    private String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            // An id with no resource entry makes the lookup throw, so the numeric id is printed
            // instead.
            return "#" + v.getId();
        }
    }
}
