package admob;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and reports the load timeout as a failure.
 */
public final class RewardedTimeoutTask extends TimerTask {
    @Override
    public void run() {
        RewardedAdManager.notifyRewardedLoadFailed("Time Out");
    }
}
