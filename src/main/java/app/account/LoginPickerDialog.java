/*
 * Shows the login method picker. show() saves an "app_login" event with the MAC address and
 * country, filters Constants.LOGIN_TYPE_LIST down to the supported types, builds the dialog and
 * fills its RecyclerView adapter. Item taps go to a LoginPickerItemCallback that is given this
 * instance, so it can use the picker's dialog. The back key is consumed, so the picker cannot be
 * closed with it. Taps on the title or the logo feed a counter that switches debug logging on or
 * off.
 */
package app.account;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.ui.view.recycler.SyLinearLayoutManager;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dialog.AwDialog;

import login.ui.LoginListAdapter;

public class LoginPickerDialog {

    public RecyclerView recyclerView;
    public LoginListAdapter adapter;
    public List<String> loginTypes;
    /**
     * tapCount and lastTapTime hold the state of the current tap window, and both are reset to
     * zero after a toggle.
     */
    public int tapCount = 0;
    public long lastTapTime = 0;
    public AwDialog dialog;

    private void onTitleClick(View v) {
        toggleDebugOnTaps();
    }

    private void onLogoClick(View v) {
        toggleDebugOnTaps();
    }

    // Five taps with at most 3 seconds since the first one toggle debug logging
    public void toggleDebugOnTaps() {
        long t = System.currentTimeMillis();
        // A gap of more than 3000 ms from the window's first tap starts a new window. For example,
        // taps at 0, 1000, 2000, 2500 and 2900 ms reach a count of 5 and toggle, while a fifth tap
        // at 3100 ms starts over with a count of 1.
        if (lastTapTime == 0 || (t - lastTapTime > 3000)) {
            lastTapTime = t;
            tapCount = 1;
        } else {
            tapCount += 1;
        }
        // Reaching exactly 5 flips LogTool.isDebug and clears both counters, so the next tap opens
        // a fresh window.
        if (tapCount == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            tapCount = 0;
            lastTapTime = 0;
        }
    }

    public void show(Activity activity) {
        // The old dialog is only dismissed here, because a new one is always built below.
        if (dialog != null) {
            dialog.dismiss();
        }

        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = "app_login";
        // The properties map of the new EventsBean is filled directly, and the finished event is
        // then handed to SPUtils.saveEventData.
        Map<String, Object> propertiesMap = eventsBean.properties;
        propertiesMap.put("mac", DeviceUtil.getMac());
        propertiesMap.put("country", Locale.getDefault().getCountry());
        SPUtils.saveEventData(eventsBean);

        // Keeps only the six known types, in the order of Constants.LOGIN_TYPE_LIST. Other
        // entries are dropped and duplicates are kept.
        List<String> list = Constants.LOGIN_TYPE_LIST;
        Iterator<String> iterator = list.iterator();
        List<String> newLoginTypes = new ArrayList<>();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (next.equals("LOGIN_GOOGLE") || next.equals("LOGIN_VISITOR") || next.equals("LOGIN_FACEBOOK") || next.equals("LOGIN_GAME_CENTER") || next.equals("LOGIN_EMAIL")) {
                newLoginTypes.add(next);
            } else if (next.equals("LOGIN_VK")) {
                newLoginTypes.add(next);
            }
        }
        loginTypes = newLoginTypes;

        int theme = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        AwDialog.DialogBuilder dialogBuilder = new AwDialog.DialogBuilder(activity, "aw_phone_login_new_vertical", LoginPickerDialog.class.getName())
                .setWidth(330);
        dialogBuilder.styleId = theme;
        dialogBuilder
                .setOnClickListener(ResourceUtil.getId(activity, "tv_log"), v -> onTitleClick(v))
                .setOnClickListener(ResourceUtil.getId(activity, "iv_logo"), v -> onLogoClick(v));
        dialog = dialogBuilder.build();

        dialog.show();

        recyclerView = dialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        LoginListAdapter loginListAdapter = new LoginListAdapter(activity);
        loginListAdapter.setRecItemClick(new LoginPickerItemCallback(this, activity));
        loginListAdapter.setData(loginTypes);
        adapter = loginListAdapter;
        recyclerView.setAdapter(loginListAdapter);

        // Returning true for the back key marks the event as handled, so the dialog stays open;
        // other keys pass through.
        dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
}
