package adnetwork;

import java.util.TimerTask;

/**
 * Reports "Time Out" as a rewarded load failure. notifyLoadFailed also cancels and clears the
 * timer.
 */
public final class RewardedTimeoutTask extends TimerTask {
    @Override
    public final void run() {
        RewardedAdHolder.notifyLoadFailed("Time Out");
    }
}
