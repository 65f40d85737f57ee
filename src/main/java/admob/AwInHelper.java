/*
 * Static glue between the SDK and its outside services: Facebook login and SDK setup with deferred
 * deep links, AppsFlyer event reporting, in-app review, banner failure forwarding, emulator
 * detection, and RxJava-style helpers for request counting and error routing. All state lives in
 * public static fields, so every caller shares one login flow and one review session.
 * loginWithFacebook records loginType, and onFacebookLoginSuccess later dispatches on it.
 * initInAppReview must come before launchInAppReview, because the launch reuses the stored
 * reviewManager and reviewInfo.
 */
package admob;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdView;
import com.snail.antifake.jni.PropertiesGet;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import analytics.AppsFlyerCallback;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.functions.ObjectHelper;
import login.facebook.FacebookSwitchAccountTask;
import login.facebook.FacebookLoginCallback;
import playreview.ActivityReviewManager;
import review.ReviewErrorInfo;
import review.ReviewInfo;
import review.ReviewManager;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import tasks.Task;

public class AwInHelper {

    public static String lastMessage;
    public static AdView bannerView = null;
    public static String bannerSceneId;
    public static boolean bannerLoaded = false;
    /**
     * When true, logAppsFlyerEvent only logs and sends nothing.
     */
    public static boolean appsFlyerDisabled = false;
    public static boolean appsFlyerStarted = false;
    public static CallbackManager callbackManager;
    /**
     * Set once the login callback is registered, so registration happens at most once per process.
     * It is also the only condition under which logOutFacebook logs out.
     */
    public static boolean facebookLoginPending = false;
    /**
     * Once the Facebook app is installed, this must be true for loginWithFacebook to do anything;
     * the shown code only reads it.
     */
    public static boolean facebookLoginEnabled = false;
    /**
     * Action for the next successful login: 1 bind, 2 unbind, 3 save progress, 4 switch account,
     * and any other value a channel login. See onFacebookLoginSuccess.
     */
    public static int loginType = 0;
    /**
     * Set by a successful initInAppReview request and passed to launchInAppReview; null until
     * then.
     */
    public static ReviewInfo reviewInfo;
    public static ReviewManager reviewManager;

    public AwInHelper() {
    }

    /**
     * Rounds x up to a power of two by shifting 1 past the highest set bit of x-1. For example,
     * x=5 gives numberOfLeadingZeros(4)=29, so 1<<3=8; x=8 stays 8; x=1 gives 1<<0=1. For x<=0 the
     * shift count is 32, which Java takes modulo 32, so the result is 1. Above 2^30 the result is
     * Integer.MIN_VALUE.
     */
    public static int nextPowerOfTwo(int x) {
        return 1 << (32 - Integer.numberOfLeadingZeros(x - 1));
    }

    /**
     * Adds n to an outstanding request count in a compare-and-set loop that retries if another
     * thread changed the value in between. It returns the count seen before the add.
     * Long.MAX_VALUE means unbounded and is left as is; an overflowing sum is clamped to it, e.g.
     * Long.MAX_VALUE-1 plus 5 wraps negative and stores Long.MAX_VALUE.
     */
    public static long addRequestedCapped(AtomicLong requested, long n) {
        long current;
        long next;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }

            next = current + n;
            if (next < 0L) {
                next = Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(current, next));

