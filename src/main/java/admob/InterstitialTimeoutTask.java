package admob;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and reports the load timeout as a failure.
 */
public final class InterstitialTimeoutTask extends TimerTask {
    @Override
    public void run() {
        InterstitialAdManager.notifyInterstitialLoadFailed("Time Out");
    }
}
