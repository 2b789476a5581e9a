/*
 * Repeat control that draws an icon for each repeat mode, with the static nextMode giving the mode
 * to switch to. When disabled it hides itself rather than greying out. Its own flag replaces the
 * framework enabled state for isEnabled.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.velrofen.heos.phone.R;

import app.devices.PlayerController;

public class RepeatButton extends ImageButton {

    /**
     * Starts true, so the mode icon is shown before any setEnabled call.
     */
    private boolean enabled = true;

    public RepeatButton(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public RepeatButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    private void updateIcon(PlayerController.RepeatMode mode) {
        switch (mode) {
            // The default branch covers NORMAL and any other mode with the plain repeat icon.
            default:
                setImageResource(R.drawable.now_playing_controls_repeat);
                break;
            case REPEAT_QUEUE:
                setImageResource(R.drawable.now_playing_controls_repeat_on);
                break;
            case REPEAT_TRACK:
                setImageResource(R.drawable.now_playing_controls_repeat_once_on);
                break;
        }
    }

    /**
     * Cycles NORMAL to REPEAT_QUEUE, then to REPEAT_TRACK. REPEAT_TRACK and any other mode fall
     * through to NORMAL.
     */
    public static PlayerController.RepeatMode nextMode(PlayerController.RepeatMode currentMode) {
        switch (currentMode) {
            case NORMAL:
                return PlayerController.RepeatMode.REPEAT_QUEUE;
            case REPEAT_QUEUE:
                return PlayerController.RepeatMode.REPEAT_TRACK;
        }

        return PlayerController.RepeatMode.NORMAL;
    }

    public void setRepeatMode(PlayerController.RepeatMode mode) {
        // While disabled, the plain icon is shown whatever the mode. The mode is not stored, so it
        // has to be set again after re-enabling.
        if (enabled)
            updateIcon(mode);
        else
            setImageResource(R.drawable.now_playing_controls_repeat);
        invalidate();

    }

    @Override
    public boolean isEnabled() {
        // Reports this flag, not the framework state, which setEnabled never touches.
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // INVISIBLE rather than GONE keeps the button's layout space, so neighbouring controls
        // don't shift.
        if (enabled) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }
}
