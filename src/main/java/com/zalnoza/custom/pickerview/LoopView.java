/*
 * Wheel picker whose one piece of shared state, position, is the fractional item index at the
 * centre row. A drag moves position directly. A fling, or a finger lifted at rest, hands a whole
 * target to settle, whose ValueAnimator moves position there and reports the index to the listener
 * only at the end. With loop on, indexes wrap modulo the list size, while setNotLoop makes clamp
 * keep position between 0 and the last index. onDraw places every row from position.
 */
package com.zalnoza.custom.pickerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

/**
 * Wheel picker: a vertical list of strings dragged or flung past a centre row. When the wheel comes
 * to rest the centre item is reported to the LoopListener. By default the list wraps around;
 * setNotLoop stops it at both ends. An optional label is drawn beside the centre item.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;

    private ArrayList<String> items = new ArrayList<>();
    private LoopListener listener;
    private boolean loop = true;
    private String label;
    /** Item index at the centre row, fractional while the wheel moves. */
    private float position;
    private ValueAnimator animator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        centerPaint.setColor(Color.BLACK);
        labelPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        setLabelTextSize(12);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Cancelling stops the animation before it reaches its end, so nothing is
                // reported. Returning true lets the detector see the rest of the gesture.
                if (animator != null) {
                    animator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the previous finger y minus the current one, so pushing up raises position
                // and brings later items to the centre, one row per itemHeight pixels.
                position = clamp(position + dy / itemHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The target is a quarter second of fling in rows, rounded: with 64 px rows, vy =
                // -2560 px/s from position 3 gives round(3 + 10) = 13.
                settle(Math.round(position - vy / itemHeight() / 4));
                return true;
            }
        });
    }

    public void setArrayList(ArrayList<String> items) {
        this.items = items;
        setInitPosition(Math.round(position));
        requestLayout();
    }

    /**
     * Moves the wheel to the index without animation. An index past the end selects the last
     * item and reports it, so the owner's index stays inside the list.
     */
    public void setInitPosition(int index) {
        int last = Math.max(items.size() - 1, 0);
        position = Math.max(0, Math.min(index, last));
        invalidate();
        // Only an index past the end is reported; a negative index moves to 0 silently.
        if (index > last && listener != null && !items.isEmpty()) {
            listener.onItemSelect(last);
        }
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setNotLoop() {
        loop = false;
    }

    public void addLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(int size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        textPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
    }

    /** Size in sp. */
    public void setLabelTextSize(int size) {
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    private float itemHeight() {
        // Each row is twice the text size: 32 px text gives 64 px rows.
        return centerPaint.getTextSize() * 2f;
    }

    private float clamp(float p) {
        // Looping or empty wheels are unbounded; otherwise position stays between 0 and size - 1.
        return loop || items.isEmpty() ? p : Math.max(0, Math.min(p, items.size() - 1));
    }

    /** Animates to the item at target and reports it when the wheel stops. */
    private void settle(int target) {
        if (items.isEmpty()) {
            return;
        }
        final float to = clamp(target);
        animator = ValueAnimator.ofFloat(position, to);
        // Duration grows 60 ms per row from 150 ms and is capped at 600 ms: five rows take 450 ms,
        // and eight would take 630 ms, so they get 600 ms.
        animator.setDuration(Math.min(600, 150 + (long) (Math.abs(to - position) * 60)));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
                // Removing the listener makes the last frame report only once. When looping, to
                // may lie outside the list: with 10 items, -1 wraps to 9 and 13 to 3, and position
                // is reset to that index so it stays in range.
                if (animation.getAnimatedFraction() >= 1f) {
                    animation.removeAllUpdateListeners();
                    int size = items.size();
                    int index = ((Math.round(to) % size) + size) % size;
                    position = index;
                    if (listener != null) {
                        listener.onItemSelect(index);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // With no animation running, as after a slow drag, the wheel settles on the nearest row.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (animator == null || !animator.isRunning())) {
            settle(Math.round(position));
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String item : items) {
            width = Math.max(width, centerPaint.measureText(item));
        }
        if (label != null) {
            // The label width is counted twice because the item text is centred while the label
            // hangs off its right side.
            width += labelPaint.measureText(label) * 2 + itemHeight();
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight() + (int) itemHeight(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float h = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        int base = (int) Math.floor(position);
        // Subtracting this mean of ascent and descent from a row's y centres the text vertically
        // on that y.
        float baseline = (centerPaint.descent() + centerPaint.ascent()) / 2;
        // These are the rows needed to fill half the height, plus one; the loop goes one further
        // to cover the part of a row that position has moved.
        int half = (int) (getHeight() / h / 2) + 1;
        for (int i = -half; i <= half + 1; i++) {
            int index = base + i;
            if (loop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            // With position 2.25, base is 2 and item 2 sits a quarter row above centre, close
            // enough to be drawn as the centre item.
            float y = centerY + (base + i - position) * h;
            boolean center = Math.abs(y - centerY) < h / 2;
            canvas.drawText(items.get(index), centerX, y - baseline, center ? centerPaint : textPaint);
            if (center && label != null) {
                canvas.drawText(label, centerX + centerPaint.measureText(items.get(index)) / 2 + h / 4, y - baseline, labelPaint);
            }
        }
    }
}
