// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkSettings: the verbose-logging switch.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
