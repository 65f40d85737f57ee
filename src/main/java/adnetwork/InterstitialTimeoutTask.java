package adnetwork;

import java.util.TimerTask;

/**
 * Reports "Time Out" as an interstitial load failure when a preload outlasts its timer.
 */
public final class InterstitialTimeoutTask extends TimerTask {
    @Override
    public final void run() {
        InterstitialAdHolder.notifyLoadFailed("Time Out");
    }
}
