/*
 * Receives the document links for PrivacyAgreementDialog, copies each URL into the dialog field
 * that matches its type, and makes the link views with a non-empty URL visible. Errors go to
 * handleError with the flag set to true.
 */
package app.account;

import android.view.View;

import com.zalnovio.sdk.bean.PrivacyAndRegBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.api.ApiCallback;

import app.network.ApiException;

public class PrivacyRegCallback extends ApiCallback<PrivacyAndRegBean> {

  public final PrivacyAgreementDialog privacyDialog;

  public PrivacyRegCallback(PrivacyAgreementDialog privacyDialog) {
    this.privacyDialog = privacyDialog;
  }

  @Override
  public void onError(ApiException exception) {
    handleError(exception, true);
  }

  @Override
  public void onSuccess(PrivacyAndRegBean bean) {
    ProgressDialogUtil.getInstance().close();
    if (bean != null) {
      // Types other than PRIVACY, REG and GDPR are ignored. When a type repeats, the last URL
      // wins.
      for (PrivacyAndRegBean.DataBean b : bean.data) {
        String type = b.type;
        switch (type) {
          case "PRIVACY":
            privacyDialog.privacyUrl = b.url;
            break;
          case "REG":
            privacyDialog.agreementUrl = b.url;
            break;
          case "GDPR":
            privacyDialog.gdprUrl = b.url;
            break;
        }
      }
      // Views are only made visible here and never hidden, so a view with an empty URL keeps the
      // visibility it already had.
      if (!Kits.Empty.check(privacyDialog.gdprUrl)) {
        privacyDialog.gdprView.setVisibility(View.VISIBLE);
      }
      if (!Kits.Empty.check(privacyDialog.privacyUrl)) {
        privacyDialog.privacyView.setVisibility(View.VISIBLE);
      }
      if (!Kits.Empty.check(privacyDialog.agreementUrl)) {
        privacyDialog.agreementView.setVisibility(View.VISIBLE);
      }
    } else {
      // A null response hides all three links.
      privacyDialog.gdprView.setVisibility(View.GONE);
      privacyDialog.privacyView.setVisibility(View.GONE);
      privacyDialog.agreementView.setVisibility(View.GONE);
    }
  }
}
