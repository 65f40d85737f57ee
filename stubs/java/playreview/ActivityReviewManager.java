package playreview;

import android.app.Activity;
import android.content.Context;

import review.ReviewInfo;
import review.ReviewManager;
import tasks.Task;

/**
 * Stand-in for Play's in-app review (a store service that can't be had): a request completes with
 * a ReviewInfo and the flow completes successfully, as Play does whether or not a review is shown.
 */
public class ActivityReviewManager implements ReviewManager {

    public ActivityReviewManager(Context context) {
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forResult(null);
    }
}