        return current;
    }

    public static <T> Observable<T> passThrough(Observable<T> observable) {
        return observable;
    }

    /**
     * Calls the supplier once and requires a non-null scheduler. Any throwable, including the null
     * check's NullPointerException, goes through ExceptionHelper.wrapOrThrow, so checked
     * exceptions from call() leave as unchecked ones.
     */
    public static Scheduler callScheduler(Callable<Scheduler> s) {
        try {
            return ObjectHelper.requireNonNull(s.call(), "Scheduler Callable result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    /**
     * Starts a Facebook login whose outcome is handled according to loginType. It stops with a
     * toast when the Facebook app is missing and does nothing when facebookLoginEnabled is false.
     * The callback manager is created and registered only on the first call, under the class lock,
     * so two threads cannot both register.
     */
    public static void loginWithFacebook(Activity activity, int loginType) {
        if (!Kits.Package.isApplicationInstall(activity, "com.facebook.katana")) {
            ToastUtil.toast("Facebook not installed");
        } else if (facebookLoginEnabled) {
            AwInHelper.loginType = loginType;

            synchronized(AwInHelper.class) {
                if (!facebookLoginPending) {
                    facebookLoginPending = true;
                    callbackManager = CallbackManager.Factory.create();
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());
                }
            }

            if (!facebookLoginPending) {
                return;
            }

            // Runs logOutFacebook before the token check; it acts only while facebookLoginPending
            // is set.
            logOutFacebook();
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // When the current token is non-null and not expired, the success path runs directly. Otherwise
            // an interactive login is started.
            boolean loggedIn = accessToken != null && !accessToken.isExpired();
            if (loggedIn) {
                onFacebookLoginSuccess(accessToken);
            } else {
                List<String> fbPermissionList = new ArrayList();
                // An empty configured permission list falls back to public_profile alone;
                // otherwise the configured list is used unchanged.
                if (Kits.Empty.check(Constants.FACEBOOK_PERMISSION)) {
                    fbPermissionList.add("public_profile");
                } else {
                    fbPermissionList = Constants.FACEBOOK_PERMISSION;
                }

                LoginManager.getInstance().logInWithReadPermissions(activity, fbPermissionList);
            }
        }
    }

    /**
     * Uses the access token string as the user id passed to the SDK bridge. An empty token logs
     * out instead of dispatching. The action is chosen by loginType from the latest
     * loginWithFacebook call.
     */
    public static void onFacebookLoginSuccess(AccessToken accessToken) {
        LogTool.d("Facebook登录成功: " + FastJsonUtils.toJson(accessToken));
        String userId = accessToken.getToken();
        if (Kits.Empty.check(userId)) {
            logOutFacebook();
        } else {
            if (loginType == 1) {
                SdkEventBridge.userBind(userId, "", "LOGIN_FACEBOOK");
            } else if (loginType == 2) {
                SdkEventBridge.unbindAccount(1, userId, "");
            } else if (loginType == 3) {
                SdkEventBridge.saveProgress(userId, "", "LOGIN_FACEBOOK");
            } else if (loginType == 4) {
                // The account switch is posted to the UI thread with a 500 ms delay rather than
                // run here.
                MainLooper.runOnUiThread(new FacebookSwitchAccountTask(userId), 500L);
            } else {
                SdkEventBridge.channelLogin("LOGIN_FACEBOOK", userId);
            }

        }
    }

    /**
     * Logs the failure message and forwards it to the banner listener when one is set.
     */
    public static void onBannerLoadFail(String s) {
        LogTool.d("callLoadBannerFailed=" + s);
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadFailed(s);
        }
    }
    /**
     * Adds user id, time, device, app and SDK versions and channel to the caller's map before
     * sending. The map is changed in place, so data must be mutable. The user id key is added only
     * when stored user info exists. AwInSDK.mActivity must be set, because its application context
     * is passed to AppsFlyer.
     */
    public static void logAppsFlyerEvent(String eventName, Map<String, Object> data) {
        if (appsFlyerDisabled) {
            LogTool.d("上报失败，AF未启用");
        } else {
            if (SPUtils.getUserInfo() != null) {
                data.put("af_customer_user_id", SPUtils.getUserInfo().account);
            }

            // Event time is in whole seconds, e.g. 12,345 ms becomes 12.
            data.put("event_time", System.currentTimeMillis() / 1000L);
            data.put("device_id", Constants.OAID);
            data.put("app_ver", Kits.Package.getVersionName());
            data.put("sdk_ver", "2.0.6.3");
            data.put("channel_id", Constants.CHANNEL_ID);
            AppsFlyerLib.getInstance().logEvent(AwInSDK.mActivity.getApplicationContext(), eventName, data, new AppsFlyerCallback(data, eventName));
        }
    }

    /**
     * Routes an error that no subscriber can receive. A null becomes a NullPointerException, and
     * any type outside the five listed is wrapped in UndeliverableException. The stack trace is
     * printed, then the error is handed to the current thread's uncaught exception handler.
     */
    public static void reportError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        }

        boolean isBug = error instanceof MissingBackpressureException || error instanceof IllegalStateException || error instanceof NullPointerException || error instanceof IllegalArgumentException || error instanceof CompositeException;
        if (!isBug) {
            error = new UndeliverableException(error);
        }

        error.printStackTrace();
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }
    /**
     * Throws the error again only when it is a VirtualMachineError, ThreadDeath or LinkageError;
     * any other throwable returns normally so the caller can keep handling it.
     */
    public static void rethrowFatal(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError)error;
        } else if (error instanceof ThreadDeath) {
            throw (ThreadDeath)error;
        } else if (error instanceof LinkageError) {
            throw (LinkageError)error;
        }
    }
    /**
     * Subtracts n produced items from the request count in a compare-and-set loop and returns the
     * new count. Long.MAX_VALUE stays unbounded. A negative result is reported through reportError
     * and stored as 0, e.g. current 3 and n 5 give -2, which is reported and stored as 0.
     */
    public static long decrementRequested(AtomicLong requested, long n) {
        long current;
        long next;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }

            next = current - n;
            if (next < 0L) {
                reportError(new IllegalStateException("More produced than requested: " + next));
                next = 0L;
            }
        } while (!requested.compareAndSet(current, next));

        return next;
    }
    /**
     * Returns true on the first emulator sign found, checking system properties first (qemu flag,
     * then model, manufacturer, device and ABI substrings) and the CPU vendor in /proc/cpuinfo
     * last. Property values are lowercased before matching, except the ABI, which is matched
     * case-sensitively.
     */
    public static boolean isEmulator(Context context) {
        boolean flag = TextUtils.equals("1", PropertiesGet.native_get("ro.kernel.qemu"));
        if (flag)
            return true;
        if (!TextUtils.isEmpty(PropertiesGet.native_get("ro.product.model")) && PropertiesGet.native_get("ro.product.model").toLowerCase().contains("sdk"))
            return true;
        if (!TextUtils.isEmpty(PropertiesGet.native_get("ro.product.manufacturer")) && PropertiesGet.native_get("ro.product.manufacturer").toLowerCase().contains("unknown"))
            return true;
        if (!TextUtils.isEmpty(PropertiesGet.native_get("ro.product.device")) && PropertiesGet.native_get("ro.product.device").toLowerCase().contains("generic"))
            return true;
        String abi = PropertiesGet.native_get("ro.product.cpu.abi");
        if (!TextUtils.isEmpty(abi) && abi.contains("x86"))
            return true;
        // Read /proc/cpuinfo through a shell and look for desktop CPU vendors
        String result = "";
        String[] cmds = { "cat /proc/cpuinfo" };
        Process process = null;
        DataOutputStream os = null;
        BufferedReader reader = null;
        BufferedReader errorReader = null;
        StringBuilder sb = null;
        StringBuilder errorSb = null;
        try {
          // Runs the command through an interactive sh whose stdin receives each command line and
          // then exit, so waitFor returns once the shell has finished.
          process = Runtime.getRuntime().exec("sh");
          os = new DataOutputStream(process.getOutputStream());
          for (String single : cmds) {
            if (single != null) {
              os.write(single.getBytes());
              os.writeBytes("\n");
              os.flush();
            }
          }
          os.writeBytes("exit\n");
          os.flush();
          // Output is read only after the process has ended, and lines are joined without
          // separators.
          process.waitFor();
          sb = new StringBuilder();
          errorSb = new StringBuilder();
          reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
          errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
          String lineStr = "";
          while ((lineStr = reader.readLine()) != null)
            sb.append(lineStr);
          while ((lineStr = errorReader.readLine()) != null)
            errorSb.append(lineStr);
        } catch (IOException e) {
          e.printStackTrace();
        } catch (Exception e2) {
          e2.printStackTrace();
        } finally {
          try {
            if (os != null)
              os.close();
            if (reader != null)
              reader.close();
            if (errorReader != null)
              errorReader.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
          if (process != null)
            process.destroy();
        }
        if (sb != null)
          result = sb.toString();
        String processresult = "";
        if (errorSb != null)
          processresult = errorSb.toString();
        // Matches the joined text lowercased, so a vendor string such as GenuineIntel counts.
        if (!TextUtils.isEmpty(result) && (result.toLowerCase().contains("intel") || result.toLowerCase().contains("amd")))
          return true;
        return false;
      }

    /**
     * Logs out only while facebookLoginPending is set, that is, after loginWithFacebook has
     * registered its callback.
     */
    public static void logOutFacebook() {
        if (facebookLoginPending) {
            LoginManager.getInstance().logOut();
        }
    }


    /**
     * Initialises the Facebook SDK only when the manifest meta-data holds an application id, then
     * requests deferred app-link data once.
     */
    public static void initFacebookSdk() {

        if (Kits.Empty.check(Kits.Package.getAppMetaData("com.facebook.sdk.ApplicationId"))) {
            LogTool.e("fbId is Null , not init");
        } else {
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
            FacebookSdk.setAutoLogAppEventsEnabled(true);

            //监听深度链接
            AppLinkData.fetchDeferredAppLinkData(
                AwInSDK.mApplication, data -> {
                        if (data != null) {
                            Uri uri = data.getTargetUri();
                            if (uri != null) {
                                //读取参数
                                String attr = uri.getQueryParameter("awattrparam");

                                //存储转化参数
                                if (attr != null) {
                                    SPUtils.setDeepAttr(attr);
                                    LogTool.d("deep link getQueryParameter : " +attr);
                                }
                            }
                        }
                }
            );
        }
    }

    public static void openFacebookPage() {
        if (AwInSDK.mActivity == null) {
            LogTool.e("Activity is null");
        } else {
            SdkConfigBean.DataBean.KefuBean kefuInfo = Constants.KEFU_BEAN;
            if (kefuInfo == null) {
                LogTool.e("kefuBean information is null");
            } else {
                if (!Kits.Empty.check(kefuInfo.fb)) {
                    if (!Kits.Package.isApplicationInstall(AwInSDK.mActivity, "com.facebook.katana")) {
                        Kits.App.openBrowser(AwInSDK.mActivity, kefuInfo.fb);
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("fb://facewebmodal/f?href=" + kefuInfo.fb));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AwInSDK.mActivity.startActivity(intent);
                    }

                    return;
                }

                LogTool.e("facebook service url is empty");
            }
        }

    }

    /**
     * Creates the review manager and requests a ReviewInfo asynchronously, storing it for
     * launchInAppReview. The listener is read once here, so a listener set later is not called for
     * this request.
     */
    public static void initInAppReview() {
        reviewManager = new ActivityReviewManager(AwInSDK.mActivity);
        Task request = reviewManager.requestReviewFlow();
        ReviewListener reviewListener = AwInSDK.reviewListener;
        request.addOnCompleteListener((result) -> {
            if (result.isSuccessful()) {
                reviewInfo = (ReviewInfo)result.getResult();
                LogTool.e("get ReviewInfo success");
                //应用内评价启动成功后，回调
                if (reviewListener != null) {
                    reviewListener.onInitSuccess();
                }
            } else {
                // On failure the exception is cast to ReviewErrorInfo to log its error code, and
                // reviewInfo keeps its previous value.
                ReviewErrorInfo reviewErrorInfo = (ReviewErrorInfo)result.getException();
                LogTool.e("get ReviewInfo fail errorCode："+ reviewErrorInfo.getErrorCode());
            }

        });
    }

    /**
     * Does nothing until initInAppReview has created a manager. It passes whatever reviewInfo
     * holds, which is null if no request has succeeded. The listener gets OnComplete without any
     * check of how the flow ended.
     */
    public static void launchInAppReview() {
        if (reviewManager != null) {
            ReviewListener reviewListener = AwInSDK.reviewListener;
            Task flow = reviewManager.launchReviewFlow(AwInSDK.mActivity, reviewInfo);
            flow.addOnCompleteListener((result) -> {
                LogTool.e("应用内评价流程结束");
                //评价流程结束后，回调
                if (reviewListener != null) {
                    reviewListener.OnComplete();
                }

            });
        }
    }

}
