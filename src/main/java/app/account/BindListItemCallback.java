/*
 * Handles taps on rows of the account-binding list, turning each row's login type string into a
 * numeric channel code (LOGIN_FACEBOOK 1, LOGIN_GOOGLE 2, LOGIN_EMAIL 3, LOGIN_VK 4), the same
 * codes SwitchFireAccountDialog switches on.
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;

import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;

public class BindListItemCallback extends RecyclerItemCallback {
    public final BindAccountDialog listener;

    public final Activity activity;

    public BindListItemCallback(BindAccountDialog listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object data, int viewType, Object holder) {
        // data must be a BindListBean.DataBean or the cast throws, and a null type would throw
        // from the string switch.
        BindListBean.DataBean dataBean = (BindListBean.DataBean) data;
        // unbound channels start binding, bound ones open the dialog for that channel
        switch (dataBean.type) {
            case "LOGIN_VK":
                // Any is_bind other than 0 counts as bound and goes to UnbindAccountDialog.
                if (dataBean.is_bind == 0) {
                    SdkEventBridge.notifyLoginState(4);
                    break;
                }
                UnbindAccountDialog.show(activity, 4);
                break;
            case "LOGIN_FACEBOOK":
                if (dataBean.is_bind == 0) {
                    SdkEventBridge.notifyLoginState(1);
                    break;
                }
                UnbindAccountDialog.show(activity, 1);
                break;
            case "LOGIN_GOOGLE":
                if (dataBean.is_bind == 0) {
                    SdkEventBridge.notifyLoginState(2);
                    break;
                }
                UnbindAccountDialog.show(activity, 2);
                break;
            case "LOGIN_EMAIL":
                if (dataBean.is_bind == 0) {
                    // Unlike the other three, an unbound email opens EmailBindDialog instead of
                    // calling notifyLoginState.
                    EmailBindDialog.postShow(activity);
                    break;
                }
                UnbindAccountDialog.show(activity, 3);
                break;
            // Unknown type strings are ignored.
            default:
                break;
        }
    }

}
