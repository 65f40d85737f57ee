package login.facebook;

import android.graphics.Bitmap;
import android.net.Uri;

import b3.d_2;
import b3.f_2;
import b3.i_2;
import b3.j_2;
import b3.l_2;
import b3.m_2;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.facebook.e0_2;
import com.facebook.h0_2;
import com.facebook.internal.a0_2;
import com.facebook.k0_2;
import com.facebook.o0_2;

import org.jetbrains.annotations.NotNull;

import admob.AwInHelper;

public class FacebookShareHelper {

    /**
     * Set only by initFacebook and never cleared.
     */
    public static boolean initialized;
    public static e0_2 callbackManager = e0_2.b_2.a();

    /**
     * Synchronized so that concurrent first calls run the setup once. The manager created at class
     * load is replaced here.
     */
    public synchronized static void initFacebook() {
        if (initialized) {
            return;
        }
        initialized = true;
        callbackManager = e0_2.b_2.a();
        o0_2.M(AwInSDK.mActivity);
    }

    public static void shareContent(int type, String content, Bitmap bitmap) {
        // Read once, so a later change to AwInSDK.facebookShareCallback does not affect this
        // share. Each handler skips a null callback.
        final FacebookShareCallback shareCallback = AwInSDK.facebookShareCallback;
        // This does not call initFacebook itself. shareLink does that before calling here.
        a0_2 shareDialog = new c3.a_2(AwInSDK.mActivity);
        shareDialog.h(callbackManager, new h0_2() {
            @Override
            public void a(Object result) {
                LogTool.d("分享成功");
                if (shareCallback != null) {
                    shareCallback.onFacebookShareSuccess();
                }
            }

            @Override
            public void b(@NotNull k0_2 error) {
                LogTool.d("分享失败"+error.getMessage());
                if (shareCallback != null) {
                    shareCallback.onFacebookShareError(error.getMessage());
                }
            }

            @Override
            public void onCancel() {
                LogTool.d("分享取消");
                if (shareCallback != null) {
                    shareCallback.onFacebookShareCancel();
                }
            }
        });

        d_2 shareContent = null;
        // Types 1, 3 and 4 parse content as a Uri, and type 2 uses bitmap. Any other type builds
        // nothing, so j is never called.
        switch (type) {
            case 1:
                Uri Mcontent = Uri.parse(content);
                shareContent = new f_2.a_2()
                        .h(Mcontent)
                        .n();

                break;
            case 2:
                i_2 images = new i_2.a_2()
                        .k(bitmap)
                        .d();
                shareContent = new j_2.a_2()
                        .n(images)
                        .p();

                break;
            case 3:
                images = new i_2.a_2()
                        .m(Uri.parse(content))
                        .d();
                shareContent = new j_2.a_2()
                        .n(images)
                        .p();
                break;
            case 4:
                l_2 video = new l_2.a_2()
                        .h(Uri.parse(content))
                        .d();
                shareContent = new m_2.a_2()
                        .s(video)
                        .n();

                break;
        }


        if (shareContent != null) {
            shareDialog.j(shareContent);

        }

    }

    public static void shareLink(String contentUrl) {
        // Returns before any setup when facebookLoginEnabled is false.
        if (!AwInHelper.facebookLoginEnabled) {
            return;
        }
        initFacebook();
        if (!initialized) {
            return;
        }
        // A URL flagged by Kits.Empty.check is only logged.
        if (Kits.Empty.check(contentUrl)) {
            LogTool.d("分享url为空");
            return;
        }
        //如果要分享链接
        shareContent(1, contentUrl, null);
    }

}
