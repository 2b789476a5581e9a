/*
 * Shuffle toggle drawn through image levels: 0 when disabled, 1 when enabled and not shuffled, 2
 * when shuffled.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ShuffleButton extends ImageButton {

    private boolean shuffled;

    public ShuffleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShuffleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
        // Ignores enablement, so calling this after setEnabled(false) brings back level 1 or 2.
        setImageLevel(shuffled ? 2 : 1);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        setImageLevel(enabled ? (shuffled ? 2 : 1) : 0);
        invalidate();
    }
}
