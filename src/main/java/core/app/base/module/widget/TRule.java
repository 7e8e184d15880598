/*
 * Draws a tick ruler centred on the current value and turns horizontal drags into whole steps.
 * onTouchEvent turns the distance dragged since lastX into steps, clamps value to min..max and
 * notifies the listener. onDraw places each tick by its distance from value, at tickWidth pixels
 * per step.
 */
package core.app.base.module.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler from min to max in steps of space. Dragging it moves the value under the
 * centre line one step for each tick passed, and each new value is reported to the listener.
 */
public class TRule extends View {
    public interface OnRulerChangeListener {
        void onRulerChange(TRule ruler, int scale);
    }

    public int min = 0;
    public int max = 100000;
    public int space = 1000;
    public int value;
    public OnRulerChangeListener listener;
    public float lastX;
    /**
     * 12 dp between neighbouring ticks; dragging the same distance moves one step.
     */
    public final float tickWidth;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TRule(Context context) {
        super(context);
        tickWidth = 12 * getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDefaultIndex(int value) {
        this.value = value;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setSpace(int space) {
        this.space = space;
        invalidate();
    }

    public void setOnRulerChangeListener(OnRulerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging to the left brings larger values under the centre line.
            int steps = (int) ((lastX - event.getX()) / tickWidth);
            // The cast truncates toward zero, so a drag shorter than one tick in either direction
            // gives 0 steps and changes nothing yet.
            if (steps != 0) {
                // lastX moves only by the whole steps used, keeping the rest: with tickWidth 24, a
                // 60 px drag to the left gives 2 steps and keeps 12 px toward the next one.
                lastX -= steps * tickWidth;
                // Example: value 99500, space 1000 and 2 steps give 101500, which is clamped to
                // max 100000.
                int newValue = Math.max(min, Math.min(max, value + steps * space));
                if (newValue != value) {
                    value = newValue;
                    invalidate();
                    if (listener != null) {
                        listener.onRulerChange(this, value);
                    }
                }
            }
        }
        // Returning true for every action, ACTION_DOWN included, keeps the following move events
        // coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float height = getHeight();
        paint.setColor(Color.GRAY);
        // The first tick at or right of the left edge, aligned to min. Example: width 480,
        // tickWidth 24, space 1000 and value 50000 give 10 steps left of centre 240, so first is
        // 40000 and is drawn at x 0.
        int first = min + (int) Math.ceil((value - centre / tickWidth * space - min) / (double) space) * space;
        for (int tick = Math.max(min, first); tick <= max; tick += space) {
            float x = centre + (tick - value) / (float) space * tickWidth;
            if (x > getWidth()) {
                break;
            }
            // Every tenth step counted from min, such as 0, 10000 and 20000 with space 1000, gets
            // a longer line and a label.
            boolean major = (tick - min) / space % 10 == 0;
            canvas.drawLine(x, 0, x, major ? height / 2 : height / 4, paint);
            if (major) {
                canvas.drawText(String.valueOf(tick), x, height * 3 / 4, paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(centre, 0, centre, height / 2, paint);
        canvas.drawText(String.valueOf(value), centre, height, paint);
    }
}
