/*
 * Stand-in for the danmaku library's view (not the real library): keeps the bullets it is given (read
 * them back with getBullets()) and, while playing and shown, draws each one scrolling right to left
 * across the view for 4 seconds from its time on the view's clock. For layouts, e.g. R.id.sv_danmaku.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.a.j;
import master.flame.danmaku.danmaku.model.c;
import master.flame.danmaku.danmaku.model.e;
import master.flame.danmaku.danmaku.model.k;

/**
 * Keeps playback time as base plus the uptime elapsed since b() started it: d() folds the elapsed
 * time into base and stops, c() stops and zeroes base, and e() starts again from base. While
 * playing, onDraw asks for another frame each time and hands the clock to the callback. Each
 * bullet is drawn on a row picked by its list index modulo how many rows fit in the height.
 */
public class DanmakuView extends View implements j {

    private static final long DURATION = 4000;

    private final List<c> bullets = new ArrayList<c>();
    private final e clock = new e();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler main = new Handler(Looper.getMainLooper());
    private master.flame.danmaku.a.c.a callback;
    private boolean playing;
    private boolean shown = true;
    private long startedAt;
    private long base;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A copy of the bullets now in the view. */
    public List<c> getBullets() {
        synchronized (bullets) {
            return new ArrayList<c>(bullets);
        }
    }

    @Override
    public void a(boolean enabled) {
    }

    @Override
    public void b(boolean enabled) {
    }

    @Override
    public void a(master.flame.danmaku.danmaku.a.a loader) {
        final k loaded = loader.load(this, clock);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (loaded != null) {
                    synchronized (bullets) {
                        bullets.addAll(loaded.b());
                    }
                }
                invalidate();
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }

    @Override
    public void setCallback(master.flame.danmaku.a.c.a callback) {
        this.callback = callback;
    }

    @Override
    public void a(c item) {
        item.a(clock);
        synchronized (bullets) {
            bullets.add(item);
        }
        postInvalidate();
    }

    @Override
    public synchronized long getCurrentTime() {
        clock.a = playing ? base + SystemClock.uptimeMillis() - startedAt : base;
        return clock.a;
    }

    @Override
    public void a() {
        c();
        h();
    }

    @Override
    public synchronized void b() {
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
        postInvalidate();
    }

    @Override
    public synchronized void c() {
        playing = false;
        base = 0;
        postInvalidate();
    }

    @Override
    public synchronized void d() {
        base = getCurrentTime();
        playing = false;
    }

    @Override
    public void e() {
        b();
    }

    @Override
    public void f() {
        shown = true;
        postInvalidate();
    }

    @Override
    public void g() {
        shown = false;
        postInvalidate();
    }

    @Override
    public void h() {
        synchronized (bullets) {
            bullets.clear();
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        if (shown) {
            List<c> all = getBullets();
            for (int i = 0; i < all.size(); i++) {
                c item = all.get(i);
                if (now < item.a || now > item.a + DURATION || item.b_3 == null) {
                    continue;
                }
                paint.setTextSize(item.i_2 > 0 ? item.i_2 : 36f);
                paint.setColor(item.d);
                paint.setShadowLayer(2f, 1f, 1f, item.g);
                float width = paint.measureText(item.b_3);
                float x = getWidth() - (getWidth() + width) * (now - item.a) / DURATION;
                float line = paint.getTextSize() * 1.3f;
                int rows = Math.max(1, (int) (getHeight() / line));
                canvas.drawText(item.b_3, x, (i % rows + 1) * line, paint);
            }
        }
        if (playing) {
            if (callback != null) {
                callback.a(clock);
            }
            postInvalidateOnAnimation();
        }
    }
}
