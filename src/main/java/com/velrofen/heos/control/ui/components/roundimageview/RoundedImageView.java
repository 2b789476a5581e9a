/*
 * An image view that clips its drawing to a rounded rectangle the size of the view whenever
 * cornerRadius is positive. The path and the rectangle are fields that each draw reuses, so onDraw
 * creates no new objects.
 */
package com.velrofen.heos.control.ui.components.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose corners are clipped to a radius (0, the default, draws square corners).
 */
public class RoundedImageView extends AppCompatImageView
{
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context)
    {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(float radius)
    {
        cornerRadius = radius;
        // invalidate redraws with the new radius; no clip is kept between draws, because each
        // onDraw rebuilds it from the current width and height.
        invalidate();
    }

    public float getCornerRadius()
    {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // A radius of zero or less skips clipping, so the image is drawn with square corners. The
        // background is drawn before onDraw, so it is never clipped.
        if (cornerRadius > 0)
        {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
