/*
 * Shows the first-start consent dialog, which links to the user agreement, privacy policy and GDPR
 * texts, and asks the server for their URLs. showDialog records and uploads a show event and
 * builds the dialog with agree and reject buttons. It then styles the three link views and the
 * hint, and starts a request whose PrivacyRegCallback fills the three URL fields and reveals the
 * matching views. Each link, whether tapped through its span or its click listener, opens
 * UserAgreementDialog with type 0, 1 or 2. Agreeing stores the config and starts permission setup,
 * while rejecting reports the choice and ends the process.
 */
package app.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;

import dialog.AwDialog;

import app.awin.report.ApiEndpoints;
import app.awin.report.ReportManager;

import app.network.ApiClientFactory;

import app.sdk.SdkEventBridge;

public class PrivacyAgreementDialog {

  public AwDialog dialog;

  public TextView agreementView;
  public TextView privacyView;
  public TextView gdprView;

  /**
   * Stays empty until PrivacyRegCallback stores the server value. The link handlers read these
   * fields when clicked, so they use the URL once it has arrived.
   */
  public String privacyUrl = "";
  public String agreementUrl = "";
  public String gdprUrl = "";

  public static void showPrivacyDialog(Activity activity, SdkConfigBean.DataBean dataBean) {
    MainLooper.getInstance().post(() -> {
      PrivacyAgreementDialog dialog = new PrivacyAgreementDialog();
      dialog.showDialog(activity, dataBean);
    });
  }

  public final void showDialog(Activity activity, SdkConfigBean.DataBean dataBean) {
    // Only takes effect when showDialog is called again on the same instance, because
    // showPrivacyDialog always creates a new one.
    if (dialog != null) {
      dialog.dismiss();
    }
    // The show event is saved before the pending events are uploaded, so it is already stored when
    // the upload starts.
    SPUtils.saveEventData("app_show_agreement_privacy");
    ReportManager.uploadPendingEvents(dataBean);
    dialog = new AwDialog.DialogBuilder(activity, "aw_dialog_first_start", PrivacyAgreementDialog.class.getName()).setWidth(320).setOnClickListener(ResourceUtil.getId(activity, "tv_reject"), v -> onRejectClick(dataBean, v)).setOnClickListener(ResourceUtil.getId(activity, "tv_agree"), v -> onAgreeClick(dataBean, activity, v)).build();
    dialog.show();
    // The back key must not close the dialog
    dialog.setOnKeyListener((dialog1, keyCode, event) -> {
      // Returning true consumes the back key. Every other key returns false and keeps its default
      // handling.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
      } else {
        return false;
      }
    });
    TextView hintView = dialog.findViewById(ResourceUtil.getId(activity, "tv_hint"));
    privacyView = dialog.findViewById(ResourceUtil.getId(activity, "tv_privacy_tactics"));
    agreementView = dialog.findViewById(ResourceUtil.getId(activity, "tv_user_agreement"));
    gdprView = dialog.findViewById(ResourceUtil.getId(activity, "aw_eu_gdpr"));
    String hint = hintView.getText().toString();
    String agreement = activity.getString(ResourceUtil.getStringId(activity, "aw_user_agreement"));
    String privacy = activity.getString(ResourceUtil.getStringId(activity, "aw_privacy_tactics"));
    String gdpr = activity.getString(ResourceUtil.getStringId(activity, "aw_eu_gdpr"));
    String click = activity.getString(ResourceUtil.getStringId(activity, "aw_click_agree"));

