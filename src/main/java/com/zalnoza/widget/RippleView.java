/*
 * Draws a ripple over the children of a clickable container. On a press, onTouchEvent stores the
 * press point and starts a 400 ms animator, replacing any running one. Each update of that
 * animator sets the shared radius and invalidates the view. dispatchDraw then paints the circle
 * over the already drawn children. The centre, radius and paint fields are the only state shared
 * by the touch and draw paths.
 */
package com.zalnoza.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container that answers a touch with a circle spreading from the finger over its content, in the
 * ripple colour (translucent grey unless set).
 */
public class RippleView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY, radius;
    private ValueAnimator animator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33000000);
        setWillNotDraw(false);
    }

    public void setRippleColor(int color) {
        paint.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so only the first finger's down starts a ripple, and only while
        // the view is clickable.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isClickable()) {
            centerX = event.getX();
            centerY = event.getY();
            if (animator != null) {
                animator.cancel();
            }
            // The end radius is the view's diagonal, so the circle reaches every corner from any
            // press point. For example, a 300×400 view pressed in one corner needs hypot(300, 400)
            // = 500.
            animator = ValueAnimator.ofFloat(0f, (float) Math.hypot(getWidth(), getHeight()));
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // The circle disappears once it has covered the whole view.
                    radius = animation.getAnimatedFraction() < 1f ? value : 0f;
                    invalidate();
                }
            });
            animator.start();
        }
        // The ripple does not consume the event; super still decides the return value and runs the
        // click handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The radius is 0 before the first press and again after each animation ends, so no circle
        // is drawn then.
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
