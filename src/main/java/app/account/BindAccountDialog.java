/*
 * Shows the bind options for the logged-in account and keeps that list in step with the server.
 * show() returns early with a login prompt when no user is stored, or with a tip dialog when the
 * given list is empty. Otherwise it replaces any open dialog, fills a RecyclerView adapter with
 * the list and registers refreshBindList as the global user-info callback. refreshBindList fetches
 * the bind info again and pushes it into the adapter. The back button closes the dialog and clears
 * that global callback, so later user-info events no longer reach this instance.
 */
package app.account;

import app.sdk.SdkEventBridge;

import app.bridge.LoginManager;

import app.awin.report.ReportManager;

import app.network.ApiException;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.ui.view.recycler.SyLinearLayoutManager;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.List;

import dialog.AwDialog;

import app.api.ApiCallback;

import login.ui.BindListAdapter;

/**
 * Lists the accounts that can be bound. The list is refreshed from the server when
 * SdkEventBridge.userInfoCallback is called.
 */
public class BindAccountDialog {

    public AwDialog dialog;
    public RecyclerView recyclerView;
    public BindListAdapter adapter;
    public List<BindListBean.DataBean> bindItems;
    /**
     * Read at the start of show() and passed to refreshBindList from the show listener.
     */
    public LoginResultBean.DataBean userInfo;

    private void onShow(DialogInterface shownDialog) {
        if (dialog != null) {
            refreshBindList(userInfo);
        }
    }

    private void onBackClick(View v) {
        if (dialog != null) {
            // Removing the show listener and clearing the static callback before dropping the
            // dialog stops either one from calling refreshBindList for a closed dialog.
            dialog.setOnShowListener(null);
            dialog.dismiss();
            dialog = null;
            SdkEventBridge.userInfoCallback = null;
        }
    }

    public void show(Activity activity, List list) {
        userInfo = SPUtils.getUserInfo();
        if (userInfo == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginManager.showLoginScreen();
            return;
        }

        // The list is stored even when it is empty, because this happens before the emptiness
        // check.
        bindItems = list;
        if (Kits.Empty.check(list)) {
            TipDialog.postShow(ResourceUtil.getString("aw_changebind_title"), ResourceUtil.getString("aw_bind_no_way"));
            return;
        }

        // Replaces an earlier dialog held by this same instance, clearing its listener first the
        // same way the back handler does.
        if (dialog != null) {
            dialog.setOnShowListener(null);
            dialog.dismiss();
            dialog = null;
        }

        SdkEventBridge.recordDeviceEvent("app_bind_account_show");

        int theme = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        AwDialog.DialogBuilder dialogBuilder = new AwDialog.DialogBuilder(activity, "aw_dialog_binding_account", BindAccountDialog.class.getName()).setWidth(340);
        dialogBuilder.styleId = theme;
        dialogBuilder
                .setOnClickListener(ResourceUtil.getId(activity, "iv_back"), v -> onBackClick(v));

        dialog = dialogBuilder.build();
        dialog.show();

        recyclerView = dialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        Activity sdkActivity = AwInSDK.mActivity;
        SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(sdkActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        BindListAdapter bindListAdapter = new BindListAdapter(sdkActivity);
        // Item clicks go to a BindListItemCallback that receives this dialog and the SDK activity.
        bindListAdapter.setRecItemClick(new BindListItemCallback(this, sdkActivity));
        bindListAdapter.setData(bindItems);
        adapter = bindListAdapter;
        recyclerView.setAdapter(bindListAdapter);

        dialog.setOnShowListener(dialog -> onShow(dialog));

        // This is a static field, so only the instance from the latest show() call is refreshed by
        // user-info events.
        SdkEventBridge.userInfoCallback = this::refreshBindList;
    }

    public void refreshBindList(LoginResultBean.DataBean target_bean) {
        ProgressDialogUtil.getInstance().close();
        ReportManager.getAccountBindInfo(new ApiCallback<BindListBean>() {
            @Override
            public void onSuccess(BindListBean response) {
                ProgressDialogUtil.getInstance().close();
                // A reply with null data, or one that arrives before the adapter exists, leaves
                // the current list unchanged.
                if (adapter != null && response.data != null) {
                    bindItems = response.data;
                    adapter.setData(response.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException ex) {
                handleError(ex, false);
            }
        });
    }
}
