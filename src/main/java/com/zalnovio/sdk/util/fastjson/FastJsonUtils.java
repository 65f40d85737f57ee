package com.zalnovio.sdk.util.fastjson;

import com.alibaba.fastjson.JSON;
import com.zalnovio.sdk.util.LogTool;

import java.util.List;
import java.util.Map;

/**
 * JSON text to and from objects, over fastjson. The parse methods return null for text that is
 * empty or does not parse into the asked-for shape.
 */
public class FastJsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T toObj(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogTool.e("FastJsonUtils", e);
            return null;
        }
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogTool.e("FastJsonUtils", e);
            return null;
        }
    }

    public static Map<String, Object> toMap(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            LogTool.e("FastJsonUtils", e);
            return null;
        }
    }
}
