/*
 * Shows a dialog for setting an account alias and submits it to the server. show() closes any
 * earlier dialog, builds a new one from its layout, fills in the current account name from stored
 * user info and keeps a reference to the alias input field. The submit click reads that field, so
 * show() must run before any click. A valid alias is sent with the stored token, and an
 * AliasSetCallback tied to this instance receives the reply and later calls dismissDialog().
 */
package app.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;

import dialog.AwDialog;

import app.awin.report.ApiEndpoints;

import app.network.ApiClientFactory;

public class AliasDialog {

    public AwDialog dialog;
    public EditText aliasInput;

    private void onCloseClick(View v) {
        dismissDialog();
    }

    private void onSubmitClick(View v) {
        String alias = aliasInput.getText().toString();

        // An invalid alias stops here, before the progress indicator is shown or any request is
        // sent; Kits.checkAccountAlias decides what counts as valid.
        if (!Kits.checkAccountAlias(alias)) {
            return;
        }

        AliasSetCallback callback = new AliasSetCallback(this, alias);

        HashMap<String, Object> baseParams = HttpUtil.getBaseParamsMap();
        baseParams.put("alias", alias);
        baseParams.put("token", SPUtils.getToken());

        // The progress indicator opened here is closed by AliasSetCallback.onSuccess.
        ProgressDialogUtil.getInstance().show();
        ApiEndpoints.getService().setAlias(baseParams).compose(ApiClientFactory.responseTransformer()).compose(ApiClientFactory.singleTransformer()).subscribe(callback);
    }

    public final void dismissDialog() {
        // dialog stays null until show() has built one, so a dismiss before that does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        Activity activity = AwInSDK.mActivity;
        dismissDialog();
        AwDialog.DialogBuilder dialogBuilder = new AwDialog.DialogBuilder(activity, "aw_dialog_set_account_alias", AliasDialog.class.getName()).setWidth(320)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_close"), v -> onCloseClick(v))
                .setOnClickListener(ResourceUtil.getId(activity, "tv_alter"), v -> onSubmitClick(v));

        dialog = dialogBuilder.build();
        dialog.show();
        TextView accountTextView = dialog.findViewById(ResourceUtil.getId(activity, "tv_account"));
        LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
        // Without stored user info, the account label keeps the text from its layout.
        if (dataBean != null) {
            accountTextView.setText(ResourceUtil.getString("aw_current_account") + "：" + dataBean.show_account);
        }
        aliasInput = dialog.findViewById(ResourceUtil.getId(activity, "et_account_alias"));
    }
}
