/*
 * A two-state button that swaps its image between a filled and an outline star drawable whenever
 * the base class reports a state change.
 */
package com.velrofen.heos.control.ui.media.spotify;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.TwoStateButton;
import com.velrofen.heos.phone.R;

public class StarButton extends TwoStateButton {

    public StarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onStateChanged(boolean filled) {
        int resource = filled ? R.drawable.now_playing_controls_star_on : R.drawable.now_playing_controls_star;
        setImageResource(resource);
    }

}
