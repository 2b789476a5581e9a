package com.velrofen.heos.control.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrofen.heos.phone.R;

import app.util.AppLog;
import app.util.ResourceHelper;

/**
 * Text view that auto adjusts text size to fit within the view. If the text size equals the minimum text
 * size and still does not fit, append with an ellipsis.
 */
public class AutoFitTextView extends AppCompatTextView
{
    ///////////////////////////////////////////////////////////////////////////
    /// Members
    ///////////////////////////////////////////////////////////////////////////

    public interface OnFitListener
    {
        void onFit(TextView view, float beforeSize, float afterSize);
    }


    private boolean needsResize = false;

    private float originalTextSize;
    private float maxTextSize = 0;
    private float minTextSize;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    private boolean addEllipsis = true;

    private OnFitListener listener;

    private static String ellipsis = "";

    public static float minFontSize = 10f;

    ///////////////////////////////////////////////////////////////////////////
    /// Construction
    ///////////////////////////////////////////////////////////////////////////

    public AutoFitTextView(Context context)
    {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The size from XML or style is captured before anything can shrink it; every fit starts
        // again from this value.
        this.originalTextSize = getTextSize();
        // The resource value is loaded into the static default before minTextSize is copied from it.
        loadMinFontSize();
        this.minTextSize = minFontSize;
    }

    private void loadMinFontSize()
    {
        try {
            TypedValue tv = new TypedValue();
            getResources().getValue(R.dimen.auto_fit_min_font_size, tv, true);
            // The value is stored in a static, so it is shared by every instance in the process.
            minFontSize = tv.getFloat();
        }
        catch (Exception ex) {
            // Keep using default min font size.
            AppLog.logMessage("AUTOFIT", "Error---> ", ex);
            minFontSize = 10f;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult)
    {
        super.setLineSpacing(add, mult);
        // Recorded so the measuring layouts use the same spacing the view draws with.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    public void resetToOriginalSize()
    {
        // Restores the unshrunk size before a new fit; a zero size means the view has nothing to
        // restore.
        if (originalTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            maxTextSize = originalTextSize;
        }
    }

    /**
     * Measures on a copy of the paint so trying sizes never changes the size the view is drawing
     * with.
     */
    private int measureTextHeight(final CharSequence text, final TextPaint paint, final int width, final float textSize)
    {
        TextPaint measurePaint = new TextPaint(paint);
        measurePaint.setTextSize(textSize);
        final StaticLayout layout = new StaticLayout(text, measurePaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);

        return layout.getHeight();
    }

    /**
     * Resize the font so the specified text fits in the text box assuming the text box is the specified width.
     * Shrinks the text size two pixels at a time until the text fits in the view or we reach the minimum text size.
     */
    public void fitText(final int textAreaWidth, final int textAreaHeight)
    {
        final CharSequence text = getText();

        // Nothing to fit for empty text or a view that has not been given a positive size yet.
        if (text == null || text.length() == 0 || textAreaHeight <= 0 || textAreaWidth <= 0 || originalTextSize == 0) {
            return;
        }

        final TextPaint originalPaint = getPaint();
        final float startOrigTextSize = originalPaint.getTextSize();
        // maxTextSize caps the starting size once it has been set by resetToOriginalSize.
        float origTextSize = maxTextSize > 0 ? Math.min(originalTextSize, maxTextSize) : originalTextSize;

        int actualTextHeight = measureTextHeight(text, originalPaint, textAreaWidth, origTextSize);

        if (actualTextHeight > textAreaHeight) {
            while ((actualTextHeight > textAreaHeight) && (origTextSize > minTextSize)) {
                // Clamped so the last step lands exactly on minTextSize, e.g. 15 with a minimum of
                // 10 goes 13, 11, 10; the ellipsis check below relies on that equality.
                origTextSize = Math.max(origTextSize - 2, minTextSize); // Reduce by 2 pixels.
                actualTextHeight = measureTextHeight(text, originalPaint, textAreaWidth, origTextSize);
            }
        }

        if (!isInEditMode()) {
            ellipsis = ResourceHelper.getResources().getString(R.string.horizontal_ellipsis);
        }

        // If we hit the minimum font size, append with ellipsis
        if (addEllipsis && origTextSize == minTextSize && actualTextHeight > textAreaHeight) {
            // Make a copy of the original TextPaint object for measuring
            TextPaint measurePaint = new TextPaint(originalPaint);

            // Draw using a static layout
            final StaticLayout layout = new StaticLayout(text, measurePaint, textAreaWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);

            // Check that we have a least one line of rendered text
            if (layout.getLineCount() > 0) {
                // Since the line at the specific vertical position would be cut off, we must trim up to the previous line.
                int lineNumber = layout.getLineForVertical(textAreaHeight) - 1;

                // If the text would not even fit on a single line, clear it
                if (lineNumber < 0) {
                    setText("");
                }
                else {
                    // Otherwise, trim to the previous line and add an ellipsis.
                    int start = layout.getLineStart(lineNumber);
                    // getLineEnd is exclusive, so end starts one past the last character of the
                    // line.
                    int end = layout.getLineEnd(lineNumber);
                    float lineWidth = layout.getLineWidth(lineNumber);
                    float ellipseWidth = originalPaint.measureText(ellipsis);

                    while (textAreaWidth < lineWidth + ellipseWidth) {
                        // Drops one trailing character at a time, re-measuring from the line start
                        // until the line plus the ellipsis fits the width.
                        lineWidth = originalPaint.measureText(text.subSequence(start, --end + 1).toString());
                    }
                    // setText fires onTextChanged, which marks the view for another resize and
                    // restores the original size before the size below is applied.
                    setText(text.subSequence(0, end) + ellipsis);
                }
            }

        }

        // Apply the fitted size and re-apply the line spacing
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTextSize);
        // Spacing is set again after the size change; this also keeps the stored spacing values
        // current.
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // Notify the listener if registered
        if (listener != null) {
            listener.onFit(this, startOrigTextSize, origTextSize);
        }
        // Cleared last, since setText and setTextSize above can set it again through
        // onTextChanged.
        needsResize = false;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Fits to the area inside the compound padding, which includes any compound drawables.
        if (changed || needsResize) {
            // Re-calculate the sizes given the new size.
            fitText(right - left - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight(),
                bottom - top - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop());
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Only a real size change schedules a refit on the next layout pass.
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
    {
        needsResize = true;
        // A new text is fitted from the full size again rather than from the last shrunk size.
        resetToOriginalSize();
    }

    @Override
    public void setTextSize(final float size)
    {
        super.setTextSize(size);
        // Any explicit size change becomes the new starting size for fitting.
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(final int unit, final float size)
    {
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
    }

}
