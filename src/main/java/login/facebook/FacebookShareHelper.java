/*
 * Shares links, photos and videos through Facebook's share dialog and reports the outcome to
 * AwInSDK.facebookShareCallback. initFacebook sets up the SDK once per process and replaces
 * callbackManager. shareContent builds a dialog registered on that manager and turns a numeric
 * type into share content. shareLink is the guarded entry point: it checks that Facebook login is
 * enabled, initializes, rejects an empty URL and then shares the URL as type 1.
 */
package login.facebook;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import org.jetbrains.annotations.NotNull;

import admob.AwInHelper;

public class FacebookShareHelper {

    /**
     * Set only by initFacebook and never reset, so initialization runs at most once per process.
     */
    public static boolean initialized;
    /**
     * Created eagerly and then replaced in initFacebook. A dialog registered before initialization
     * stays bound to the earlier manager.
     */
    public static CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Synchronized so that two concurrent callers cannot both pass the initialized check.
     * AwInSDK.mActivity must already be set, because it is the context given to sdkInitialize.
     */
    public synchronized static void initFacebook() {
        if (initialized) {
            return;
        }
        initialized = true;
        callbackManager = CallbackManager.Factory.create();
        FacebookSdk.sdkInitialize(AwInSDK.mActivity);
    }

    public static void shareContent(int type, String content, Bitmap bitmap) {
        // Captured once per call, so the callback in place when sharing starts gets the result
        // even if the static field changes later.
        final FacebookShareCallback shareCallback = AwInSDK.facebookShareCallback;
        // A new dialog is made on every call and registered with whatever callbackManager is
        // current at that moment.
        FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new ShareDialog(AwInSDK.mActivity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogTool.d("分享成功");
                // Each outcome is logged. It is forwarded only when a share callback was set,
                // otherwise it is dropped.
                if (shareCallback != null) {
                    shareCallback.onFacebookShareSuccess();
                }
            }

            @Override
            public void onError(@NotNull FacebookException error) {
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

        ShareContent shareContent = null;
        // Types 1, 3 and 4 parse content as a Uri, and type 2 uses bitmap. Any other type builds
        // nothing, so show is never called.
        switch (type) {
            case 1:
                Uri contentUri = Uri.parse(content);
                shareContent = new ShareLinkContent.Builder()
                        .setContentUrl(contentUri)
                        .build();

                break;
            // bitmap is read only for type 2. Callers such as shareLink pass null for the other
            // types.
            case 2:
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                shareContent = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();

                break;
            case 3:
                // Type 3 shares a photo by image URI, unlike type 2, which uses in-memory pixels.
                photo = new SharePhoto.Builder()
                        .setImageUrl(Uri.parse(content))
                        .build();
                shareContent = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                break;
            case 4:
                // Type 4 treats content as a local video URI and sets it with setLocalUrl.
                ShareVideo video = new ShareVideo.Builder()
                        .setLocalUrl(Uri.parse(content))
                        .build();
                shareContent = new ShareVideoContent.Builder()
                        .setVideo(video)
                        .build();

                break;
        }


        if (shareContent != null) {
            shareDialog.show(shareContent);

        }

    }

    public static void shareLink(String contentUrl) {
        // Every guard returns silently. Disabled login, an unset initialized flag or an empty URL
        // skips sharing without notifying the share callback.
        if (!AwInHelper.facebookLoginEnabled) {
            return;
        }
        initFacebook();
        if (!initialized) {
            return;
        }
        if (Kits.Empty.check(contentUrl)) {
            LogTool.d("分享url为空");
            return;
        }
        //如果要分享链接
        shareContent(1, contentUrl, null);
    }

}
