package review;

import android.content.Context;

import playreview.ActivityReviewManager;

/** Stand-in for Play's in-app review factory. */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        // Unlike Play's factory, this returns a manager whose tasks complete at once without
        // contacting Play.
        return new ActivityReviewManager(context);
    }
}
