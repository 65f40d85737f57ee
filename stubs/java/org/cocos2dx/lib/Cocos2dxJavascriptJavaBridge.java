package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the Cocos2d-x script bridge: the script engine is not rebuilt, so each evaluated
 * line is kept in order and handed to whoever reads the script side (the start prints them).
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();
    public static volatile Consumer<String> scriptSide;

    public static int evalString(String script) {
        evaluated.add(script);
        Consumer<String> reader = scriptSide;
        if (reader != null) {
            reader.accept(script);
        }
        return 0;
    }
}
