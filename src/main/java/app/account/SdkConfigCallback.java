/*
 * When the SDK config request succeeds, closes the owner's dialog if it exists; the config result
 * itself is not read here.
 */
package app.account;

import com.zalnovio.sdk.bean.SdkConfigBean;

import app.api.ApiCallback;

public class SdkConfigCallback extends ApiCallback<SdkConfigBean> {

    public final RegainConfigDialog owner;

    public SdkConfigCallback(RegainConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(SdkConfigBean result) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
