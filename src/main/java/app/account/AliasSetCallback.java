/*
 * Handles a successful alias change. It closes the progress indicator, writes the new alias into
 * the stored user info as its shown account name, shows a success toast, reloads the float ball
 * web view and closes the dialog that started the request. Only onSuccess is overridden, so
 * onError is left to the ApiCallback base class.
 */
package app.account;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import app.api.ApiCallback;
import api.ApiResponse;

public class AliasSetCallback extends ApiCallback<ApiResponse> {

    public final String alias;
    public final AliasDialog dialog;

    public AliasSetCallback(AliasDialog dialog, String alias) {
        this.dialog = dialog;
        this.alias = alias;
    }

    @Override
    public void onSuccess(ApiResponse result) {
        ProgressDialogUtil.getInstance().close();
        LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
        if (dataBean != null) {
            dataBean.show_account = alias;
            SPUtils.saveUserInfo(dataBean);
        }
        ToastUtil.toast(ResourceUtil.getString("aw_account_alias_set_success"));
        FloatBallHelper.get().webViewReLoad();
        dialog.dismissDialog();
    }
}
