package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The app's own addition beside PhotoView: sits in front of the view's attacher as its touch
 * listener, hands every touch on to the attacher unchanged, and reports each fling to an
 * ICustomAction while that action is started.
 */
public class CustomFlingListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final PhotoView view;
    private final ICustomAction action;
    private final GestureDetector detector;

    private CustomFlingListener(PhotoView view, ICustomAction action) {
        this.view = view;
        this.action = action;
        this.detector = new GestureDetector(view.getContext(), this);
    }

    /** Replaces any earlier action; lasts until the view is attached to a window again. */
    public static void attach(PhotoView view, ICustomAction action) {
        view.setOnTouchListener(new CustomFlingListener(view, action));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        IPhotoView attacher = view.getIPhotoViewImplementation();
        return attacher instanceof View.OnTouchListener && ((View.OnTouchListener) attacher).onTouch(v, event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null && action.isShowStart()) {
            action.doSomething(e1.getX(), e1.getY(), e2.getX(), e2.getY(), velocityX, velocityY, view.getDisplayRect(), view);
        }
        return false;
    }
}
