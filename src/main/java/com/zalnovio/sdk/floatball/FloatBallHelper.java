/*
 * Manages a floating button over the SDK's parent layout and a dialog hosting a WebView that opens
 * when the button is tapped. init creates the button hidden. showFloatBall reveals it only while
 * the server switch, token, login and both close flags allow it and no dialog is showing or
 * dismissing. showWebDialog builds the dialog and WebView once and then reuses them, and loadUrl
 * appends the token, gravity, standard, version and language query parameters. Showing the dialog
 * hides the button and any dismissal shows it again; finishFloatBall destroys the WebView so the
 * next open rebuilds everything.
 */
package com.zalnovio.sdk.floatball;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.floatball.floatballview.RollMsgView;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SystemBarUtil;
import com.zalnovio.sdk.util.WebViewConfigUtil;

import dialog.AwDialog;

import app.floatingbutton.FloatingButton;

import app.bridge.JsBridge;
import app.bridge.LoginManager;

import app.message.RollMsgManager;

@Keep
public class FloatBallHelper {

	/**
	 * Set to "left" or "bottom" when the dialog is built; loadUrl sends it as the gravity query
	 * parameter.
	 */
	public static volatile String gravityUrlParam;
	/**
	 * Opened when the button is tapped; loadUrl compares against it to decide whether to reload
	 * instead of building a new URL.
	 */
	public static volatile String FLOAT_URL;
	public static volatile String NAME_AUTH_FLOAT_URL;
	/**
	 * Cleared by the first loadUrl that passes its checks; after that, a button tap on an existing
	 * dialog only shows it again.
	 */
	private static boolean isFirstLoad = true;

	/**
	 * Shows the full-screen toggle icon in the dialog and enables the resizing in setLayoutFull.
	 */
	public static volatile boolean isFullScreen = false;
	//  WebView size in dp when the layout is not expanded
	public static volatile int fixedValue = 465;
	//  When set, the float ball is not shown
	public static volatile boolean isClose = false;
	/**
	 * Blocks showFloatBall the same way isClose does.
	 */
	public static volatile boolean isGameClose = false;
	//  Server-side switch for showing the float ball
	public static volatile boolean isShowFloat = false;
	//  Whether the last loaded url was FLOAT_URL
	public static boolean isLastLoadFloatUrl = false;

	public static FloatBallHelper get() {
		return mFloatBallHelper;
	}

	/**
	 * Created when the class is initialized, so AwInSDK.mActivity must already be set by then; the
	 * activity is captured once and never replaced.
	 */
	private static final FloatBallHelper mFloatBallHelper = new FloatBallHelper();
	/**
	 * Filled by computeScreenSize during init and used by setLayoutFull when expanding.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	private FloatingButton floatBall;
	private final Activity activity;
	private View dialogLayout;
	private ImageView ivRefresh;
	private Animation refreshAnim;
	private RelativeLayout rlStatusBar;
	private ImageView ivFullScreen;
	private AwDialog webDialog;
	private WebView webView;

	private FloatBallHelper() {
		activity = AwInSDK.mActivity;
	}

	/**
	 * Returns early when the server switch is off or the activity is destroyed, leaving floatBall
	 * null so that showFloatBall calls init again later.
	 */
	public void init() {
		if (!isShowFloat) {
			LogTool.e("服务端控制，不显示悬浮球！");
			return;
		}
		if (ContextUtil.isDestroy(activity)) {
			return;
		}

		computeScreenSize(activity);
		ViewGroup parentLayout = AwInSDK.parentLayout;
		FloatingButton.Host host = new FloatingButton.Host(activity);
		host.parent = parentLayout;
		host.clickListener = view -> {
			SPUtils.saveEventData("app_click_float_ball");
			showWebDialog(FLOAT_URL, true);
		};
		floatBall = new FloatingButton(host);
		// Starts hidden; showFloatBall makes it visible once all of its checks pass.
		floatBall.setIconVisibility(View.GONE);

		initDialogLayout(activity);
	}

	public void initDialogLayout(@NonNull Activity ctx) {
		String layoutName = Constants.IS_LANDSCAPE ? "aw_floating_view_horizontal" : "aw_floating_view_vertical_bottom";
		dialogLayout = LayoutInflater.from(ctx).inflate(ResourceUtil.getLayoutId(ctx, layoutName), null);
	}

	public void showFloatBall() {
		if (!isShowFloat) {
			LogTool.e("服务端控制，不显示悬浮球！");
			return;
		}
		if (Kits.Empty.check(SPUtils.getToken())) {
			return;
		}
		if (!LoginManager.isLoggedIn) {
			return;
		}
		if (isClose) {
			return;
		}
		if (isGameClose) {
			return;
		}
		RollMsgManager.showRoll = true;
		AwDialog dialog = webDialog;
		// The button is revealed only when no dialog exists or the dialog is neither showing nor
		// being dismissed, so it does not appear over the open WebView.
		if (dialog == null || (!dialog.isShowing() && !dialog.dismissing)) {
			// init can return without creating the button, hence the second null check.
			if (floatBall == null) {
				init();
			}
			if (floatBall != null) {
				floatBall.setIconVisibility(View.VISIBLE);
				floatBall.outOfBounds = false;
				floatBall.updateIcon();
			}
		}
	}

