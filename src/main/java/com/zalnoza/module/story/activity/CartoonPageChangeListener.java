/*
 * Keeps the comic pager's state in step with paging. Any scroll-state change hides the top and
 * bottom bars if they are shown, and dragging or settling also hides the path columns. Selecting a
 * page updates savedIndex, the danmu and the page counter text.
 */
package com.zalnoza.module.story.activity;

import android.support.v4.view.ViewPager;

import com.zalnoza.R;

class CartoonPageChangeListener implements ViewPager.OnPageChangeListener {

    final CartoonPictureActivity activity;

    CartoonPageChangeListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    	if(activity.topBarVisible==true)
    		activity.hiddenTopAndBottomBar(); //NOPMD
    	// Idle leaves the path columns as they are.
    	if(state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING){
    		activity.pathView.hideCols();
    	}
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    
    }

    @Override
    public void onPageSelected(final int index) {
        // The pager position is converted to an image index and shifted by getFixNum; savedIndex
        // is updated only when the result lies within imageUrls.
        int cIndex = activity.convertPosition(index) + activity.getFixNum();
        if (cIndex < activity.imageUrls.size() && cIndex >= 0) {
            activity.savedIndex = cIndex;
        }
        // Danmu is shown for cIndex only while pagerReady is false.
        if (!activity.pagerReady) {
            activity.showDanmu(cIndex);
            }
        
        // The page number counts from the other end when reading right to left. With 20 images,
        // position 0 shows 20 and position 19 shows 1; reading left to right, position 0 shows 1.
        int realIndex = (activity.rightToLeft ? (activity.imageUrls.size() - index) : index + 1);
        activity.pageInfoText.setText(activity.getString(R.string.chapterLower) + " " + activity.chapterDisplayTitle + " - " + (activity.convertPageNum(realIndex)) + "/" 
        		+ activity.imageUrls.size());
    }
}
