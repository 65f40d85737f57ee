// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView library): a plain
// ViewGroup that asks its LayoutManager to measure and lay out the adapter's item views (in a
// column for a vertical LinearLayoutManager). No scrolling, no animations, no view recycling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final Recycler mRecycler = new Recycler();
    private final State mState = new State();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            // A manager already attached to another RecyclerView is taken over silently here,
            // whereas the library throws IllegalArgumentException.
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        dataSetChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    void dataSetChanged() {
        removeAllViews();
        // Dropping every holder makes the next layout create and bind each item anew; the library
        // keeps holders and rebinds them.
        mRecycler.mHolders.clear();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        mLayout.onMeasure(mRecycler, mState, widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout != null && mAdapter != null) {
            mLayout.onLayoutChildren(mRecycler, mState);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    private void setMeasuredSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    /** Holds the item view of one adapter position. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Makes and binds the item views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : mRecyclerViews) {
                recyclerView.dataSetChanged();
            }
        }
    }

    /** Hands out the item view of a position, creating and binding its holder once. */
    public final class Recycler {
        final List<ViewHolder> mHolders = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public View getViewForPosition(int position) {
            if (position < 0 || position >= mAdapter.getItemCount()) {
                throw new IndexOutOfBoundsException("Invalid item position " + position
                        + ". Item count: " + mAdapter.getItemCount());
            }
            while (mHolders.size() <= position) {
                mHolders.add(null);
            }
            ViewHolder holder = mHolders.get(position);
            if (holder == null) {
                // The view type passed is always 0, since this Adapter has no getItemViewType; the
                // library passes the adapter's type for the position.
                holder = mAdapter.onCreateViewHolder(RecyclerView.this, 0);
                mAdapter.onBindViewHolder(holder, position);
                mHolders.set(position, holder);
            }
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                view.setLayoutParams(generateDefaultLayoutParams());
            } else if (!(lp instanceof LayoutParams)) {
                view.setLayoutParams(generateLayoutParams(lp));
            }
            return view;
        }

        /** Views stay with their holder, so a recycled view is simply handed out again. */
        public void recycleView(View view) {
        }
    }

    /** Layout pass state (nothing is kept in this stand-in). */
    public static class State {
    }

    /** Margins of an item view. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Measures and places the item views of a RecyclerView. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /** Sizes the RecyclerView from its specs, as a View with no content would be sized. */
        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            // Item views are not measured here, so a wrap_content RecyclerView gets only its
            // padding or minimum size (AT_MOST 800, padding 16, minimum 0 gives 16), while the
            // library's LinearLayoutManager auto-measures it to fit its items.
            setMeasuredDimension(
                    chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), mRecyclerView.getSuggestedMinimumWidth()),
                    chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), mRecyclerView.getSuggestedMinimumHeight()));
        }

        public abstract void onLayoutChildren(Recycler recycler, State state);

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void setMeasuredDimension(int widthSize, int heightSize) {
            mRecyclerView.setMeasuredSize(widthSize, heightSize);
        }

        public int getItemCount() {
            Adapter adapter = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
            return adapter != null ? adapter.getItemCount() : 0;
        }

        public int getWidth() {
            return mRecyclerView != null ? mRecyclerView.getWidth() : 0;
        }

        public int getHeight() {
            return mRecyclerView != null ? mRecyclerView.getHeight() : 0;
        }

        public int getPaddingLeft() {
            return mRecyclerView != null ? mRecyclerView.getPaddingLeft() : 0;
        }

        public int getPaddingRight() {
            return mRecyclerView != null ? mRecyclerView.getPaddingRight() : 0;
        }

        public int getPaddingStart() {
            return mRecyclerView != null ? mRecyclerView.getPaddingStart() : 0;
        }

        public int getPaddingEnd() {
            return mRecyclerView != null ? mRecyclerView.getPaddingEnd() : 0;
        }

        public int getPaddingTop() {
            return mRecyclerView != null ? mRecyclerView.getPaddingTop() : 0;
        }

        public int getPaddingBottom() {
            return mRecyclerView != null ? mRecyclerView.getPaddingBottom() : 0;
        }

        /** Attaches an item view to the RecyclerView (during layout) if it is not there yet. */
        public void addView(View child) {
            if (child.getParent() != mRecyclerView) {
                mRecyclerView.addViewInLayout(child, -1, child.getLayoutParams(), true);
            }
        }

        public static int chooseSize(int spec, int desired, int min) {
            final int mode = View.MeasureSpec.getMode(spec);
            final int size = View.MeasureSpec.getSize(spec);
            switch (mode) {
                case View.MeasureSpec.EXACTLY:
                    return size;
                case View.MeasureSpec.AT_MOST:
                    return Math.min(size, Math.max(desired, min));
                default:
                    return Math.max(desired, min);
            }
        }
    }
}
