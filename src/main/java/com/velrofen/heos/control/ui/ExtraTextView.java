/*
 * Text view with extra space at the sides. It centres the text with equal padding when it fits and
 * falls back to the separate left and right amounts when it does not. setExtraPadding stores the
 * amounts and schedules a fresh layout, and onLayout picks the padding from the measured text
 * width.
 */
package com.velrofen.heos.control.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ExtraTextView extends AppCompatTextView
{
    private int extraLeft;
    private int extraRight;

    public ExtraTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExtraTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setExtraPadding(int extraLeft, int extraRight)
    {
        this.extraLeft = extraLeft;
        this.extraRight = extraRight;

        // Layout is forced on a later message so onLayout recomputes the padding with the new
        // amounts even when the view's size has not changed.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                forceLayout();
                requestLayout();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        String text = getText().toString();
        int extra = Math.max(extraLeft, extraRight);
        int viewWidth = getWidth();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Measured as a single line with the current paint; wrapping is not taken into account.
        int textWidth = (int)getPaint().measureText(text);

        // Example with extraLeft 40, extraRight 10 and width 300: text up to 220 px gets 40/40
        // padding and stays centred, while wider text gets 40/10.
        if (textWidth <= viewWidth - 2 * extra) {
            // If centered text fits, center it
            setPadding(extra, paddingTop, extra, paddingBottom);
        }
        else {
            // If too wide, use extra padding
            setPadding(extraLeft, paddingTop, extraRight, paddingBottom);
        }
    }
}
