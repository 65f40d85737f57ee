// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView library):
// places the item views one after another, in a column (VERTICAL) or a row (HORIZONTAL).
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mOrientation;
    private final boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Lays out every item, where the library lays out only those in view; with no scroll override
     * it cannot scroll, unlike the library's manager.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int innerWidth = getWidth() - left - getPaddingRight();
        final int innerHeight = getHeight() - top - getPaddingBottom();
        final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int offset = mOrientation == VERTICAL ? top : left;
        final int count = getItemCount();
        for (int k = 0; k < count; k++) {
            // Reversed items still stack from the top or left edge; the library anchors a reversed
            // layout at the far end.
            int position = mReverseLayout ? count - 1 - k : k;
            View child = recycler.getViewForPosition(position);
            addView(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int horizontalMargins = lp.leftMargin + lp.rightMargin;
            int verticalMargins = lp.topMargin + lp.bottomMargin;
            if (mOrientation == VERTICAL) {
                child.measure(
                        ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(innerWidth, View.MeasureSpec.EXACTLY), horizontalMargins, lp.width),
                        ViewGroup.getChildMeasureSpec(unspecified, verticalMargins, lp.height));
                int childLeft = left + lp.leftMargin;
                int childTop = offset + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                offset = childTop + child.getMeasuredHeight() + lp.bottomMargin;
            } else {
                child.measure(
                        ViewGroup.getChildMeasureSpec(unspecified, horizontalMargins, lp.width),
                        ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(innerHeight, View.MeasureSpec.EXACTLY), verticalMargins, lp.height));
                int childLeft = offset + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                offset = childLeft + child.getMeasuredWidth() + lp.rightMargin;
            }
        }
    }
}
