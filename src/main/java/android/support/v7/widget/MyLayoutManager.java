package android.support.v7.widget;

/**
 * Staggered grid for the illustration lists. It keeps the grid's span lookup (which column each
 * position was placed in) across appends, so cells never jump between columns while paging;
 * resetCacheMap drops that lookup when a refresh replaces the whole list. Its helpers live in
 * MyLayoutManager$1 (gap check runnable) and MyLayoutManager$2 (smooth scroller); SavedState and
 * LazySpanLookup are the grid's own, inherited.
 */
public class MyLayoutManager extends StaggeredGridLayoutManager {
    int mOrientation;

    public MyLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        mOrientation = orientation;
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        mOrientation = orientation;
    }

    /**
     * Forgets every column assignment, then checks for gaps once the new layout has been drawn.
     */
    public void resetCacheMap() {
        invalidateSpanAssignments();
        postOnAnimation(new MyLayoutManager$1(this));
    }

    /**
     * -1 when the target lies before the first laid-out item (toward the start), 1 otherwise; an
     * empty list scrolls toward the start.
     */
    int calculateScrollDirectionForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return getReverseLayout() ? 1 : -1;
        }
        boolean before = targetPosition < getPosition(getChildAt(0));
        return before != getReverseLayout() ? -1 : 1;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new MyLayoutManager$2(this, recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
