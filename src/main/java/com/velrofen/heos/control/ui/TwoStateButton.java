/*
 * Image button holding one on/off flag; setActive stores it and lets the subclass update its look
 * through onStateChanged.
 */
package com.velrofen.heos.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button with two states.
 *
 */
public abstract class TwoStateButton extends ImageButton
{
    private boolean state;

    public TwoStateButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public TwoStateButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    protected abstract void onStateChanged(boolean state);

    public void setActive(boolean active)
    {
        state = active;
        // Called even when the value has not changed, so subclasses see repeats.
        onStateChanged(state);
        invalidate();
    }
}
