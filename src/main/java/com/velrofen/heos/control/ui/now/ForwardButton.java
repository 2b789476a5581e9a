/*
 * Next-track button that can swap to a scan-forward icon. It keeps its own enabled flag for click
 * gating and dimming, and the framework enabled state is never changed.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import app.albumart2.ArtUtils;

import com.velrofen.heos.phone.R;

public class ForwardButton extends AppCompatImageButton {
    private boolean scanMode;
    private boolean enabled;

    public ForwardButton(Context context, AttributeSet attr) {
        super(context, attr);
        // Only this constructor starts the button enabled. The three-argument one leaves the flag
        // false, so clicks are swallowed until setEnabled(true).
        setEnabled(true);
    }

    public ForwardButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setScanMode(boolean scanMode) {
        this.scanMode = scanMode;
        // Re-applies the current flag, so only the icon changes for the new mode.
        setEnabled(this.enabled);
    }

    @Override
    public boolean performClick() {
        // While disabled, the click is swallowed, false is returned and no listener runs.
        return enabled && super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.scanMode) {
            setImageResource(R.drawable.now_playing_controls_scanforward);
        } else {
            setImageResource(R.drawable.now_playing_controls_next_track);
        }

        this.enabled = enabled;
        ArtUtils.setDimmed(this, enabled);
        invalidate();
    }
}
