package launcher;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fenmelio.games.DogGame;
import com.zalnovio.sdk.ui.service.MyFirebaseMessagingService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (the host's part, see Host): runs DogGame and plays the script's part. Each line of
 * standard input is one call of a DogGame static method with its arguments as the script passes
 * them (e.g. {@code Login}, or {@code Pay 0.99 0.99 Gems gems_1 USD http://127.0.0.1/notify "" uid1 s1 r1}),
 * or a player's touch on the open dialog: {@code views}, {@code tap ID} (or {@code tap TEXT}: the
 * clickable view that holds that shown text), {@code type ID TEXT}, {@code back}; the other apps'
 * part: {@code answer ok|cancel} hands the screen the game last started for result back,
 * {@code push TITLE BODY} delivers a push; {@code wait MS} lets time pass; {@code quit} or the end
 * of input ends it. Each script line that CallJS evaluates and each notification and toast the game
 * shows is printed. With -Dplay.log the SDK's log is printed too; with -Dplay.link=URI the game starts from
 * that link.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Play.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        if (System.getProperty("play.log") != null) {
            ShadowLog.stream = System.out;
        }
        Cocos2dxJavascriptJavaBridge.scriptSide = line -> System.out.println("script> " + line);
        Host.installFacebook();
        String link = System.getProperty("play.link");
        ActivityController<DogGame> game = Host.launch(link == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Set<Notification> printed = new HashSet<>();
        List<Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        int toastsPrinted = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            List<String> words = split(line);
            if (words.isEmpty()) {
                continue;
            }
            String cmd = words.get(0);
            List<String> args = words.subList(1, words.size());
            if (cmd.equals("quit")) {
                break;
            }
            try {
                switch (cmd) {
                    case "wait":
                        Host.run(Long.parseLong(args.get(0)));
                        continue;
                    case "views":
                        System.out.print(Host.openDialog() == null ? "no dialog is open\n" : Host.views());
                        continue;
                    case "tap":
                        Host.tap(args.get(0));
                        break;
                    case "type":
                        Host.type(args.get(0), args.get(1));
                        break;
                    case "answer":
                        Host.answer(game.get(), args.get(0).equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                        break;
                    case "push":
                        Intent push = new Intent().putExtra("title", args.get(0)).putExtra("body", args.get(1));
                        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
                        break;
                    case "back":
                        if (Host.openDialog() != null) {
                            Host.openDialog().onBackPressed();
                        } else {
                            game.get().onBackPressed();
                        }
                        break;
                    default:
                        call(cmd, args);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            Host.run(1500);
            for (Notification shown : Shadows.shadowOf(notifications).getAllNotifications()) {
                if (printed.add(shown)) {
                    System.out.println("notification> " + shown.extras.getString(Notification.EXTRA_TITLE)
                            + ": " + shown.extras.getString(Notification.EXTRA_TEXT));
                }
            }
            for (; toastsPrinted < toasts.size(); toastsPrinted++) {
                System.out.println("toast> " + ReflectionHelpers.getField(Shadows.shadowOf(toasts.get(toastsPrinted)), "text"));
            }
        }
        game.pause().stop().destroy();
        Host.tcp.stop();
        Host.http.stop();
    }

    /** Calls the DogGame static method of that name and argument count, as the script does. */
    private static void call(String name, List<String> args) throws Exception {
        for (Method method : DogGame.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    boolean number = method.getParameterTypes()[i] == int.class;
                    values[i] = number ? (Object) Integer.valueOf(args.get(i)) : args.get(i);
                }
                method.invoke(null, values);
                return;
            }
        }
        System.out.println("no such call: " + name + " with " + args.size() + " arguments");
    }

    /** Splits a line into words; double quotes keep spaces, and "" is an empty word. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (word != null) {
                    words.add(word.toString());
                }
                word = null;
                continue;
            }
            if (word == null) {
                word = new StringBuilder();
            }
            if (c != '"') {
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }
}
