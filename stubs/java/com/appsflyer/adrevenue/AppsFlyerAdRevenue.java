// Stand-in for AppsFlyer's ad revenue connector com.appsflyer.adrevenue.AppsFlyerAdRevenue: it only
// records that it was initialised for the application.
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

public class AppsFlyerAdRevenue {
    public static AppsFlyerAdRevenue instance;
    public final Application application;

    private AppsFlyerAdRevenue(Application application) {
        this.application = application;
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        instance = adRevenue;
        Log.i("AppsFlyerAdRevenue", "initialized");
    }

    public static class Builder {
        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(application);
        }
    }
}
