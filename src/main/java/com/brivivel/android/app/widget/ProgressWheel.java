/*
 * A round progress indicator: a faint ring with an arc over it that grows with the progress
 * (0 to 100), as an image download reports it.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivivel.android.app.R;

public class ProgressWheel extends View {

    /**
     * Progress is kept as a share of this value, so 100 means a full circle.
     */
    private static final int MAX = 100;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Always within 0 to MAX, since setProgress clamps every value it stores.
     */
    private int progress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4dp stroke is shared by the ring and the arc so the arc covers the ring exactly.
        final float width = 4 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(getResources().getColor(R.color.divider));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(getResources().getColor(R.color.primary));
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        // Requests a redraw so onDraw shows the new arc.
        invalidate();
    }

    public void resetProgress() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the bounds in by half the stroke keeps the stroke, which is drawn centred on the
        // oval, inside the padded area.
        final float inset = rimPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // The full faint ring is drawn first so the arc is painted over it.
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starts at the top (-90 degrees) and sweeps clockwise; a progress of 25 gives 360 * 25 /
        // 100 = 90 degrees, ending at the right side.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, barPaint);
    }
}