	public void hideFloatBall() {
		if (floatBall != null) {
			floatBall.setIconVisibility(View.GONE);
		}
	}

	//  Dismisses the dialog and hides the float ball and the roll message
	public void closeAllFloat() {
		if (webDialog != null) {
			webDialog.dismiss();
		}
		hideFloatBall();
		RollMsgView rollMsgView = RollMsgManager.INSTANCE.rollMsgView;
		if (rollMsgView != null && AwInSDK.parentLayout != null) {
			View rollView = rollMsgView.rollView;
			if (rollView != null) {
				rollView.setVisibility(View.GONE);
			}
		}
	}

	public void finishFloatBall() {
		// Posted to the main looper because it touches views and the WebView.
		MainLooper.getInstance().post(() -> {
			if (webView != null) {
				webView.destroy();
				// The next showWebDialog builds a new dialog from a new layout and WebView.
				webView = null;
				dialogLayout = null;
			}
			closeAllFloat();
		});
	}

	//  Computes the screen size used when expanding the WebView layout
	public void computeScreenSize(@NonNull Activity activity) {
		Application mApplication = AwInSDK.mApplication;
		Context appContext = mApplication == null ? activity.getApplication() : mApplication;
		WindowManager manager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		Point outSize = new Point();
		Display display = manager.getDefaultDisplay();
		display.getSize(outSize);
		int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);
		int statusBarHeight = DeviceUtil.getStatusBarHeight(activity);
		if (Constants.IS_LANDSCAPE) {
			// Adds the navigation bar height and removes the status bar height; e.g. in portrait a
			// height of 2200 with a navigation bar of 100 and a status bar of 60 gives 2240.
			outSize.x = outSize.x + navigationBarHeight - statusBarHeight;
		} else {
			outSize.y = outSize.y + navigationBarHeight - statusBarHeight;
		}
		mScreenWidth = outSize.x;
		mScreenHeight = outSize.y;
	}

	public void showWebDialog(String url) {
		showWebDialog(url, false);
	}

	//  Display WebView
	public void showWebDialog(String url, boolean isFromClickFloat) {
		if (ContextUtil.isDestroy(activity)) {
			return;
		}
		// A missing dialog, or a WebView cleared by finishFloatBall, forces a full rebuild;
		// webView is nulled so nothing reuses the old instance.
		if (webDialog == null || webView == null) {
			webView = null;
			showDialog(url, activity);
		} else {
			if (!webDialog.isShowing()) {
				showDialog();
			}
			// After the first load, taps on the button only show the page as it was left; calls
			// with isFromClickFloat false go on to loadUrl.
			if (isFromClickFloat && (!isFirstLoad)) {
				LogTool.w("点击悬浮球 && 非首次加载，不重新加载");
				return;
			}
			loadUrl(url);
		}
	}

	private void showDialog(String url, Activity ctx) {
		int gravity = Constants.IS_LANDSCAPE ? Gravity.START : Gravity.BOTTOM;
		String styleName = "dialog_anim_bottom";
		if (Constants.IS_LANDSCAPE) {
			styleName = "dialog_anim_horizontal";
		}
		int style = ResourceUtil.getStyleId(ctx, styleName);
		// Must be set before loadUrl below copies it into the URL; later loads on a reused dialog
		// send the value set here.
		gravityUrlParam = Constants.IS_LANDSCAPE ? "left" : "bottom";
		if (dialogLayout == null) {
			initDialogLayout(ctx);
		}
		int id_refresh = ResourceUtil.getId(ctx, "iv_refresh");
		int iv_full_screen = ResourceUtil.getId(ctx, "iv_full_screen");

		AwDialog.DialogBuilder dialogBuilder = new AwDialog.DialogBuilder(ctx, dialogLayout, getClass().getName());
		dialogBuilder.styleId = style;
		dialogBuilder.width = ViewGroup.LayoutParams.MATCH_PARENT;
		dialogBuilder.height = ViewGroup.LayoutParams.MATCH_PARENT;
		dialogBuilder.gravity = gravity;
		dialogBuilder.cancelable = true;

		// Tapping float_layout closes the dialog and shows the button again; refresh ignores fast
		// repeated taps through ClickUtils.
		webDialog = dialogBuilder
				.setOnClickListener(ResourceUtil.getId(ctx, "float_layout"), view -> closeDialog())
				.setOnClickListener(id_refresh, view -> {
					if (ClickUtils.isFastClick()) {
						return;
					}
					webViewReLoad();
				})
				.setOnClickListener(iv_full_screen, view -> {
					ivFullScreen.setSelected(!ivFullScreen.isSelected());
					setLayoutFull(ivFullScreen.isSelected());
				})
				.build();
		showDialog();
		ivRefresh = webDialog.findViewById(id_refresh);
		int id_rl = ResourceUtil.getId(ctx, "rl_status_bar");
		rlStatusBar = webDialog.findViewById(id_rl);

		ivFullScreen = webDialog.findViewById(ResourceUtil.getId(ctx, "iv_full_screen"));
		ivFullScreen.setSelected(false);
		// The toggle stays hidden unless isFullScreen is set, which matches the early return in
		// setLayoutFull.
		ivFullScreen.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);

		webView = webDialog.findViewById(ResourceUtil.getId(ctx, "web_game_view"));
		WebViewConfigUtil.setWebViewConfig(webView);
		// Exposes JsBridge to page scripts under the name awsdk.
		webView.addJavascriptInterface(new JsBridge(ctx), "awsdk"); //  For H5
		// Any dismissal of the dialog tries to show the button again.
		webDialog.setOnDismissListener(dialog -> showFloatBall());
		loadUrl(url);
	}

	private void showDialog() {
		if (webDialog != null) {
			webDialog.show();
		}
		// Hides the button whenever the dialog is shown, so the two are not visible together.
		hideFloatBall();
	}

	private void closeDialog() {
		if (webDialog != null) {
			webDialog.dismiss();
		}
		showFloatBall();
	}

	private void loadUrl(String url) {
		if (webView == null) {
			LogTool.e("webView is null !!!");
			return;
		}
		if (Kits.Empty.check(url)) {
			LogTool.e("url is empty !!!");
			return;
		}
		if (isFirstLoad) {
			isFirstLoad = false;
		}
		// When FLOAT_URL is requested right after a FLOAT_URL load and the WebView has a current
		// URL, the page is reloaded with its existing parameters instead of a new URL being built.
		boolean loadTheSameUrl = url.equals(FLOAT_URL);
		if (loadTheSameUrl && isLastLoadFloatUrl) {
			String curUrl = webView.getUrl();
			if (!Kits.Empty.check(curUrl)) {
				LogTool.e("上次加载的是悬浮球，reload：" + Kits.changeParamForKey(curUrl, "token", "***"));
				webView.reload();
				return;
			}
		}
		isLastLoadFloatUrl = loadTheSameUrl;

		String append = "token=";
		// E.g. "page" becomes "page?token=T&gravity=bottom&standard=1…", while "page?x=1" contains
		// "=" and so becomes "page?x=1&token=T…".
		if (!url.contains("?")) {
			url += "?";
		}
		if (url.contains("=")) {
			append = "&token=";
		}
		String langParam = "&lang=" + Constants.LANG;
		url += append + SPUtils.getToken() + "&gravity=" + gravityUrlParam + "&standard=1&version_name=2.0.6.3" + langParam;
		webView.loadUrl(url);
		// The token is replaced by *** before logging.
		LogTool.e("url:" + Kits.changeParamForKey(url, "token", "***"));
		//  Hide navigation bar
		SystemBarUtil.hideBottomUIMenu(AwInSDK.mActivity);
		// Hidden for both the activity window and the dialog window.
		SystemBarUtil.hideBottomUIMenu(webDialog);
	}

	/**
	 * Swaps the token in the page's current URL for the latest stored token, so a refresh picks up
	 * a changed token, and spins the refresh icon.
	 */
	public void webViewReLoad() {
		MainLooper.getInstance().post(() -> {
			if (webView != null) {
				loadRefreshAnim();
				String url = webView.getUrl();
				url = Kits.changeParamForKey(url, "token", SPUtils.getToken());
				LogTool.e("ReLoad url:" + Kits.changeParamForKey(url, "token", "***"));
				webView.loadUrl(url);
			}
		});
	}

	private void loadRefreshAnim() {
		if (ivRefresh != null) {
			ivRefresh.post(() -> {
				// The animation is loaded once and reused on later refreshes.
				if (refreshAnim == null) {
					refreshAnim = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_anim_refresh"));
				}
				ivRefresh.startAnimation(refreshAnim);
			});
		}
	}

	//  Whether to expand the WebView layout
	private void setLayoutFull(boolean full) {
		// Without isFullScreen the toggle is hidden and the sizes stay unchanged.
		if (!isFullScreen) {
			return;
		}
		ViewGroup.LayoutParams params = webView.getLayoutParams();
		//  Landscape resizes the width, portrait the height
		if (Constants.IS_LANDSCAPE) {
			// Expanded width is the screen width minus the width of rlStatusBar; collapsed width
			// is fixedValue dp converted by DensityUtil.dip2px.
			params.width = full ? mScreenWidth - rlStatusBar.getWidth() : DensityUtil.dip2px(fixedValue);
		} else {
			// E.g. an mScreenHeight of 2240 and an rlStatusBar 120 px tall give 2120 px; collapsed
			// uses fixedValue, 465 dp.
			params.height = full ? mScreenHeight - rlStatusBar.getHeight() : DensityUtil.dip2px(fixedValue);
		}
		webView.setLayoutParams(params);
	}

}
