package com.zalnoza.module.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.util.ImageLoadHelper;

/**
 * isScrolling marks a scroll in progress. Image loading pauses once when a drag, settle or any
 * other non-idle state begins, and resumes once on idle. Repeated state callbacks therefore never
 * pause or resume twice.
 */
class IllustrationScrollListener extends RecyclerView.OnScrollListener {
    final IllustrationFragment fragment;

    IllustrationScrollListener(IllustrationFragment fragment) {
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
                if (!fragment.isScrolling) {
                    fragment.isScrolling = true;
                    ImageLoadHelper.getInstance().pauseLoading();
                }
                break;
            default:
                if (!fragment.isScrolling) {
                    fragment.isScrolling = true;
                    ImageLoadHelper.getInstance().pauseLoading();
                }
                break;
        }
    }

    /**
     * Reports 1 to illustrationAdapter when dy is positive and -1 otherwise, so a zero dy also counts as -1.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            fragment.illustrationAdapter.notifyScroll(1);
        } else {
            fragment.illustrationAdapter.notifyScroll(-1);
        }
    }
}
