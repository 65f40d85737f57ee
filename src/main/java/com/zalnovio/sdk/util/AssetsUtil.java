package com.zalnovio.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK settings file in assets (aw_sdk_config.properties).
 */
public class AssetsUtil {

    private static final String CONFIG_FILE = "aw_sdk_config.properties";

    /**
     * The value of key, or null when the key or the file is absent.
     */
    public static String getValue(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            LogTool.e("AssetsUtil", e);
            return null;
        }
        return properties.getProperty(key);
    }
}
