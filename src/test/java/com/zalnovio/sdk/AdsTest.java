/*
 * Robolectric tests of the SDK's ad layer across AdMob and AppLovin MAX. Fake servers decide which
 * scene has a unit on which network. Each listener the SDK offers is set once and appends a short
 * string to the shared events list. The tests then assert either the exact sequence or counts, and
 * wait for them through Host.runUntil. Because the SDK's state is static, launch starts the
 * servers and the game only on its first call. Later calls only run the looper briefly and clear
 * the events. dropAds and the reset calls empty the networks' ad state where a test needs a fresh
 * load. Timing is steered by the fake networks' stepDelayMillis and by Robolectric's main looper.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import admob.AdmobAds;
import admob.InterstitialAdManager;
import admob.InterstitialLoadCallback;
import admob.RewardedAdManager;
import admob.RewardedLoadCallback;
import adnetwork.AppLovinAdManager;
import adnetwork.InterstitialAdHolder;
import adnetwork.RewardedAdHolder;
import app.bridge.AwAdsBootstrap;
import app.bridge.RewardAdManager;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.fenmelio.games.DogGame;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.callback.AwAdListener;
import com.zalnovio.sdk.callback.BannerAdListener;
import com.zalnovio.sdk.callback.InterstitialAdListener;
import com.zalnovio.sdk.callback.RewardedAdListener;
import com.zalnovio.sdk.util.SPUtils;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The exact failure text reported when a network has no unit for a scene; the assertions below
     * compare against it word for word.
     */
    private static final String NO_UNIT = "服务端未配置该广告id";
    /** The SDK starts once per JVM (its state is static), so the methods share one launch. */
    private static ActivityController<DogGame> game;
    /**
     * A CopyOnWriteArrayList lets listeners append while the test iterates over the list or prints
     * it, without a ConcurrentModificationException.
     */
    private static final List<String> events = new CopyOnWriteArrayList<>();
    private static final AwInSDK sdk = AwInSDK.getInstance();
    /** Run once by the next loadSuccess of the AwAdListener, inside it. */
    private static Runnable onAwLoaded;

    /**
     * Consent (UMP) on; the rewarded scene reward_main has a unit on AdMob only and reward_max on
     * MAX only; interstitial_main is on AdMob only (interstitial_max on MAX); banner_main is on both.
     */
    private static void launch() {
        // Only the first call configures the servers and launches the game. The game controller
        // stays in this static field for every later test.
        if (game == null) {
            Host.startServers();
            Host.http.isUmp = 1;
            // These changes take reward_main and interstitial_main off MAX and put the _max scenes
            // on MAX, giving the split that the javadoc describes.
            Host.http.maxRewarded.remove("reward_main");
            Host.http.maxRewarded.put("reward_max", "max-rewarded-main");
            Host.http.maxInterstitial.remove("interstitial_main");
            Host.http.maxInterstitial.put("interstitial_max", "max-interstitial-main");
            // The listeners are set before the launch, so the SDK already has them during startup.
            listen();
            game = Host.launch();
        }
        // On every call, 200 ms of running lets work left from the previous test settle before the
        // events are cleared, so it cannot leak into the next assertions.
        Host.run(200);
        events.clear();
    }

    private static void listen() {
        sdk.setRewardedAdListener(new RewardedAdListener() {
            public void onRewardedLoaded() { events.add("rewarded.loaded"); }
            public void onRewardedLoadFailed(String msg) { events.add("rewarded.loadFailed:" + msg); }
            public void onRewardedShowFailed(String msg) { events.add("rewarded.showFailed:" + msg); }
            public void onRewardedDidShow() { events.add("rewarded.shown"); }
            public void onRewardedDidHide() { events.add("rewarded.closed"); }
            public void onRewardedDidClick() { events.add("rewarded.clicked"); }
            public void onRewardedDidComplete() { events.add("rewarded.rewarded"); }
        });
        sdk.setInterstitialAdListener(new InterstitialAdListener() {
            public void onInterstitialLoadSuccess() { events.add("interstitial.loaded"); }
            public void onInterstitialLoadFailed(String msg) { events.add("interstitial.loadFailed:" + msg); }
            public void onInterstitialShowFailed(String msg) { events.add("interstitial.showFailed:" + msg); }
            public void onInterstitialDidShow() { events.add("interstitial.shown"); }
            public void onInterstitialDidHide() { events.add("interstitial.closed"); }
            public void onInterstitialDidClick() { events.add("interstitial.clicked"); }
        });
        sdk.setBannerAdListener(new BannerAdListener() {
            public void onBannerLoadedSuccess() { events.add("banner.loaded"); }
            public void onBannerLoadFailed(String msg) { events.add("banner.loadFailed:" + msg); }
            public void onBannerDidClick() { events.add("banner.clicked"); }
        });
        sdk.setAwAdListener(new AwAdListener() {
            public void loadSuccess() {
                events.add("aw.loaded");
                // The hook is read and cleared before it runs. A loadSuccess that the hook itself
                // triggers then finds null and does not run the hook a second time.
                Runnable hook = onAwLoaded;
                onAwLoaded = null;
                if (hook != null) hook.run();
            }
            public void loadFailed(String msg) { events.add("aw.loadFailed:" + msg); }
            public void adOpened() { events.add("aw.opened"); }
            public void clicked() { events.add("aw.clicked"); }
            // The message is dropped; only the rewarded flag is recorded, as in "aw.closed:true".
            public void closed(boolean rewarded, String msg) { events.add("aw.closed:" + rewarded); }
        });
    }

    private static int count(String event) {
        return Collections.frequency(events, event);
    }

    private static void await(String event, int times) {
        // The count only has to reach times, so extra events are allowed. If the count is not
        // reached within 5000 ms, the assert fails and shows the events so far as its message.
        assertTrue(events.toString(), Host.runUntil(() -> count(event) >= times, 5_000));
    }

    @Test
    public void consentCheckLeadsToTheAdStart() {
        launch();
        // Consent allows ads, the consent result is stored as "true", and all three ad starts have
        // run.
        assertTrue(AwAdsBootstrap.consentInfo.canRequestAds());
        assertEquals("true", SPUtils.getValue("aw_sdk_sp_ump_authorzation"));
        assertTrue(AdmobAds.initialized);
        assertTrue(AppLovinAdManager.initialized);
        assertTrue(RewardAdManager.isSdkInitialized);
    }

    @Test
    public void rewardedOnAdmobLoadsIsReadyShowsRewardsAndCloses() {
        launch();
        // Before any load, nothing is ready.
        assertFalse(sdk.isReadyAD(AdType.REWARDED));
        sdk.loadAd(AdType.REWARDED, "reward_main", 5);
        await("rewarded.loaded", 1);
        // MAX has no unit for this scene; AdMob loads it.
        assertEquals("[rewarded.loadFailed:" + NO_UNIT + ", rewarded.loaded]", events.toString());
        assertTrue(sdk.isReadyAD(AdType.REWARDED));

        events.clear();
        sdk.showAd(AdType.REWARDED, "reward_main", "place_a");
        await("rewarded.closed", 1);
        // The show sequence again begins with MAX's no-unit failure, then comes shown, then the
        // reward, then closed, in that order.
        assertEquals("[rewarded.loadFailed:" + NO_UNIT + ", rewarded.shown, rewarded.rewarded, rewarded.closed]",
                events.toString());
        // The next ad is loaded after a close.
        await("rewarded.loaded", 1);
    }

    @Test
    public void rewardedOnMaxLoadsIsReadyShowsRewardsAndCloses() {
        launch();
        // Here AdMob has no unit for reward_max, so the single no-unit failure comes from AdMob
        // and MAX does the loading.
        sdk.loadAd(AdType.REWARDED, "reward_max", 5);
        await("rewarded.loaded", 1);
        assertEquals("[rewarded.loadFailed:" + NO_UNIT + ", rewarded.loaded]", events.toString());
        assertTrue(sdk.isReadyAD(AdType.REWARDED));

        events.clear();
        sdk.showAd(AdType.REWARDED, "reward_max", "place_b");
        await("rewarded.closed", 1);
        assertEquals("[rewarded.loadFailed:" + NO_UNIT + ", rewarded.shown, rewarded.rewarded, rewarded.closed]",
                events.toString());

        // A show with no ad loaded loads one and shows it at once.
        events.clear();
        sdk.showAd(AdType.REWARDED, "reward_max", "place_b");
        await("rewarded.closed", 1);
        assertEquals("[rewarded.loadFailed:" + NO_UNIT + ", rewarded.shown, rewarded.rewarded, rewarded.closed]",
                events.toString());
        // The 300 ms run lets follow-up work from the last show finish before the next test.
        Host.run(300);
    }

    @Test
    public void interstitialOnAdmobLoadsIsReadyShowsAndCloses() {
        launch();
        assertFalse(sdk.isReadyAD(AdType.INTERSTITIAL));
        sdk.loadAd(AdType.INTERSTITIAL, "interstitial_main", 5);
        await("interstitial.loaded", 1);
        // interstitial_main has no MAX unit, so MAX reports the no-unit failure and AdMob loads.
        assertEquals("[interstitial.loadFailed:" + NO_UNIT + ", interstitial.loaded]", events.toString());
        assertTrue(sdk.isReadyAD(AdType.INTERSTITIAL));

        events.clear();
        sdk.showAd(AdType.INTERSTITIAL, "interstitial_main", "place_c");
        await("interstitial.closed", 1);
        assertEquals("[interstitial.loadFailed:" + NO_UNIT + ", interstitial.shown, interstitial.closed]",
                events.toString());
        await("interstitial.loaded", 1);
    }

    @Test
    public void bannerLoadsHiddenShowsIsClickedAndHides() {
        launch();
        // A 720 by 1280 parent, added to the game's content, holds the banners of both networks.
        FrameLayout parent = new FrameLayout(game.get());
        game.get().addContentView(parent, new FrameLayout.LayoutParams(720, 1280));
        sdk.loadBannerAd("banner_main", parent);
        // banner_main has a unit on both networks, so there are two loaded events, one from each.
        await("banner.loaded", 2);
        assertTrue(sdk.isReadyAD(AdType.BANNER));
        // There are two children: AdMob's AdView at index 0 and MAX's MaxAdView at index 1. Both
        // stay GONE until a show.
        assertEquals(2, parent.getChildCount());
        assertTrue(parent.getChildAt(0) instanceof AdView);
        assertTrue(parent.getChildAt(1) instanceof MaxAdView);
        assertEquals(View.GONE, parent.getChildAt(0).getVisibility());
        assertEquals(View.GONE, parent.getChildAt(1).getVisibility());

        // A second load reuses the banners.
        sdk.loadBannerAd("banner_main", parent);
        // The second load reports loaded again on both networks, 2 + 2 = 4 events, with no wait in
        // between, and adds no views.
        assertEquals(4, count("banner.loaded"));
        assertEquals(2, parent.getChildCount());

        sdk.showBannerAd("banner_main", "place_d");
        assertEquals(View.VISIBLE, parent.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, parent.getChildAt(1).getVisibility());
        // Each banner's click is reported once, 2 in total.
        parent.getChildAt(0).performClick();
        parent.getChildAt(1).performClick();
        assertEquals(2, count("banner.clicked"));
        // hideBanner takes the activity, not the parent, and sets both banners back to GONE.
        sdk.hideBanner(game.get());
        assertEquals(View.GONE, parent.getChildAt(0).getVisibility());
        assertEquals(View.GONE, parent.getChildAt(1).getVisibility());
    }

    @Test
    public void olderLoadAndShowReachAwAdListener() {
        launch();
        // The older two-argument loadAd and showAd report only through AwAdListener.
        sdk.loadAd("reward_main", 5);
        await("aw.loaded", 1);
        sdk.showAd("reward_main", "place_e");
        await("aw.closed:true", 1);
        // The 300 ms run gives any second close time to arrive before the exact check below.
        Host.run(300);
        // One close, which carries the reward.
        assertEquals("[aw.loaded, aw.opened, aw.closed:true]", events.toString());
    }

    @Test
    public void loadFromInsideLoadSuccessFindsTheLoadedAd() {
        launch();
        // Clearing the bridge manager's state makes the outer load a real load instead of an
        // answer from an ad kept by an earlier test.
        RewardAdManager.resetAdState();
        // The hook makes a nested load while the SDK is still inside loadSuccess.
        onAwLoaded = () -> sdk.loadAd("reward_main", 5);
        sdk.loadAd("reward_main", 5);
        await("aw.loaded", 1);
        // The inner call answered at once from the ad just loaded.
        assertEquals("[aw.loaded, aw.loaded]", events.toString());
    }

    @Test
    public void aTimedOutLoadReportsOnlyTheTimeOut() {
        launch();
        // With every ad dropped, each load below must go to a network.
        dropAds();
        // A 3000 ms step on both fake networks is longer than the 1 passed as the last argument of
        // each load below, so each load reaches its time out first.
        MobileAds.stepDelayMillis = AppLovinSdk.stepDelayMillis = 3000;
        try {
            sdk.loadAd("reward_main", 1);
            sdk.loadAd(AdType.REWARDED, "reward_main", 1); // AdMob only
            sdk.loadAd(AdType.INTERSTITIAL, "interstitial_max", 1); // MAX only
            await("aw.loadFailed:Time Out", 1);
            await("rewarded.loadFailed:Time Out", 1);
            await("interstitial.loadFailed:Time Out", 1);
            // The loads' own results come later.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        } finally {
            // Restoring 100 ms in finally keeps later tests from running slow, even when an await
            // has failed.
            MobileAds.stepDelayMillis = AppLovinSdk.stepDelayMillis = 100;
        }
        // The late results have arrived by now, yet no load reports loaded: a timed-out load
        // reports only the time out.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.endsWith(".loaded")));
    }

    @Test
    public void aPreloadOfALoadedAdLeavesNoTimeOutBehind() {
        launch();
        String[] scenes = {"reward_main", "reward_max", "interstitial_main", "interstitial_max"};
        // Round 2 asks again for ads already loaded. Each rewarded and interstitial count then
        // rises by 2 per round: reward_main comes through AdMob and reward_max through MAX, so
        // there are 2 after round 1 and 4 after round 2.
        for (int round = 1; round <= 2; round++) {
            for (String scene : scenes) {
                sdk.loadAd(scene.startsWith("reward") ? AdType.REWARDED : AdType.INTERSTITIAL, scene, 3);
            }
            await("rewarded.loaded", 2 * round);
            await("interstitial.loaded", 2 * round);
        }
        // 3500 ms is more than the 3 given to every load, so any timer left behind would have
        // fired by now.
        Host.run(3500);
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.endsWith("Time Out")));
        // Dropping the ads leaves no loaded ad to the tests that follow.
        dropAds();
    }

    /** Drops every network's loaded or loading ad. */
    private static void dropAds() {
        // Each manager and holder keeps its own ad state, so each one is reset separately.
        RewardAdManager.resetAdState();
        RewardedAdManager.reset();
        InterstitialAdManager.reset();
        RewardedAdHolder.reset();
        InterstitialAdHolder.reset();
    }

    @Test
    public void staleAdmobLoadResultsAreNotShown() {
        launch();
        // Results of requests made before a reset.
        InterstitialAdManager.reset();
        RewardedAdManager.reset();
        // The AdMob API loads the ads directly here. Each result is handed to an SDK load callback
        // for unit "admob-old", and the callback added to the ad records any show as
        // "stale.shown".
        InterstitialAd.load(game.get(), "admob-old", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd ad) {
                ad.setFullScreenContentCallback(shownCallback());
                new InterstitialLoadCallback("admob-old", false).onAdLoaded(ad);
            }
        });
        RewardedAd.load(game.get(), "admob-old", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            public void onAdLoaded(RewardedAd ad) {
                ad.setFullScreenContentCallback(shownCallback());
                new RewardedLoadCallback("admob-old", false).onAdLoaded(ad);
            }
        });
        Host.run(500);
        // After 500 ms, neither ad has been shown.
        assertEquals(0, count("stale.shown"));
    }

    private static FullScreenContentCallback shownCallback() {
        return new FullScreenContentCallback() {
            public void onAdShowedFullScreenContent() { events.add("stale.shown"); }
        };
    }

    @Test
    public void interstitialOnMaxShowsAtOnceAndReportsShowAndClose() {
        launch();
        // No ad is loaded: it loads and is shown at once; AdMob has no unit for the scene.
        sdk.showAd(AdType.INTERSTITIAL, "interstitial_max", "place_f");
        await("interstitial.closed", 1);
        assertEquals("[interstitial.loadFailed:" + NO_UNIT + ", interstitial.shown, interstitial.closed]",
                events.toString());
    }

    @Test
    public void scenesWithoutUnitOrFillReportTheFailure() {
        launch();
        // no_such_scene has no unit on either network. Each typed load therefore fails twice, once
        // per network, while the older loadAd fails once, through AwAdListener. The counts are
        // checked without waiting, so all these failures are reported within the calls.
        sdk.loadAd(AdType.REWARDED, "no_such_scene", 5);
        sdk.loadAd(AdType.INTERSTITIAL, "no_such_scene", 5);
        sdk.loadBannerAd("no_such_scene", new FrameLayout(game.get()));
        sdk.loadAd("no_such_scene", 5);
        assertEquals(2, count("rewarded.loadFailed:" + NO_UNIT));
        assertEquals(2, count("interstitial.loadFailed:" + NO_UNIT));
        assertEquals(2, count("banner.loadFailed:" + NO_UNIT));
        assertEquals(1, count("aw.loadFailed:" + NO_UNIT));

        // A unit the network has no fill for.
        events.clear();
        // reward_fail has a unit but no fill. The wait needs at least two events, and all of them
        // must be load failures, with nothing ready afterwards.
        sdk.loadAd(AdType.REWARDED, "reward_fail", 5);
        assertTrue(Host.runUntil(() -> events.size() >= 2, 5_000));
        assertTrue(events.toString(), events.stream().allMatch(e -> e.startsWith("rewarded.loadFailed:")));
        assertFalse(sdk.isReadyAD(AdType.REWARDED));
    }

    @Test
    public void adDebuggerRegistersTheDeviceAndOpensBothDebuggers() throws Exception {
        launch();
        ShadowLog.clear();
        sdk.adDebugger(game.get());
        Host.run(100);
        // Reflection reads the private static requestConfiguration of MobileAds and its
        // testDeviceIds, to check that adDebugger registered Constants.ADID as the only test
        // device.
        Field configuration = MobileAds.class.getDeclaredField("requestConfiguration");
        configuration.setAccessible(true);
        Object requestConfiguration = configuration.get(null);
        Field testDevices = requestConfiguration.getClass().getDeclaredField("testDeviceIds");
        testDevices.setAccessible(true);
        assertEquals(Collections.singletonList(Constants.ADID), testDevices.get(requestConfiguration));
        assertFalse(Constants.ADID.isEmpty());
        // The opening of AppLovin's debugger is detected through a log line under the AppLovinSdk
        // tag.
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").stream().anyMatch(l -> l.msg.contains("mediation debugger")));
    }
}
