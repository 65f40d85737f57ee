package launcher;

import com.fenmelio.games.DogGame;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (the host's part, see Host): runs DogGame and plays the script's part. Each line of
 * standard input is one call of a DogGame static method with its arguments as the script passes
 * them (e.g. {@code Login}, or {@code Pay 0.99 0.99 Gems gems_1 USD http://127.0.0.1/notify "" uid1 s1 r1}),
 * or a player's touch on the open dialog: {@code views}, {@code tap ID}, {@code type ID TEXT},
 * {@code back}; {@code wait MS} lets time pass; {@code quit} or the end of input ends it. Each script
 * line that CallJS evaluates is printed. With -Dplay.log the SDK's log is printed too.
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
        ActivityController<DogGame> game = Host.launch();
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
