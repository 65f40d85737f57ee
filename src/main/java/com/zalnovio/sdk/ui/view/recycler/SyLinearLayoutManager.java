/*
 * A LinearLayoutManager that disables scrolling on both axes and, in onMeasure(), sizes the
 * RecyclerView to fit every adapter item. Each position is fetched from the recycler, measured
 * against the incoming specs and then recycled. Sizes along the orientation are summed, and the
 * cross-axis size comes from the first item. mMeasuredDimension carries each result from
 * measureScrapChild() back to the loop.
 */
package com.zalnovio.sdk.ui.view.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SyLinearLayoutManager extends LinearLayoutManager {
    public SyLinearLayoutManager(Context context) {
        super(context);
    }

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    @Override
    public boolean canScrollHorizontally() {
        // With scrolling off, items are fully visible only when onMeasure() below makes the view
        // large enough for all of them.
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /**
     * Holds [width, height] including margins. It is never cleared, so an item that yields no view
     * counts the previous item's size again; one that throws is skipped.
     */
    private final int[] mMeasuredDimension = new int[2];

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);

        final int orientation = getOrientation();
        final int horizontalPadding = getPaddingStart() + getPaddingEnd();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);

        int width = widthSize;
        int height = View.MeasureSpec.getSize(heightSpec);

        int totalWidth = 0;
        int totalHeight = 0;

        for (int i = 0; i < getItemCount(); i++) {
            try {
                int childHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
                measureScrapChild(recycler, i,
                        widthSpec,
                        childHeightSpec,
                        mMeasuredDimension);

            } catch (IndexOutOfBoundsException e) {
                // getViewForPosition throws IndexOutOfBoundsException for a position it cannot
                // supply; that item adds nothing, and if it is position 0 the cross-axis size
                // stays 0.
                e.printStackTrace();
                continue;
            }

            if (orientation == RecyclerView.HORIZONTAL) {
                totalWidth += mMeasuredDimension[0];
                // The cross-axis size comes from position 0 only; later items with a different
                // size do not change it.
                if (i == 0) {
                    totalHeight = mMeasuredDimension[1];
                }
            } else {
                // Example for a vertical list: items of 40, 50 and 60 px including margins, with 8
                // px padding at top and bottom, give totalHeight 150. Under AT_MOST the measured
                // height is 166, while an EXACTLY spec keeps the given size.
                totalHeight += mMeasuredDimension[1];
                if (i == 0) {
                    totalWidth = mMeasuredDimension[0];
                }
            }
        }

        // 非 EXACTLY 模式下，按子项累计的尺寸加上内边距
        setMeasuredDimension(
                widthMode != View.MeasureSpec.EXACTLY ? totalWidth + horizontalPadding : width,
                heightMode != View.MeasureSpec.EXACTLY ? totalHeight + verticalPadding : height);

    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        // This gets a bound view for the position; recycleView() below returns it to the
        // recycler's pool once it has been measured.
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            // The parent spec, minus this manager's padding, is combined with the item's own
            // layout width and height under the standard ViewGroup rules.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingStart() + getPaddingEnd(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }

}
