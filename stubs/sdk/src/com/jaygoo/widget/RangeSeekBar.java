// Stand-in for jaygoo's RangeSeekBar library (com.jaygoo.widget), which the Maven registry here
// does not serve. Only the members the app calls. A bar with a left and a right thumb that the
// user drags to choose a range; each thumb's value is written above it.
//
// The range runs from android:min to android:max in the layout (0 when absent) and widens to
// take in any values given to setProgress, so those values are never cut.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final SeekBar leftSeekBar;
    private final SeekBar rightSeekBar;
    private float min;
    private float max;
    private DecimalFormat format = new DecimalFormat("0.##");
    private SeekBar dragged;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        max = Math.max(min, attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "max", 0));
        leftSeekBar = new SeekBar(min);
        rightSeekBar = new SeekBar(max);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(Color.DKGRAY);
        rangePaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float leftValue, float rightValue) {
        float low = Math.min(leftValue, rightValue);
        float high = Math.max(leftValue, rightValue);
        min = Math.min(min, low);
        max = Math.max(max, high);
        leftSeekBar.progress = low;
        rightSeekBar.progress = high;
        invalidate();
    }

    /**
     * Pattern of java.text.DecimalFormat for the values written above the thumbs.
     */
    public void setIndicatorTextDecimalFormat(String pattern) {
        format = new DecimalFormat(pattern);
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - trackLeft());
    }

    private float xOf(float value) {
        return max > min ? trackLeft() + (value - min) / (max - min) * trackWidth() : trackLeft();
    }

    private float valueAt(float x) {
        float fraction = Math.min(1, Math.max(0, (x - trackLeft()) / trackWidth()));
        return min + fraction * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for a line of text above the thumbs.
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + textPaint.getTextSize() * 1.5f
                + 2 * thumbRadius);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        float leftX = xOf(leftSeekBar.progress);
        float rightX = xOf(rightSeekBar.progress);
        canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, trackPaint);
        canvas.drawLine(leftX, cy, rightX, cy, rangePaint);
        canvas.drawCircle(leftX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(rightX, cy, thumbRadius, thumbPaint);
        float textY = cy - thumbRadius - textPaint.descent() - thumbRadius / 2;
        canvas.drawText(format.format(leftSeekBar.progress), leftX, textY, textPaint);
        canvas.drawText(format.format(rightSeekBar.progress), rightX, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is the one dragged; on a tie, the one on the side
                // the touch is on.
                float toLeft = Math.abs(value - leftSeekBar.progress);
                float toRight = Math.abs(value - rightSeekBar.progress);
                dragged = toLeft < toRight || (toLeft == toRight && value < leftSeekBar.progress)
                        ? leftSeekBar : rightSeekBar;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (dragged == leftSeekBar) {
                    leftSeekBar.progress = Math.min(value, rightSeekBar.progress);
                } else if (dragged == rightSeekBar) {
                    rightSeekBar.progress = Math.max(value, leftSeekBar.progress);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
