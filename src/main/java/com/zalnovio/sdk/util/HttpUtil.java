package com.zalnovio.sdk.util;

import com.zalnovio.sdk.Constants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Common parameters of the signed requests, the parameter string that is signed, and the
 * plain POST of the event upload.
 */
public class HttpUtil {

    /**
     * Name of the header that carries the event upload's signature.
     */
    public static final String SIGN_HEADER = "sign";

    /**
     * The parameters every signed request carries; callers add their own and then the sign. The
     * values are text; the value type follows the caller's map.
     */
    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> getBaseParamsMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_id", Constants.APP_ID);
        map.put("channel_id", Constants.CHANNEL_ID);
        map.put("device_id", Constants.OAID);
        map.put("os", "android");
        map.put("sdk_ver", "2.0.6.3");
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return (HashMap<String, V>) map;
    }

    /**
     * "k1=v1&k2=v2..." in key order; "" for a null or empty map.
     */
    public static String getParamStr(Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(map).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * POSTs json as application/json with the sign header; blocking. Returns the HTTP status
     * code as text, or "-1" when the request could not be made.
     */
    public static String sendPost(String url, String header, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty(SIGN_HEADER, header);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return String.valueOf(connection.getResponseCode());
        } catch (Exception e) {
            LogTool.e("HttpUtil", e);
            return "-1";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
