package uk.co.senab.photoview;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * The app's own addition beside PhotoView: an action run on a fling over a photo view (see
 * CustomFlingListener). doSomething gets the fling's start point (scaleX, scaleY), end point (impvX,
 * impvY), horizontal and vertical velocity (scaleRate, veloRate), the displayed rectangle and the view.
 */
public interface ICustomAction {

    /** Whether the action is started; flings are reported only then. */
    boolean isShowStart();

    void doSomething(float scaleX, float scaleY, float impvX, float impvY, float scaleRate, float veloRate, RectF dispRect, ImageView imgView);
}
