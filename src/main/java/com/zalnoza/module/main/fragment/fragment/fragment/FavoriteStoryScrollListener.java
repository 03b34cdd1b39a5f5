/*
 * Pauses ImageLoadHelper while ProfileFavoriteStoryFragment's list settles after a fling and
 * resumes it on idle or drag. The paused flag sits on the fragment, so repeated events of the same
 * state trigger no extra pause or resume.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.util.ImageLoadHelper;

/**
 * Pauses image loading while the list flings and resumes it when the list goes idle or is dragged.
 * fragment.loadingPaused records that this listener paused loading.
 */
class FavoriteStoryScrollListener extends RecyclerView.OnScrollListener {
    final ProfileFavoriteStoryFragment fragment;

    FavoriteStoryScrollListener(ProfileFavoriteStoryFragment profileFavoriteStoryFragment) {
        this.fragment = profileFavoriteStoryFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Example: fling, then let it stop: SETTLING pauses with the flag false to true, a
        // repeated SETTLING is skipped, IDLE resumes and clears it. If the user grabs the list
        // during the fling, DRAGGING resumes first and IDLE does nothing.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (this.fragment.loadingPaused) {
                    ImageLoadHelper.getInstance().resumeLoading();
                    this.fragment.loadingPaused = false;
                    return;
                }
                return;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (this.fragment.loadingPaused) {
                    ImageLoadHelper.getInstance().resumeLoading();
                    this.fragment.loadingPaused = false;
                    return;
                }
                return;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (!this.fragment.loadingPaused) {
                    this.fragment.loadingPaused = true;
                    ImageLoadHelper.getInstance().pauseLoading();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Empty because loading depends only on scroll state, not on how far the list moved.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
