package com.zalnovio.sdk.ui.view.progress;

import com.zalnovio.sdk.util.LogTool;

/**
 * 字符串转数字工具类
 */
public class ConversionUtil {
    /**
     * 字符串转数字
     *
     * @param s 原对象, 为 null 或无法解析时返回 0
     */
    public static int toInt(Object s) {
        // Null gives 0 without logging. Anything else goes through toString, so 12.5 or "abc" log
        // and return 0.
        if (null == s) return 0;
        return toInt(s.toString(), 0);
    }

    /**
     * 转换数字
     *
     * @param s            原字符串
     * @param defaultValue 解析失败时的默认值
     */
    public static int toInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s);
        }catch (Exception e) {
            // Any parse failure, including null or surrounding spaces, is logged and gives
            // defaultValue.
            LogTool.e(e);
        }
        return defaultValue;
    }
}
