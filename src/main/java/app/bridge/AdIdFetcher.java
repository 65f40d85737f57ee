/*
 * Looks up a device advertising identifier from one of two sources, stores it in Constants, then
 * signals SdkEventBridge.notifyDeviceIdResult. fetchGoogleAdId reads the Google ID on the
 * networkIO executor, while fetchOaid registers a callback with MdidSdkHelper. Both drop an ID
 * that is empty or starts with either zero prefix. A stored ADID takes priority: the Google path
 * fills both ADID and OAID, and the OAID path writes only while ADID is still empty.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.util.Log;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.AdvertisingIdUtil;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.bun.miitmdid.core.MdidSdkHelper;

/** 设备广告标识符获取 */
public class AdIdFetcher {

    // 获取GAID
    public static void fetchGoogleAdId() {
        AppExecutors.getInstance().networkIO().execute(() -> {
            String ADId = AdvertisingIdUtil.getGoogleAdId(AwInSDK.mApplication);
            Log.d(LogTool.TAG_PUBLIC, "获取ADId1:" + ADId);
            // A rejected ID returns here without notifying, so this attempt sends no result
            // signal.
            if (Kits.Empty.check(ADId) || ADId.startsWith("00000000")
                    || ADId.startsWith("0000-")) return;

            // Only the first usable Google ID is stored. When ADID is already set, the value read
            // here is dropped but the result is still signalled.
            if (Kits.Empty.check(Constants.ADID)) {
                Log.d(LogTool.TAG_PUBLIC, "获取ADId2:" + ADId);
                Constants.ADID = ADId;
                Constants.OAID = Constants.ADID;
                Constants.OAID_IS_RANDOM_CREATE = false;
                SdkEventBridge.notifyDeviceIdResult();
            } else {
                SdkEventBridge.notifyDeviceIdResult();
            }
        });
    }

    // 获取OAID
    public static void fetchOaid(Activity activity) {
        try {
            MdidSdkHelper.InitSdk(activity, true, (isSupport, idSupplier) -> {
                if (idSupplier == null) {
                    LogTool.e("idSupplier is null");
                    return;
                }

                // When the supplier reports no support, nothing is stored or signalled.
                if (idSupplier.isSupported()) {
                    String _OAID = idSupplier.getOAID();
                    if (Kits.Empty.check(_OAID) || _OAID.startsWith("00000000")
                            || _OAID.startsWith("0000-")) return;

                    if (!Kits.Empty.check(Constants.ADID)) {
                        SdkEventBridge.notifyDeviceIdResult();
                    } else {
                        // The stored OAID keeps the "odid-" prefix, and ADID stays empty on this
                        // path.
                        Constants.OAID = "odid-" + _OAID;
                        Constants.OAID_IS_RANDOM_CREATE = false;
                        Log.d(LogTool.TAG_PUBLIC, "获取OAId:" + _OAID);
                        SdkEventBridge.notifyDeviceIdResult();
                    }
                }
            });
        } catch (Exception e) {
            LogTool.e(e);
        }
    }
}
