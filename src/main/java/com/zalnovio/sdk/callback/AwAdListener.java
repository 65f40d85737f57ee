package com.zalnovio.sdk.callback;

/**
 * Events of a rewarded ad shown through AwInSDK.loadAd(String,int) / showAd(String,String).
 */
public interface AwAdListener {

    void loadSuccess();

    void loadFailed(String msg);

    void adOpened();

    void clicked();

    void closed(boolean rewarded, String msg);
}
