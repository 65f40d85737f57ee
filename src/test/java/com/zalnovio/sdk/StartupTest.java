package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.bridge.LoginManager;
import app.bridge.SdkInitializer;
import com.fenmelio.games.DogGame;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.util.SPUtils;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import launcher.Host;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Records the init results as "success:CHANNEL" / "failed:MSG". */
    private static List<String> listenInit() {
        List<String> results = new CopyOnWriteArrayList<>();
        AwInSDK.getInstance().setAwInitListener(new AwInitListener() {
            @Override
            public void initSDKSuccess(String channelId) {
                results.add("success:" + channelId);
            }

            @Override
            public void initSDKFailed(String msg) {
                results.add("failed:" + msg);
            }
        });
        return results;
    }

    @Test
    public void refusedConfigFailsInitShowsRegainDialogWhoseRetryFetchesAndAppliesIt() {
        List<String> results = listenInit();
        Host.startServers();
        Host.http.appId = "refused";
        Host.prepareDevice();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // Host.launch() without its wait for a ready SDK, which a refused config never gives.
        Robolectric.buildActivity(DogGame.class).setup();

        assertTrue(Host.runUntil(() -> Host.openDialog() != null, 15_000));
        // A refusal with a message: no automatic retry; the game hears of it and the dialog
        // shows the server's message.
        assertEquals(1, Host.http.requestCount("app/config"));
        assertEquals(1, results.size());
        assertEquals("failed:unknown app_id: 1001", results.get(0));
        assertFalse(LoginManager.isSdkReady);
        assertEquals("unknown app_id: 1001", ((TextView) Host.view("error_tip")).getText().toString());
        // The device code reaches the game's DeviceIdListener even without a config.
        assertFalse(DogGame.notifyOAId.isEmpty());
        assertTrue(Host.script("cc.onDeviceCodeCallback").contains("('" + DogGame.notifyOAId + "')"));

        // A failure without a message (the stand-in fails with HTTP 500 without an app id) is
        // retried once by itself, then the dialog asks again.
        Host.http.appId = null;
        Host.tap("tv_regain");
        assertTrue(Host.runUntil(() -> results.size() == 3, 10_000));
        Host.run(300);
        assertEquals(3, Host.http.requestCount("app/config"));
        assertEquals("The game settings could not be loaded. Please try again.",
                ((TextView) Host.view("error_tip")).getText().toString());

        Host.http.appId = "1001";
        Dialog retried = Host.openDialog();
        Host.tap("tv_regain");
        assertTrue(Host.runUntil(() -> LoginManager.isSdkReady, 10_000));
        assertEquals(4, Host.http.requestCount("app/config"));
        assertEquals("success:1", results.get(results.size() - 1));
        assertFalse(retried.isShowing());

        // A link entry without a key is skipped; the rest of the config is still applied.
        SdkConfigBean.DataBean data = SPUtils.getSdkConfig();
        data.link.add(0, new SdkConfigBean.DataBean.LinkBean());
        data.dc.alias = "next-game";
        SdkInitializer.applySdkConfig(data);
        assertEquals("next-game", Constants.GAME_ALIAS);
    }
}
