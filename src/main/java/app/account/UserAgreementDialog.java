/*
 * Shows a document page in a web view inside a dialog whose size depends on the screen
 * orientation. The static show posts to the main looper and builds a new instance. showAgreement
 * returns without a dialog when the activity or the application is destroyed. Otherwise it sizes
 * and builds the dialog, sets the title from the type and loads the given URL.
 */
package app.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.WebViewConfigUtil;

import dialog.AwDialog;

public class UserAgreementDialog {

  public AwDialog dialog;

  /**
   * type: 0 user agreement, 1 privacy policy, 2 GDPR
   */
  public static void show(@NonNull Activity activity, int type, String url) {
    MainLooper.getInstance().post(() -> {
      UserAgreementDialog agreementDialog = new UserAgreementDialog();
      agreementDialog.showAgreement(activity, type, url);
    });
  }

  public final void showAgreement(@NonNull Activity activity, int type, String url) {
    // Only takes effect when showAgreement is called again on the same instance, because show
    // always creates a new one.
    if (dialog != null) {
      dialog.dismiss();
    }
    if (ContextUtil.isDestroy(activity)) {
      return;
    }
    Application application = AwInSDK.mApplication;
    if (ContextUtil.isDestroy(application)) {
      return;
    }
    WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point outSize = new Point();
    // The display size comes from the application's window manager, and only its height is used,
    // in landscape.
    display.getSize(outSize);

    int w;
    int h;
    // Landscape uses 380 dp wide and the screen height less 80 dp. For example, if 80 dp is 240 px
    // on a 1080 px tall screen, h is 840 px. Portrait uses a fixed 320 by 380 dp.
    if (Constants.IS_LANDSCAPE) {
      w = DensityUtil.dip2px(380);
      h = outSize.y - DensityUtil.dip2px(80);
    } else {
      w = DensityUtil.dip2px(320);
      h = DensityUtil.dip2px(380);
    }
    int styleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
    AwDialog.DialogBuilder builder = new AwDialog.DialogBuilder(activity, "aw_dialog_agreement", UserAgreementDialog.class.getName());
    builder.width = w;
    builder.height = h;
    builder.styleId = styleId;

    dialog = builder.setOnClickListener(ResourceUtil.getId(activity, "iv_close"), v -> onCloseClick(v)).build();
    dialog.show();

    TextView titleView = dialog.findViewById(ResourceUtil.getId(activity, "tv_name"));
    // Type 0 gets the user agreement title and any other type gets the privacy title. Type 2 then
    // replaces that with the GDPR title.
    titleView.setText(ResourceUtil.getString(type == 0 ? "aw_user_agreement" : "aw_privacy_tactics"));
    if (type == 2) {
      titleView.setText(ResourceUtil.getString("aw_eu_gdpr"));
    }
    WebView webView = dialog.findViewById(ResourceUtil.getId(activity, "webView"));
    WebViewConfigUtil.setWebViewConfig(webView);
    webView.loadUrl(url);
    // The requested URL is logged through LogTool after loading starts.
    LogTool.e("url:" + url);
  }

  private void onCloseClick(View view) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
