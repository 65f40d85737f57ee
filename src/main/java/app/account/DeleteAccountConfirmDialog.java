/*
 * Second step of account deletion, opened by the next button of DeleteAccountTipDialog: it shows a
 * confirm dialog whose back button closes it and whose delete button sends a signed log-off
 * request for the stored token. The delete handler is static and holds no reference to the dialog,
 * so it leaves the dialog open; the response goes to AccountLogOffObserver.
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;

import java.util.HashMap;

import dialog.AwDialog;

import app.awin.report.ApiEndpoints;
import app.awin.report.AccountLogOffObserver;

import app.network.ApiClientFactory;

public class DeleteAccountConfirmDialog {
    public AwDialog dialog;
    public SendVerifyCodeUtil codeSender;

    private void onBackClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public static void onDeleteConfirmClick(View v) {
        // Recorded on tap, before the request is sent, whatever its outcome.
        SdkEventBridge.recordDeviceEvent("app_delete_account_2rd_success");

        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());

        // The signature covers the base params plus token, sorted by key and joined, with APP_KEY
        // appended before MD5; sign is put in afterwards, so it is not part of its own input.
        String paramsString = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        String sign = MD5Util.md5Encode(paramsString + Constants.APP_KEY);
        params.put("sign", sign);

        ProgressDialogUtil.getInstance().show();

        // The request runs through the io transformer and is observed through the main one, with
        // the progress dialog already showing.
        ApiEndpoints.getService().accountLogOff(params)
                .compose(ApiClientFactory.ioTransformer())
                .compose(ApiClientFactory.mainTransformer()).
                subscribe(new AccountLogOffObserver());
    }

    public void show() {
        final Activity activity = AwInSDK.mActivity;

        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        //是否横屏
        int width = Constants.IS_LANDSCAPE ? 340 : 320;

        SdkEventBridge.recordDeviceEvent("app_delete_account_2rd");

        this.dialog = new AwDialog.DialogBuilder(activity, "aw_delete_account_confirm_dialog", DeleteAccountConfirmDialog.class.getName()).setWidth(width)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_back"), this::onBackClick)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_delete"), DeleteAccountConfirmDialog::onDeleteConfirmClick).build();
        this.dialog.show();

        // Back is swallowed, so tv_back is the only way out short of confirming.
        this.dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        TextView tvDelete = this.dialog.findViewById(ResourceUtil.getId(activity, "tv_delete"));

        this.codeSender = new SendVerifyCodeUtil(tvDelete);
        // Same call and arguments as the next button in DeleteAccountTipDialog, so both steps
        // drive their button the same way.
        this.codeSender.send(ResourceUtil.getString("aw_delete_next") + "(", ResourceUtil.getString("aw_delete_next"), 11);
    }
}
