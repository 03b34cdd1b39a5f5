/*
 * Pauses image loading while the strip list moves and resumes it once the list stops, using the
 * fragment's isScrolling flag so repeated non-idle callbacks pause only once and idle resumes only
 * after a pause.
 */
package com.zalnoza.module.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.util.ImageLoadHelper;

class StripScrollListener extends RecyclerView.OnScrollListener {
    final StripFragment fragment;

    StripScrollListener(StripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (fragment.isScrolling) {
                    ImageLoadHelper.getInstance().resumeLoading();
                    fragment.isScrolling = false;
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (!fragment.isScrolling) {
                    fragment.isScrolling = true;
                    ImageLoadHelper.getInstance().pauseLoading();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
            // Settling falls through to default, so it and any other non-idle state behave the
            // same as dragging.
            default:
                if (!fragment.isScrolling) {
                    fragment.isScrolling = true;
                    ImageLoadHelper.getInstance().pauseLoading();
                }
                break;
        }
    }

    /**
     * Scroll offsets are not used here; only state changes affect image loading.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
