package review;

import android.app.Activity;

import tasks.GameTask;

/** Stand-in for Play's in-app review manager. */
public interface ReviewManager {
    GameTask<ReviewInfo> requestReviewFlow();

    GameTask<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
