/*
 * Picks the favorite control's drawables by media source. TIDAL and AWA get the star icons, while
 * SOUNDCLOUD, any other source and a null source get the favorite icons. The disabled and normal
 * images are always the same drawable.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;

import app.source.MediaSource;

import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.phone.R;

public class FavoriteButton extends BaseThumbButton {

    /**
     * Stays null until setSource is called, which selects the favorite icons.
     */
    private MediaSource source;

    public FavoriteButton(Context context) {
        super(context);
    }

    public FavoriteButton(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FavoriteButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public int getDisabledResId() {
        // For example, AWA fails the SOUNDCLOUD test, matches the second test and yields the plain
        // star. The SOUNDCLOUD branch and the fallback return the same drawable.
        return source == MediaSource.SOUNDCLOUD ? R.drawable.now_playing_controls_favorite : source == MediaSource.TIDAL || source == MediaSource.AWA ? R.drawable.now_playing_controls_star : R.drawable.now_playing_controls_favorite;
    }

    @Override
    public int getHighlightResId() {
        return source == MediaSource.SOUNDCLOUD ? R.drawable.now_playing_controls_favorite_active : source == MediaSource.TIDAL || source == MediaSource.AWA ? R.drawable.now_playing_controls_star_on : R.drawable.now_playing_controls_favorite_active;
    }

    @Override
    public int getNormalResId() {
        return source == MediaSource.SOUNDCLOUD ? R.drawable.now_playing_controls_favorite : source == MediaSource.TIDAL || source == MediaSource.AWA ? R.drawable.now_playing_controls_star : R.drawable.now_playing_controls_favorite;
    }

    /**
     * True for exactly the sources that get star drawables from the three getters.
     */
    public boolean isStarStyle() {
        return source == MediaSource.TIDAL || source == MediaSource.AWA;
    }

    /**
     * Only stores the source; nothing here redraws the button.
     */
    public void setSource(MediaSource source) {
        this.source = source;
    }
}
