/*
 * Turns taps on the paged comic view into reader actions by comparing the down and up points
 * stored on the activity. A tap in the middle of the width toggles the bars. A tap in the left or
 * right band steps one page, or switches chapter when it steps past either end. It returns false,
 * so the touch is not consumed.
 */
package com.zalnoza.module.story.activity;

import android.view.MotionEvent;
import android.view.View;

import com.zalnoza.module.BaseActivity;

class CartoonPageTouchListener implements View.OnTouchListener {

    final CartoonPictureActivity activity;

    CartoonPageTouchListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.touchDownX = event.getX();
            activity.touchDownY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            activity.touchLastX = event.getX();
            activity.touchLastY = event.getY();
            // A tap means under 10 px of movement on both axes, and the width is the screen height
            // in landscape. The bands are left below 30%, middle 30 to 70% and right above 70%.
            // With a width of 1000 they lie below 300 and above 700, and a tap exactly at 300 or
            // 700 does nothing.
            final float touchSubX = Math.abs(activity.touchLastX - activity.touchDownX);
            final float touchSubY = Math.abs(activity.touchLastY - activity.touchDownY);
            final int screenW = (activity.isLandscape) ? BaseActivity.screenHeight : BaseActivity.screenWidth;
            int saveIdx = activity.savedIndex;
            // Stepping starts from the converted pager position of savedIndex rather than from the
            // pager's own current item.
            int scrollIdx = activity.convertPosition(saveIdx);
            if (touchSubX < 10 && touchSubY < 10 && activity.touchLastX > screenW * 3 / 10 && activity.touchLastX < screenW * 7 / 10) {
                if (!activity.topBarVisible) {
                    activity.showTopAndBottomBar();
                }else{
                    activity.hiddenTopAndBottomBar();
                }
            }else if (touchSubX < 10 && touchSubY < 10 && (activity.touchLastX < screenW * 3 / 10) && activity.touchLastX > 0) {
            	scrollIdx = scrollIdx-1;
            	// Before the first page, the chapter switch depends on direction: right to left
            	// loads the next chapter, otherwise the previous one, and the matching pending
            	// flag is set first.
            	if(scrollIdx<0){
            		// clear the flag and switch chapter depending on the reading direction
                    activity.clearFlag();
                    if(activity.rightToLeft){
                    	activity.nextChapterPending = true;
                		activity.showNextChapter();
                    }else{
                    	activity.prevChapterPending = true;
                		activity.showPreviousChapter();
                    }
            	}else{
            		activity.setCurrentItem(scrollIdx);
            	}
                
            	activity.hideAllMenu();
            }else if (touchSubX < 10 && touchSubY < 10 && (activity.touchLastX > screenW * 7 / 10) && activity.touchLastX < screenW) {
            	scrollIdx = scrollIdx+1;
            	// Past the last page the mapping is mirrored: right to left loads the previous
            	// chapter, left to right the next.
            	if(scrollIdx>=activity.imageUrls.size()){
            		activity.clearFlag();
            		if(activity.rightToLeft){
                    	activity.prevChapterPending = true;
                		activity.showPreviousChapter();
                    }else{
                    	activity.nextChapterPending = true;
                		activity.showNextChapter();
                    }
                }else{
                	activity.setCurrentItem(scrollIdx);
                }
            	activity.hideAllMenu();
            }
            break;
        default:
            break;
        }
        return false;
    }
}
