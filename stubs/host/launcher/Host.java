package launcher;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmelio.games.DogGame;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.AssetsUtil;

import app.bridge.LoginManager;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.SdkServer;
import localserver.SocketServer;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host that runs the game where a device can't be had (Robolectric), shared by the start and
 * the tests: the server stand-ins on loopback, what a device gives every app (a user agent, a
 * signed package, the notification permission), the game's launch, time passing on the main
 * looper, a player's touches on the open dialog, and the other apps' answers to the screens the
 * game starts for result.
 */
public final class Host {
    public static SdkServer http;
    public static SocketServer tcp;

    private Host() {
    }

    /** Starts the server stand-ins once for the whole run, on the ports the assets settings name. */
    public static synchronized void startServers() {
        if (http == null) {
            Application app = RuntimeEnvironment.getApplication();
            http = SdkServer.start(Uri.parse(AssetsUtil.getValue(app, "base_url")).getPort());
            tcp = SocketServer.start(Integer.parseInt(AssetsUtil.getValue(app, "socket_port")));
        }
    }

    /** What a device gives every app. */
    public static void prepareDevice() {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Host)");
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("0123456789abcdef")};
    }

    /** A device with the Facebook app, which the Facebook login asks for. */
    public static void installFacebook() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
    }

    /** Starts the servers and the game as the launcher activity, and lets its start-up run. */
    public static ActivityController<DogGame> launch() {
        return launch(null);
    }

    /** As launch(), with the Intent that starts the game (e.g. a tapped link), or null. */
    public static ActivityController<DogGame> launch(Intent intent) {
        startServers();
        prepareDevice();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        ActivityController<DogGame> game = Robolectric.buildActivity(DogGame.class, intent).setup();
        runUntil(() -> LoginManager.isSdkReady, 15_000);
        run(500);
        return game;
    }

    /** Lets the main looper run for the given time, while the servers answer on their threads. */
    public static void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Runs the main looper until the condition holds or the time is up; answers the condition. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** The first script line that CallJS evaluated starting with the prefix, after waiting for it. */
    public static String script(String prefix) {
        runUntil(() -> scriptNow(prefix) != null, 10_000);
        return scriptNow(prefix);
    }

    private static String scriptNow(String prefix) {
        for (String line : Cocos2dxJavascriptJavaBridge.evaluated) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        return null;
    }

    /** The dialog that is open on top, or null. */
    public static Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The view of the open dialog with the given id name. */
    public static View view(String idName) {
        Dialog dialog = openDialog();
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = dialog == null || id == 0 ? null : dialog.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " in the open dialog");
        }
        return view;
    }

    /** Taps the view with that id name or, where there is none, the one that holds that shown text. */
    public static void tap(String idName) {
        try {
            view(idName).performClick();
        } catch (IllegalArgumentException e) {
            View holder = openDialog() == null ? null : holding(openDialog().getWindow().getDecorView(), idName, null);
            if (holder == null) {
                throw e;
            }
            holder.performClick();
        }
    }

    /** The innermost view with a click listener that holds a shown TextView of that text, or null. */
    private static View holding(View view, String text, View clickable) {
        clickable = view.hasOnClickListeners() ? view : clickable;
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return clickable;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = holding(((ViewGroup) view).getChildAt(i), text, clickable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void type(String idName, String text) {
        View view = view(idName);
        if (view instanceof PhoneCode) {
            ((PhoneCode) view).setText(text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    /**
     * Hands the screen that the game last started for result (a sign-in or share app) back with
     * the result, as that app would: with its Intent on RESULT_OK, with none otherwise. Answers the
     * screen's Intent. The screens are read from the instrumentation the activity started with.
     */
    public static Intent answer(Activity game, int resultCode) {
        ShadowInstrumentation started = Shadow.extract(ReflectionHelpers.getField(game, "mInstrumentation"));
        ShadowActivity.IntentForResult[] last = new ShadowActivity.IntentForResult[1];
        // Newest first; plain starts (a page in the browser) are listed too, with no request code.
        runUntil(() -> {
            for (ShadowActivity.IntentForResult next; last[0] == null && (next = ReflectionHelpers.callInstanceMethod(
                    started, "getNextStartedActivityForResult")) != null; ) {
                last[0] = next.requestCode >= 0 ? next : null;
            }
            return last[0] != null;
        }, 5_000);
        if (last[0] == null) {
            throw new IllegalStateException("no screen was started for result");
        }
        ReflectionHelpers.callInstanceMethod(game, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, last[0].requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, resultCode == Activity.RESULT_OK ? last[0].intent : null));
        return last[0].intent;
    }

    /** The open dialog's views that have ids, one line each: id name, type and text. */
    public static String views() {
        Dialog dialog = openDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null) {
            list(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void list(View view, StringBuilder out) {
        if (view.getId() != View.NO_ID && view.getVisibility() == View.VISIBLE) {
            String name;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = String.valueOf(view.getId());
            }
            out.append(name).append(" (").append(view.getClass().getSimpleName()).append(')');
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                list(group.getChildAt(i), out);
            }
        }
    }
}
