/*
 * Horizontal progress bar that draws a reached line, the current progress value followed by a
 * percent sign, and an unreached line on one centered row. Sizes and colors start from defaults,
 * may be overridden by XML attributes, and are applied to a shared Paint in the constructor.
 * onMeasure fixes contentWidth, the width without horizontal padding, which onDraw then uses to
 * place the text and split the two lines.
 */
package com.quanozo.holidays.module.update;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.quanozo.holidays.R;

/**
 * 带百分比的进度条
 *
 *
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    public Paint paint=new Paint();
    public int textColor = 0xfffc00d1;
    /**
     * Field initializers run after the ProgressBar constructor, so getResources is available;
     * results are in pixels, e.g. 10 sp at a scale of 3 becomes 30.
     */
    public int textSize = spToPx(10);// sp
    public int textPadding = dpToPx(10);


    public int reachedBarHeight = dpToPx(2);
    public int reachedBarColor = 0xfffc00d1;
    public int unreachedBarColor = 0xffd3d6da;
    public int unreachedBarHeight = dpToPx(2);
    public boolean showText=true;

    public int contentWidth;


    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before the Paint is set up, so the XML text size and color take
        // effect.
        initAttributes(attrs);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        textColor = typedArray.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, textColor);
        textSize = (int) typedArray.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, textSize);

        reachedBarColor = typedArray.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, textColor);
        unreachedBarColor = typedArray.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, unreachedBarColor);
        reachedBarHeight = (int) typedArray.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, reachedBarHeight);
        unreachedBarHeight = (int) typedArray.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, unreachedBarHeight);

        textPadding = (int) typedArray.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, textPadding);
        int textVisible = typedArray.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility,0);
        // Any non-zero visibility value hides the text; only 0, the default, keeps it shown.
        if (textVisible != 0) {
            showText = false;
        }

        // Recycling returns the TypedArray to the system pool, so it must not be used after this.
        typedArray.recycle();
    }


    public final int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int result = size;
        // For EXACTLY the given size is used as is; otherwise height is the padding plus the
        // tallest of both bars and the text. For example, padding 0, bars of 6 px and text of 36
        // px give 36, cut down to the spec size under AT_MOST.
        if (mode != MeasureSpec.EXACTLY) {
            float textHeight = (paint.descent() - paint.ascent());
            result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }


    /**
     * dp 2 px
     */
    public int dpToPx(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    /**
     * sp 2 px
     */
    public int spToPx(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moving the origin to the left padding and half the height puts y 0 on the bar's
        // centerline, so both lines draw at y 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        boolean noNeedBg = false;
        // E.g. progress 50 of 100 with contentWidth 300 places the text at x 150; the label shows
        // the raw progress number, so it reads as a percent when max is 100.
        float radio = getProgress() * 1.0f / getMax();
        float progressPosX = (int) (contentWidth * radio);
        String text = getProgress() + "%";

        float textWidth = paint.measureText(text);
        // ascent is negative, so this is the offset from baseline to the text's vertical center;
        // drawing the baseline at -y centers the text on the bar.
        float y = (paint.descent() + paint.ascent()) / 2.0f;
        float tempY = progressPosX + textWidth;

        // When the text would run past the end, e.g. progress 100 puts it at 300 with width 30, it
        // is pulled back to 270 and the unreached line is left out.
        if (tempY > contentWidth) {
            progressPosX = contentWidth - textWidth;
            noNeedBg = true;
        }

        // textPadding / 2 is integer division; with padding 30 and text at 150, the reached line
        // ends at 135, and it is skipped when that is not positive.
        float endX = progressPosX - textPadding / 2;
        if (endX > 0) {
            paint.setColor(reachedBarColor);
            paint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, endX, 0, paint);
        }
        if (showText) {
            paint.setColor(textColor);
            canvas.drawText(text, progressPosX, -y, paint);
        }
        if (!noNeedBg) {
            // Continuing the example, the unreached line starts after the text plus half the
            // padding, at 150 + 15 + 30 = 195, and runs to 300.
            float start = progressPosX + textPadding / 2 + textWidth;
            paint.setColor(unreachedBarColor);
            paint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(start, 0, contentWidth, 0, paint);
        }
        canvas.restore();
    }


    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec size whatever the mode; only height is computed.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // getMeasuredWidth reads the value just set, so contentWidth must be computed after
        // setMeasuredDimension; onDraw relies on it.
        contentWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }
}
