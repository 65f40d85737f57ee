package launcher;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmelio.games.DogGame;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.SdkServer;
import localserver.SocketServer;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of the start (a device can't be had): starts the local server stand-ins, then
 * runs DogGame in Robolectric as the launcher activity and plays the script's part. Each line of
 * standard input is one call of a DogGame static method with its arguments as the script passes
 * them (e.g. {@code Login}, or {@code Pay 0.99 0.99 Gems gems_1 USD http://127.0.0.1/notify "" uid1 s1 r1}),
 * or a player's touch on the open dialog: {@code views}, {@code tap ID}, {@code type ID TEXT},
 * {@code back}; {@code wait MS} lets time pass; {@code quit} or the end of input ends it. Each script
 * line that CallJS evaluates is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Play.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        SdkServer http = SdkServer.start(18080);
        SocketServer tcp = SocketServer.start(18041);
        Cocos2dxJavascriptJavaBridge.scriptSide = line -> System.out.println("script> " + line);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<DogGame> game = Robolectric.buildActivity(DogGame.class).setup();
        run(2000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            List<String> words = split(line);
            if (words.isEmpty()) {
                continue;
            }
            String cmd = words.get(0);
            if (cmd.equals("quit")) {
                break;
            }
            try {
                if (cmd.equals("wait")) {
                    run(Long.parseLong(words.get(1)));
                    continue;
                }
                act(game.get(), cmd, words.subList(1, words.size()));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            run(1500);
        }
        game.pause().stop().destroy();
        tcp.stop();
        http.stop();
    }

    private static void act(Activity activity, String cmd, List<String> args) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        switch (cmd) {
            case "views":
                if (root == null) {
                    System.out.println("no dialog is open");
                } else {
                    list(activity, root);
                }
                return;
            case "tap":
                find(activity, root, args.get(0)).performClick();
                return;
            case "type":
                ((EditText) find(activity, root, args.get(0))).setText(args.get(1));
                return;
            case "back":
                if (root != null) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                return;
            default:
                for (Method method : DogGame.class.getMethods()) {
                    if (method.getName().equals(cmd) && method.getParameterCount() == args.size()) {
                        Object[] values = new Object[args.size()];
                        for (int i = 0; i < values.length; i++) {
                            Class<?> type = method.getParameterTypes()[i];
                            values[i] = type == int.class ? Integer.valueOf(args.get(i)) : args.get(i);
                        }
                        method.invoke(null, values);
                        return;
                    }
                }
                System.out.println("no such call: " + cmd + " with " + args.size() + " arguments");
        }
    }

    private static View find(Activity activity, View root, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = root == null || id == 0 ? null : root.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " in the open dialog");
        }
        return view;
    }

    private static void list(Activity activity, View view) {
        if (view.getId() != View.NO_ID && view.getVisibility() == View.VISIBLE) {
            String name;
            try {
                name = activity.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = String.valueOf(view.getId());
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(name + " (" + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                list(activity, group.getChildAt(i));
            }
        }
    }

    /** Lets the main looper run for the given time, while the servers answer on their threads. */
    static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Splits a line into words; double quotes keep spaces, and "" is an empty word. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                if (word == null) {
                    word = new StringBuilder();
                }
            } else if (Character.isWhitespace(c) && !quoted) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }
}
