/*
 * Handles full-screen events of a shown interstitial. Show and dismiss are forwarded to the app
 * listener. Both dismiss and show failure clear the manager state and load the next ad for the
 * last unit as a preload.
 */
package admob;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialContentCallback extends FullScreenContentCallback {

    @Override
    public void onAdDismissedFullScreenContent() {
        LogTool.d("onAdClosed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDidHide();
        }
        InterstitialAdManager.reset();
        AwInSDK.interstitialAdManager.loadInterstitialAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        LogTool.d("onAdFailedToShow");
        // A show failure is not reported to the app listener.
        InterstitialAdManager.reset();
        AwInSDK.interstitialAdManager.loadInterstitialAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        LogTool.d("onAdImpression");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDidShow();
        }
    }
}
