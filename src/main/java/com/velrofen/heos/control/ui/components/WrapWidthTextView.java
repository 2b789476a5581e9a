package com.velrofen.heos.control.ui.components;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that wraps the maximum text width. This is useful if you need to
 * control background color behind the text and want to control the actually
 * rendered width.
 */
public class WrapWidthTextView extends AppCompatTextView {

    public WrapWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gets the maximum width that the text takes up by evaluating the real
     * line width of each line that is wrapped. This eliminates the extra space
     * to the right of the text when text is wrapped.
     */
    private float getMaxLineWidth(final Layout layout) {
        float maxWidth = 0.0f;
        final int count = layout.getLineCount();
        for (int i = 0; i < count; i++) {
            if (layout.getLineWidth(i) > maxWidth) {
                maxWidth = layout.getLineWidth(i);
            }
        }
        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final Layout layout = getLayout();
        // Before text has been laid out there is no layout, and the standard measurement stands.
        if (null != layout) {
            // The width is set to the widest wrapped line plus compound padding, with no extra
            // space at the right.
            final int w = (int) Math.ceil(getMaxLineWidth(layout))
                    + getCompoundPaddingLeft() + getCompoundPaddingRight();
            final int h = getMeasuredHeight();
            setMeasuredDimension(w, h);
        }
    }
}
