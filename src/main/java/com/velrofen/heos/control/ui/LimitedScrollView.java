/*
 * Scroll view capped at a maximum height read from its style attributes; onMeasure swaps the
 * parent's height constraint for an at-most cap whenever a positive maximum is set.
 */
package com.velrofen.heos.control.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.styles.ResourceIds;

/**
 * Implementation of scroll view that limits its height. The maximum height is defined by the style of the control.
 */
public class LimitedScrollView extends ScrollView
{
    private int maxHeight;

    public LimitedScrollView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public LimitedScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.attrIdSet75);

            // Index 0 of the styleable set; a missing value leaves 0, which turns the cap off.
            maxHeight = a.getDimensionPixelSize(0, 0);

            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (maxHeight > 0) {
            // The parent's height spec is discarded, so the cap replaces whatever room the parent
            // offers; content shorter than the cap still measures to its own height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
