/*
 * Image button whose picture, visibility and enabled state are all driven by one ThumbState;
 * subclasses only supply the three image resources. setState picks the image first, then applies
 * visibility, enabled state and dimming from the same value.
 */
package com.velrofen.heos.control.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import app.albumart2.ArtUtils;

/**
 * An image button whose image, visibility and enabled state follow a ThumbState.
 */
public abstract class BaseThumbButton extends AppCompatImageButton
{
    private ThumbState state;

    ///////////////////////////////////////////////////////////////////////////
    /// Construction
    ///////////////////////////////////////////////////////////////////////////

    public BaseThumbButton(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public BaseThumbButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseThumbButton(final Context context)
    {
        super(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Methods
    ///////////////////////////////////////////////////////////////////////////

    public abstract int getDisabledResId();

    public abstract int getHighlightResId();

    public abstract int getNormalResId();

    public ThumbState getState()
    {
        return state;
    }

    public void setState(ThumbState state)
    {
        this.state = state;

        // NONE sets no image and keeps whatever was shown before, but the button is hidden below.
        if (state == ThumbState.DISABLED) {
            setImageResource(getDisabledResId());
        }
        else if (state == ThumbState.NORMAL) {
            setImageResource(getNormalResId());
        }
        else if (state == ThumbState.HIGHLIGHT) {
            setImageResource(getHighlightResId());
        }

        // INVISIBLE keeps the button's space in the layout, so neighbouring views do not move when
        // it is hidden.
        setVisibility(state == ThumbState.NONE ? INVISIBLE : VISIBLE);

        // Only DISABLED turns the button off; a hidden NONE button stays enabled.
        setEnabled(state != ThumbState.DISABLED);
        // Passed true for every state except DISABLED, including NONE.
        ArtUtils.setDimmed(this, state != ThumbState.DISABLED);

        invalidate();
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Sub-classes
    ///////////////////////////////////////////////////////////////////////////

    public enum ThumbState
    {
        /**
         * Hides the button without changing its image.
         */
        NONE,
        DISABLED,
        NORMAL,
        HIGHLIGHT;
    }

}
