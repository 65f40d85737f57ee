package review;

import android.app.Activity;

import tasks.Task;

/** Stand-in for Play's in-app review manager. */
public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
