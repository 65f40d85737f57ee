/*
 * Shows a dialog that lists the accounts a player can save progress to, taken from the SDK's login
 * types, and hands each item tap to SaveProgressItemCallback. The close button dismisses it, while
 * taps on the logo or the title feed one shared counter that switches debug logging on or off.
 */
package app.account;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.ui.view.recycler.SyLinearLayoutManager;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dialog.AwDialog;

import login.ui.LoginListAdapter;

public class SaveProgressDialog {

  public RecyclerView recyclerView;
  public int clickCount = 0;
  public long lastClickTime = 0;
  public LoginListAdapter adapter;
  public List<String> types;
  public AwDialog dialog;

  public void show(Activity activity) {
    // A second show() first dismisses the dialog it replaces, so only the newest one stays open.
    if (dialog != null) {
      dialog.dismiss();
    }
    Iterator<String> iterator = Constants.LOGIN_TYPE_LIST.iterator();
    List<String> list = new ArrayList<>();
    while (iterator.hasNext()) {
      String next = iterator.next();
      switch (next) {
        // Only these five types are kept, in the order of LOGIN_TYPE_LIST; any other type is
        // dropped, and if none match the list is empty.
        case "LOGIN_GOOGLE", "LOGIN_FACEBOOK", "LOGIN_GAME_CENTER", "LOGIN_EMAIL", "LOGIN_VK" -> list.add(next);
        default -> {
        }
      }
    }
    types = list;
    int styleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
    // The tag is this class's name, which lets a DismissDialogEvent built with that name close
    // this dialog.
    AwDialog.DialogBuilder builder = new AwDialog.DialogBuilder(activity, "aw_phone_login_new_vertical", SaveProgressDialog.class.getName()).setWidth(330);
    builder.styleId = styleId;
    dialog = builder.setOnClickListener(ResourceUtil.getId(activity, "tv_log"), v -> onTitleClick(v)).setOnClickListener(ResourceUtil.getId(activity, "iv_logo"), v -> onLogoClick(v)).setOnClickListener(ResourceUtil.getId(activity, "iv_close"), v -> onCloseClick(v)).build();
    dialog.show();
    TextView loginTitle = dialog.findViewById(ResourceUtil.getId(activity, "tv_login_title"));
    ImageView iv_close = dialog.findViewById(ResourceUtil.getId(activity, "iv_close"));
    iv_close.setVisibility(View.VISIBLE);
    loginTitle.setText(ResourceUtil.getString("aw_save_progress"));

    recyclerView = dialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
    SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    LoginListAdapter listAdapter = new LoginListAdapter(activity);
    listAdapter.setRecItemClick(new SaveProgressItemCallback(this, activity));
    listAdapter.setData(types);
    adapter = listAdapter;
    recyclerView.setAdapter(adapter);
  }

  private void onCloseClick(View view) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  private void onLogoClick(View view) {
    countDebugTap();
  }

  private void onTitleClick(View view) {
    countDebugTap();
  }

  /**
   * Five taps within three seconds toggle debug logging.
   */
  public void countDebugTap() {
    long currentTime = System.currentTimeMillis();
    // The window runs from the first tap of a run, not the latest: taps at 0, 1000, 2000, 2900 and
    // 2990 ms after the first reach five, while a tap 3001 ms after the first starts over at 1.
    if (lastClickTime == 0 || currentTime - lastClickTime > 3000) {
      clickCount = 1;
      lastClickTime = currentTime;
    } else {
      clickCount++;
    }

    if (clickCount == 5) {
      LogTool.isDebug = !LogTool.isDebug;
      Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
      // Both are reset so the next tap begins a new run, since 0 is the value the check above
      // treats as no run.
      clickCount = 0;
      lastClickTime = 0;
    }
  }

}
