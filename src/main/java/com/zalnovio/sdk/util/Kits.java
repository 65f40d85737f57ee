/*
 * Static helpers for the SDK's Android screens. They cover input checks that show a toast and
 * return false on blank or out-of-range text, plus clipboard, browser, mail and dialer launches.
 * They also do package and manifest lookups, day comparisons fixed to the Asia/Shanghai zone, and
 * a key-sorted copy of a map. Most helpers rely on the Empty null-or-empty checks, and the launch
 * helpers drop a call when ClickUtils reports a fast repeat click. The version and meta-data
 * lookups read the static AwInSDK activity or application and return 0 or an empty string while
 * those are null.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.zalnovio.sdk.AwInSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

public class Kits {

    /**
     * 判断指定的Activity是否横屏
     */
    public static boolean isLandscapeScreen(@NonNull Activity activity) {
        // Reads the activity's current configuration, so the answer follows the latest rotation;
        // portrait and undefined orientations both give false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 根据 key 改变url中的参数
     */
    public static String changeParamForKey(String url, String key, String newValue) {
        // A null or empty url or key hands the url back unchanged, null included, so the regex
        // below never sees a null key.
        if (Empty.check(url) || Empty.check(key)) {
            return url;
        }
        // The key goes into a regular expression and newValue into a replacement string, so regex
        // and replacement metacharacters in them are not literal. Every "key=..." right after a '?'
        // or '&' is rewritten up to the next '&'. For example, key "a" and value "9" turn
        // "x?a=1&ba=2" into "x?a=9&ba=2".
        return url.replaceAll("(?<=[?&])(" + key + "=[^&]*)", key + "=" + newValue);
    }

    public static String createRandom6() {
        // nextInt(900000) gives 0..899999, and adding 100000 moves that to 100000..999999, so the
        // text always has exactly six digits; a draw of 0 becomes "100000".
        return "" + (new Random().nextInt(900000) + 100000);
    }
    //1.判断网络是否可用
    public static boolean isNetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this returns null, which the next line turns into false rather
        // than a NullPointerException.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }


    public static boolean checkPhone(String phone){
        // Only null or "" fails; any other text, even a single space, passes without a format
        // check.
        if (Empty.check(phone)) {
            ToastUtil.toast(ResourceUtil.getString("aw_please_input_phone"));
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkEmail(String str){
        // Like checkPhone, this only rejects null or "" and does not check the address format.
        if (Empty.check(str)) {
            ToastUtil.toast(ResourceUtil.getString("aw_please_input_email"));
        } else {
            return true;
        }
        return false;
    }

    public static boolean checkVerifyCode(String code){
        // Rejects only null or ""; code length and digits are not checked here.
        if (Empty.check(code)) {
            ToastUtil.toast(ResourceUtil.getString("aw_please_input_verify"));
        } else {
            return true;
        }
        return false;
    }

    public static boolean checkPW(String psw){
        // Empty.check runs first, so length() is never called on null; lengths 6 to 18 inclusive
        // pass, so 5 characters fail, 18 pass and 19 fail.
        if (Empty.check(psw) || psw.length() < 6 || psw.length() > 18) {
            ToastUtil.toast(ResourceUtil.getString("aw_hint_input_pw"));
            return false;
        }
        return true;
    }

    public static boolean checkAccountAlias(String account){
        // Checks run in order empty, too short, too long, and each failure shows its own toast;
        // lengths 4 to 20 inclusive return true.
        if (Empty.check(account)) {
            ToastUtil.toast(ResourceUtil.getString("aw_please_input_account_alias"));
        } else if (account.length() < 4) {
            ToastUtil.toast(ResourceUtil.getString("aw_alias_length_hint"));
        } else if (account.length() > 20) {
            ToastUtil.toast(ResourceUtil.getString("aw_alias_length_hint_max"));
        } else {
            return true;
        }
        return false;
    }


    /*
     * 获取keyhash
     * */
    public static void getKeyHashValue() {
        try {
            // Reads the signing certificates of the host app through the static AwInSDK
            // application.
            PackageInfo info = AwInSDK.mApplication.getPackageManager().getPackageInfo(
                    AwInSDK.mApplication.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {

                // Each certificate gets its own "SHA" digest, which is Base64-encoded and logged
                // at error level, so it prints whatever LogTool.isDebug is; Base64.DEFAULT ends
                // the text with a newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                LogTool.e("密钥散列：" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            LogTool.e(e.toString());
        }
    }

    /**
     * 判断当前是否在主线程
     */
    public static boolean isOnMainThread() {
        // True only when the calling thread is the main looper's thread, the UI thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 空值判断
     */
    public static class Empty {
        /**
         * 判断是否为空
         */
        public static boolean check(Object target) {
            // Overloads are picked by the static type of the argument, so a String or List passed
            // as Object lands here and only null counts as empty.
            return target == null;
        }

        /**
         * 判断是否为空
         */
        public static boolean check(String target) {
            // Only null and "" count; a whitespace-only string such as " " is not empty.
            return target == null || "".equals(target);
        }

        /**
         * 判断是否为空
         */
        public static boolean check(List<?> target) {
            return target == null || target.isEmpty();
        }

        /**
         * 判断是否为空
         */
        public static boolean check(Map<?, ?> target) {
            return target == null || target.isEmpty();
        }

        /**
         * 判断是否为空
         */
        public static boolean check(Set<?> target) {
            return target == null || target.isEmpty();
        }

        /**
         * 判断是否为空
         */
        public static boolean check(byte[] target) {
            return target == null || target.length == 0;
        }

        /**
         * 判断是否为空
         */
        public static boolean check(Object[] target) {
            return target == null || target.length == 0;
        }

        public static boolean isDigitsOnly(String str) {
            // TextUtils.isDigitsOnly returns true for "", so the explicit checks make both null
            // and "" give false.
            return str != null && !"".equals(str) && TextUtils.isDigitsOnly(str);
        }
    }

    /**
     * App
     */
    public static class App {

        /*复制到剪切板*/
        public static void copyClipboard(Activity activity, String str) {
            // Replaces whatever primary clip is there with a plain-text clip labelled "Label".
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", str);
            cm.setPrimaryClip(mClipData);
        }

        //2.是否为注册后的第二天
        public static boolean isDayAfterRegister(long registerTime) {
            String registerYMD;
            String loginYMD;
            // registerTime is in seconds and is scaled by 1000 below, while now comes straight
            // from the millisecond clock.
            Date nowDate = new Date(System.currentTimeMillis());
            Date registerDate = new Date(registerTime * 1000L);
            // Today is cut to its Shanghai calendar date, so the parsed value below is that day's
            // midnight; the register time keeps its full Shanghai wall-clock time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            loginYMD = format.format(nowDate);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            format2.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            registerYMD = format2.format(registerDate);
            LogTool.e("注册时间：" + registerYMD + "登录时间:" + loginYMD);
            Date cdRegisterTime = null, cdLoginTime = null;
            try {
                // 获取当前系统的 Locale
                Locale locale = Locale.getDefault();
                // Both strings are parsed back through formatters in the device's default zone, so
                // the difference between them keeps the Shanghai wall-clock gap.
                cdLoginTime = new SimpleDateFormat("yyyy-MM-dd", locale).parse(loginYMD);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                // 获取当前系统的 Locale
                Locale locale = Locale.getDefault();
                cdRegisterTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).parse(registerYMD);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            LogTool.e("注册时间中国时间：" + cdRegisterTime + "登录时间中国时间:" + cdLoginTime);
            // A failed parse of today's date leaves cdLoginTime null and counts as not the next
            // day.
            if (null != cdLoginTime) {
                // True when registration was before today's Shanghai midnight by at most one day
                // (86,400,000 ms). Registering at 23:30 yesterday gives 30 minutes and true,
                // registering at 00:10 today gives a negative gap and false, and exactly midnight
                // yesterday still passes.
                if (cdLoginTime.getTime() - cdRegisterTime.getTime() > 0 && cdLoginTime.getTime() - cdRegisterTime.getTime() <= 24 * 60 * 60 * 1000) {
                    LogTool.e("是第二天");
                    return true;
                } else {
                    LogTool.e("不是第二天");
                    return false;
                }
            } else {
                LogTool.e("不是第二天");
                return false;
            }
        }

        //3.获取剪切板
        public static String getClipboardContent(Context ctx) {
            ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            // Each missing piece, whether service, clip, first item or its text, returns "" so
            // callers never get null.
            if (clipboard == null) {
                return "";
            }
            CharSequence text = "";
            ClipData clip = clipboard.getPrimaryClip();
            if (clip == null || clip.getItemCount() <= 0) {
                return String.valueOf(text);
            }
            // Only the first item of the clip is read; later items are ignored.
            ClipData.Item item = clip.getItemAt(0);
            if (item == null) {
                return String.valueOf(text);
            }
            // coerceToText also yields text for items that carry a URI or intent instead of plain
            // text.
            text = item.coerceToText(ctx);
            if (text == null) {
                return "";
            }
            return String.valueOf(text);
        }

        /*是否同一天*/
        public static boolean isSameDay(long registerTime, long now) {
            // Both arguments are seconds since the epoch; each is scaled to milliseconds before
            // formatting.
            String ymd;
            String nowymd;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Both stamps are cut to yyyy-MM-dd in the Shanghai zone, so 23:59 and 00:01 on the
            // next Shanghai day compare unequal even though they are two minutes apart.
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            ymd = format.format(new Date(registerTime * 1000L));

            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            format1.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            nowymd = format1.format(new Date(now * 1000L));

            LogTool.e("注册时间：" + ymd + "现在时间:" + nowymd);
            LogTool.e("是否同一天:" + ymd.equals(nowymd));
            return ymd.equals(nowymd);
        }

        /**
         * 跳转第三方自身应用
         */
        public static void startApplication(@NonNull Activity activity, String packageName, String url) {
            // An installed package is started through its launch intent; any exception while
            // launching falls back to opening url in a browser, as does a package that is not
            // installed.
            if (Package.isApplicationInstall(activity, packageName)) {
                try {
                    Intent iMap = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    activity.startActivity(iMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    openBrowser(activity, url);
                }
            } else {
                openBrowser(activity, url);
            }
        }

        public static void openBrowser(Activity activity, String link) {
            // A fast repeat click is dropped silently, with no toast.
            if (ClickUtils.isFastClick())
                return;
            try {
                Intent intent = activity.getIntent();
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    activity.startActivity(intent);
                } else {
                    ToastUtil.toast(ResourceUtil.getString("aw_phone_no_browser"));
                }
            } catch (Exception exception) {
                ToastUtil.toast(ResourceUtil.getString("aw_open_browser_fail"));
            }
        }

        public static void openBrowserForResult(Activity activity, String link) {
            if (ClickUtils.isFastClick())
                return;
            try {
                Intent intent = activity.getIntent();
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    // The result comes back to this activity's onActivityResult under this request
                    // code, so a handler there must match the same number.
                    activity.startActivityForResult(intent, 65535);
                } else {
                    ToastUtil.toast(ResourceUtil.getString("aw_phone_no_browser"));
                }
            } catch (Exception exception) {
                ToastUtil.toast(ResourceUtil.getString("aw_open_browser_fail"));
            }
        }

        public static void startSystemEmail(Activity activity, String email) {
            if (ClickUtils.isFastClick())
                return;
            try {
                // MailTo.parse reads query parts of the string, so an email ending in
                // "?subject=Hi" fills the subject; without them the body, subject and CC extras
                // are null.
                MailTo mt = MailTo.parse("mailto:" + email);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                i.putExtra(Intent.EXTRA_CC, mt.getCc());
                // The message/rfc822 type limits the chooser to apps that handle mail; any failure
                // is only logged.
                i.setType("message/rfc822");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            } catch (Exception e) {
                LogTool.e(e);
            }
        }

        public static void startSystemTel(Activity activity, String phone) {
            if (ClickUtils.isFastClick())
                return;
            try {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                LogTool.e(e);
            }
        }

    }

    /**
     * Package
     */
    public static class Package {

        /**
         * Compares exact package names across getInstalledPackages(0); on Android 11 and later
         * that list holds only packages visible to this app, so an installed but invisible package
         * gives false.
         */
        public static boolean isApplicationInstall(@NonNull Activity activity,String packageName) {
            if (Empty.check(packageName))
                return false;
            List<PackageInfo> packageInfoList = activity.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packageInfoList) {
                if (info.packageName.equals(packageName))
                    return true;
            }
            return false;
        }

        /**
         * 获取 versionCode
         */
        public static int getVersionCode() {
            // Returns 0 when there is no current SDK activity or the lookup fails; the int
            // versionCode field is read, not the long version code.
            int versionCode = 0;
            final Activity activity = AwInSDK.mActivity;
            if (activity == null) {
                return versionCode;
            }
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
            return versionCode;
        }

        /**
         * 获取 versionName
         */
        public static String getVersionName() {
            // Returns "" when there is no current SDK activity or the package lookup fails.
            String versionName = "";
            final Activity activity = AwInSDK.mActivity;
            if (activity == null) {
                return versionName;
            }
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
            return versionName;
        }

        /**
         * Returns "" for no application, an empty key, a missing key or a null value; any other
         * value goes through String.valueOf, so integer meta-data 123 comes back as "123".
         */
        public static String getAppMetaData(String key) {
            Application application = AwInSDK.mApplication;
            String metaData = "";
            if (application == null)
                return metaData;
            if (TextUtils.isEmpty(key))
                return metaData;
            try {
                PackageManager packageManager = application.getPackageManager();
                if (null != packageManager) {
                    Bundle bundle = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    // bundle.get returns Object, so this Empty.check is the Object overload and
                    // only null is rejected here.
                    if (null != bundle && bundle.containsKey(key) && !Empty.check(bundle.get(key))) {
                        metaData = String.valueOf(bundle.get(key));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogTool.e(e);
            }
            return metaData;
        }

        /**
         * Returns the name of the running process whose pid equals this process's pid, or null for
         * a null context or no match.
         */
        public static String getProcessName(Context context) {
            if (context == null)
                return null;

            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }
            }
            return null;
        }
    }

    /**
     * Map 辅助
     */
    public static Map<String, Object> sortMapByKey(final Map<String, Object> oriMap) {
        // Null or empty input returns null rather than an empty map, so callers must check for
        // null.
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        // The result is a new TreeMap holding the same values as the input, kept in key order from
        // MapKeyComparator.
        Map<String, Object> sortedMap = new TreeMap<String, Object>(new MapKeyComparator());
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    /**
     * Orders keys by String.compareTo, by UTF-16 code units, so uppercase sorts before lowercase:
     * "Z" comes before "a".
     */
    public static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }

    }
}
