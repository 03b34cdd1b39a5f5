/*
 * Tracks scrolling of the picture list in CartoonPictureActivity. On each scroll it works out the
 * current page from the list's first visible row, writes "chapter title - page/total" into the
 * page label and stores the page index in savedIndex. When the list goes idle, danmu is shown for
 * that stored page. Dragging or flinging hides the activity's menus. While flinging, the distinct
 * first-visible positions are collected in activity.flingItems and are cleared in any other state.
 */
package com.zalnoza.module.story.activity;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.zalnoza.R;
import com.zalnoza.util.ImageLoadHelper;

class CartoonScrollListener implements AbsListView.OnScrollListener {

    final CartoonPictureActivity activity;
    /**
     * True only while the list is in the fling state; onScroll uses it to choose between recording
     * fling positions and clearing them.
     */
    boolean scrolling;

    /**
     * constructor for the scorll listener
     */
    CartoonScrollListener(CartoonPictureActivity activity){
        this.activity = activity;
        scrolling = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(null != view){
            switch (scrollState){
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //listview scroll stop
                    scrolling = false;
                    // Shows danmu for the page that onScroll last stored in savedIndex, and only
                    // when there are images.
                    if(null!=activity.imageUrls&&activity.imageUrls.size()>0) {

                        int currentPage = activity.savedIndex;
                        activity.showDanmu(currentPage);
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    //The user drags the ListView
                    scrolling = false;
                    activity.hideAllMenu();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    //The ListView is flinging
                    scrolling = true;
                    activity.hideAllMenu();
                    break;
                default:
                    scrolling = false;
                    break;
            }
        }
    }

    @Override
    @SuppressLint("Recycle")
    public void onScroll(AbsListView view,
                         int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if(null!=activity.imageUrls&&activity.imageUrls.size()>0){
            // use listview bottom to calculate which page the user is in
            int position = activity.listView.getFirstVisiblePosition();
            View viewItem = activity.listView.getChildAt(0);
            //get the current screen
            int listSpace = null == viewItem?ImageLoadHelper.getScreenHeight(activity):Math.abs(viewItem.getBottom());
            int screenHeight= Math.abs(1*ImageLoadHelper
                    .getScreenHeight(activity)/3);
            int imageSize = activity.imageUrls.size();

            // Example with an 1800 px screen (threshold 600): first visible position 5 with its
            // bottom at 200 gives 4, then 5 because less than a third of the screen is left of
            // that row, so the label shows 6. Position 0 gives index 0 (label 1).
            int currentPage = position==0?0:position-1;
            if(listSpace<=screenHeight && position!=0){
                currentPage+=1;
            }
            int pageNumber = currentPage+1;
            // set the page number
            String chapterTag = activity.getString(R.string.chapterLower);
            activity.pageInfoText.setText(chapterTag + " " + activity.chapterDisplayTitle + " - " + pageNumber + "/" + imageSize);
            // When the derived number reaches or passes the image count, it is clamped to the last
            // page; for example, 12 with 10 images shows 10/10 and stores index 9.
            if(pageNumber>=imageSize){

                activity.pageInfoText.setText(chapterTag + " " + activity.chapterDisplayTitle + " - " + imageSize + "/" + imageSize);
                // last item
                currentPage=imageSize-1;
            }
            activity.savedIndex = currentPage;
        }
        // hide cols
        if (activity.pathView != null) {
            activity.pathView.hideCols();
        }

        if(null==view){
            return;
        }
        // put fling item to list
        if (scrolling) {
            if (!activity.flingItems.contains(firstVisibleItem)) {
                activity.flingItems.add(firstVisibleItem);
            }
            // Once more than three distinct positions are recorded during a fling, a cancel touch
            // event is sent to the list and the record is emptied.
            if (activity.flingItems.size() > 3) {
                view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                activity.resetFlingItems();
            }
        } else {
            activity.resetFlingItems();
        }
    }
}
