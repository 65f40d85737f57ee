/*
 * Checks the float ball the SDK adds to the game's window after login. The tests show and hide the
 * ball, then tap it to open a web dialog whose URL carries the token. They also call the
 * JavaScript bridge that page gets and check how the page is torn down. The ball is found as an
 * ImageView child of the window layout, and a tap is sent by hand as a down and then an up event.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.SPUtils;

import app.account.AccountInfoDialog;
import app.bridge.JsBridge;
import dialog.AwDialog;
import launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /** The ball: the image view the float ball adds to the game's window. */
    private static ImageView ball() {
        // Returns the first ImageView child of the layout, or null if there is none.
        ViewGroup window = AwInSDK.parentLayout;
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof ImageView) {
                return (ImageView) window.getChildAt(i);
            }
        }
        return null;
    }

    private static void touch(View view, int action) {
        // Down time and event time are the same, at point (10, 10) with no meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void ballShowsAfterLoginHidesOpensTheWebDialogAndItsPageCallsTheBridge() {
        Host.launch();
        // The server's switches, set as a caller may.
        FloatBallHelper.isShowFloat = true;
        FloatBallHelper.FLOAT_URL = Host.http.baseUrl() + "page/Float";
        AccountScreenTest.login();
        AwInSDK.getInstance().showFloatBall();
        Host.run(200);
        ImageView ball = ball();
        assertNotNull(ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // The ball's width is 50 dp converted to pixels.
        assertEquals(DensityUtil.dip2px(50), ball.getLayoutParams().width);
        AwInSDK.getInstance().hintFloatBall();
        Host.run(200);
        assertEquals(View.GONE, ball.getVisibility());
        AwInSDK.getInstance().showFloatBall();
        Host.run(200);
        assertEquals(View.VISIBLE, ball.getVisibility());

        touch(ball, MotionEvent.ACTION_DOWN);
        touch(ball, MotionEvent.ACTION_UP);
        AwDialog web = AccountScreenTest.shown(FloatBallHelper.class);
        assertNotNull(web);
        // The ball hides while the web dialog is up.
        assertEquals(View.GONE, ball.getVisibility());
        WebView page = (WebView) Host.view("web_game_view");
        // Only the prefix up to gravity= is checked, so the gravity value is free. The message
        // argument prints the real URL on failure.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith(FloatBallHelper.FLOAT_URL + "?token=" + SPUtils.getToken() + "&gravity="));

        // The bridge object the page sees under the name "awsdk".
        JsBridge awsdk = (JsBridge) shadowOf(page).getJavascriptInterface("awsdk");
        awsdk.showHintMsg();
        // showHintMsg opens the account info dialog, which iv_close then shuts.
        AwDialog info = AccountScreenTest.shown(AccountInfoDialog.class);
        assertNotNull(info);
        Host.tap("iv_close");
        awsdk.closeFloatBall();
        Host.run(200);
        // Closing the page would bring the ball back, but the page closed it.
        Host.tap("float_layout");
        Host.run(200);
        assertFalse(web.isShowing());
        assertEquals(View.GONE, ball.getVisibility());

        // Once the page is destroyed, the next web dialog opens with a new one.
        FloatBallHelper.get().finishFloatBall();
        Host.run(200);
        // finishFloatBall destroys the page's WebView.
        assertTrue(shadowOf(page).wasDestroyCalled());
        FloatBallHelper.get().showWebDialog(FloatBallHelper.FLOAT_URL);
        // The new dialog's WebView is a fresh one, not the destroyed one.
        assertFalse(shadowOf((WebView) Host.view("web_game_view")).wasDestroyCalled());
    }
}
