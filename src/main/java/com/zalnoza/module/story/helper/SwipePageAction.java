/*
 * A PhotoView custom action that turns the reader's pager one page forward or back from a fast
 * horizontal gesture on the image at the given position. The gesture counts only when the image's
 * displayed rectangle sits at the offset worked out from the view's content size. A flag set
 * through setStarted is reported back to PhotoView by isShowStart.
 */
package com.zalnoza.module.story.helper;

import android.graphics.RectF;
import android.widget.ImageView;

import com.zalnoza.module.story.activity.CartoonPictureActivity;

import java.util.List;

import uk.co.senab.photoview.ICustomAction;

public class SwipePageAction implements ICustomAction {

    private List<String> pages;
    private CartoonPictureActivity activity;
    private int position;
    private boolean started;

    public SwipePageAction(List<String> pages, CartoonPictureActivity activity, int position) {
        this.pages = pages;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void doSomething(float scaleX, float scaleY, float impvX, float impvY, float scaleRate, float veloRate, RectF dispRect, ImageView imgView) {
        int midH, midV;
        if (null != dispRect) {
            // startV is how far the image is scrolled horizontally; midV is the offset the
            // content-size comparison expects.
            int startV = Math.round(-dispRect.left);
            midV = startV;
            int hOffSet, vOffSet;
            hOffSet = getContentWidth(imgView);
            // Example: a displayed width of 1200 with a content width of 1080 gives midV 120, so
            // the gesture passes only when dispRect.left is -120.
            if (hOffSet < dispRect.width())
                midV = Math.round(dispRect.width() - hOffSet);
            else if (hOffSet > dispRect.width())
                midV = Math.round(hOffSet - dispRect.width());

            // Vertically, the expected offset changes only when the image is taller than the view.
            int startH = Math.round(-dispRect.top);
            midH = startH;
            vOffSet = getContentHeight(imgView);
            if (vOffSet < dispRect.height()) {
                midH = Math.round(dispRect.height() - vOffSet);
            }
            // only turn the page when the displayed image sits at the computed offset
            if ((midV != startV) || (midH != startH))
                return;
        }
        // These are the horizontal and vertical distances between the two points passed in.
        float angle = Math.abs(scaleX - impvX);
        float angle2 = Math.abs(impvY - scaleY);
        boolean horizontalMove = true;
        // If the vertical distance is more than four times the horizontal, the gesture is
        // vertical; for example, 150 over 30 is 5, so no page turn.
        if (angle2 / angle > 4)
            horizontalMove = false;

        // Needs more than 20 units of horizontal travel and a scaleRate above 100 in size; the
        // upper bound keeps the last page from moving past the end.
        if ((scaleX - impvX > 20) && horizontalMove && (Math.abs(scaleRate) > 100)) {
            if (position + 1 < pages.size())
                activity.viewPager.setCurrentItem(position + 1, true);
        }
        if ((impvX - scaleX > 20) && horizontalMove && (Math.abs(scaleRate) > 100)) {
            // The lower bound keeps the first page from moving before index 0.
            if (position - 1 >= 0)
                activity.viewPager.setCurrentItem(position - 1, true);
        }
    }

    /**
     * The view width minus horizontal padding; a null view counts as 0.
     */
    private int getContentWidth(ImageView imgView) {
        return (null == imgView) ? 0
                : (imgView.getWidth() - imgView.getPaddingLeft() - imgView
                .getPaddingRight());
    }

    /**
     * The view height minus vertical padding; a null view counts as 0.
     */
    private int getContentHeight(ImageView imgView) {
        return (null == imgView) ? 0
                : (imgView.getHeight() - imgView.getPaddingTop() - imgView
                .getPaddingBottom());
    }


    @Override
    public boolean isShowStart() {
        return started;
    }

    public void setStarted(boolean st) {
        started = st;
    }
}
