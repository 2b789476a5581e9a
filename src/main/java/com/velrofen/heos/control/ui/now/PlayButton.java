/*
 * Play, pause or stop button that remembers which icon it shows, so that setEnabled can redraw the
 * same icon. It keeps its own enabled flag for click gating and dimming instead of the framework
 * enabled state.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.albumart2.ArtUtils;

import com.velrofen.heos.phone.R;

public class PlayButton extends ImageButton {
    private enum PlayState {PLAY, PAUSE, STOP};

    /**
     * Stays null until a show method runs; until then setEnabled matches no branch and leaves the
     * image as it is.
     */
    private PlayState state;
    /**
     * Defaults to false and no constructor sets it, so clicks are swallowed until setEnabled(true)
     * is called.
     */
    private boolean enabled;

    public PlayButton(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PlayButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void showPause() {
        // Each show method passes the current enabled flag to the dimming call, so switching icons
        // keeps a disabled button dimmed.
        setImageResource(R.drawable.now_playing_controls_pause);
        state = PlayState.PAUSE;
        ArtUtils.setDimmed(this, enabled);
        invalidate();
    }

    public void showPlay() {
        setImageResource(R.drawable.now_playing_controls_play);
        state = PlayState.PLAY;
        ArtUtils.setDimmed(this, enabled);
        invalidate();
    }

    public void showStop() {
        setImageResource(R.drawable.now_playing_controls_stop);
        state = PlayState.STOP;
        ArtUtils.setDimmed(this, enabled);
        invalidate();
    }

    @Override
    public boolean performClick() {
        // While disabled, the click is swallowed, false is returned and no listener runs.
        return enabled && super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Redraws the icon for the remembered state before storing the new flag.
        if (state == PlayState.PLAY) {
            setImageResource(R.drawable.now_playing_controls_play);
        } else if (state == PlayState.PAUSE) {
            setImageResource(R.drawable.now_playing_controls_pause);
        } else if (state == PlayState.STOP) {
            setImageResource(R.drawable.now_playing_controls_stop);
        }

        this.enabled = enabled;
        ArtUtils.setDimmed(this, enabled);
        invalidate();
    }
}
