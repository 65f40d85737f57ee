// Stand-in for AdMob's com.google.android.gms.ads.initialization.InitializationStatus (a type only).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