    // s and e bound the click phrase inside the hint. For example, a phrase of length 5 starting
    // at index 12 gives the range 12 to 17, which gets the dark color and bold style below.
    int s = hint.indexOf(click);
    int e = click.length() + s;
    SpannableString spannableStringAgree = new SpannableString(hint);
    SpannableString spannableStringPrivacy = new SpannableString(privacy);
    // updateDrawState turns off the underline that a ClickableSpan draws by default. The
    // UnderlineSpan added below draws it instead.
    spannableStringPrivacy.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        UserAgreementDialog.show(activity, 1, privacyUrl);
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
      }
    }, 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    SpannableString spannableStringUserAgree = new SpannableString(agreement);
    spannableStringUserAgree.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        UserAgreementDialog.show(activity, 0, agreementUrl);
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
      }
    }, 0, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    SpannableString spannableStringGdpr = new SpannableString(gdpr);
    spannableStringGdpr.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        UserAgreementDialog.show(activity, 2, gdprUrl);
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
      }
    }, 0, gdpr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // One UnderlineSpan instance is attached to all three strings, each covering its whole length.
    UnderlineSpan underlineSpan = new UnderlineSpan();
    spannableStringPrivacy.setSpan(underlineSpan, 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringUserAgree.setSpan(underlineSpan, 0, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringGdpr.setSpan(underlineSpan, 0, gdpr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The ClickableSpan only receives taps once LinkMovementMethod is set on the view.
    privacyView.setMovementMethod(LinkMovementMethod.getInstance());
    privacyView.setText(spannableStringPrivacy);
    agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    agreementView.setText(spannableStringUserAgree);
    gdprView.setMovementMethod(LinkMovementMethod.getInstance());
    gdprView.setText(spannableStringGdpr);

    spannableStringAgree.setSpan(new ForegroundColorSpan(Color.parseColor("#141414")), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
    spannableStringAgree.setSpan(styleSpan, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    hintView.setMovementMethod(LinkMovementMethod.getInstance());
    hintView.setText(spannableStringAgree);

    PrivacyRegCallback privacyRegCallback = new PrivacyRegCallback(this);
    HashMap<String, Object> paramMap = HttpUtil.getBaseParamsMap();
    // The sign covers the map returned by Kits.sortMapByKey plus the app key, so it must be the
    // last param added.
    paramMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(paramMap)) + Constants.APP_KEY));
    ProgressDialogUtil.getInstance().show();
    // Runs after the link views are assigned, because PrivacyRegCallback sets their visibility.
    ApiEndpoints.getService().getPrivacyAndReg(paramMap).compose(ApiClientFactory.responseTransformer()).compose(ApiClientFactory.singleTransformer()).subscribe(privacyRegCallback);

    // These listeners on the whole views open the same dialogs, with the same types, as the spans.
    gdprView.setOnClickListener(v -> onGdprClick(activity, v));
    privacyView.setOnClickListener(v -> onPrivacyClick(activity, v));
    agreementView.setOnClickListener(v -> onAgreementClick(activity, v));
  }

  private void onAgreementClick(Activity activity, View view) {
    UserAgreementDialog.show(activity, 0, agreementUrl);
  }

  private void onPrivacyClick(Activity activity, View view) {
    UserAgreementDialog.show(activity, 1, privacyUrl);
  }

  private void onRejectClick(SdkConfigBean.DataBean dataBean, View view) {
    // The reject result is reported first, and then the reject event is stored and the pending
    // events are uploaded.
    SdkEventBridge.notifyPrivacyResult(false);
    LogTool.isDebug = true;
    //存储事件数据
    SPUtils.saveEventData("app_agreement_privacy_click_reject");
    ReportManager.uploadPendingEvents(dataBean);
    // The process exits 2000 ms after the click, and the dialog is never closed.
    MainLooper.getInstance().postDelayed(() -> {
      System.exit(0);
    }, 2000);
  }

  private void onAgreeClick(SdkConfigBean.DataBean dataBean, Activity activity, View view) {
    if (dialog != null) {
      dialog.dismiss();
    }
    // The SDK config is stored only on agreement. Rejecting never stores it.
    SPUtils.saveSdkConfig(dataBean);
    PermissionsUtil.initPermission(activity);
    SdkEventBridge.recordDeviceEvent("app_notice_agree");
  }

  private void onGdprClick(Activity activity, View view) {
    UserAgreementDialog.show(activity, 2, gdprUrl);
  }
}
