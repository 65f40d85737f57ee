// Stand-in for the antifake library's com.snail.antifake.jni.PropertiesGet: reads a system property
// (through android.os.SystemProperties); "" when it is not set or cannot be read.
package com.snail.antifake.jni;

public class PropertiesGet {

    public static String native_get(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
