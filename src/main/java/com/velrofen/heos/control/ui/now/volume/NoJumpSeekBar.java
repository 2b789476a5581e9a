/*
 * Seek bar that keeps the thumb from jumping to where the user taps. A touch that misses the thumb
 * is handled in one of two ways. If it is farther than the slop from the thumb, it is ignored.
 * Otherwise it is shifted by a fixed offset, so the bar sees it at the thumb and drags relatively
 * from there. setThumb stores the drawable and slop that onTouchEvent relies on, and applyThumb is
 * the shared way to load and place a thumb.
 */
package com.velrofen.heos.control.ui.now.volume;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

import com.velrofen.heos.phone.R;

import app.util.AppPreferences;
import app.util.DisplayInfo;
import app.util.ResourceHelper;

public class NoJumpSeekBar extends AppCompatSeekBar {
    private static final int TOUCH_SLOP = Math.round(84);
    public static int getTouchMargin() {
        // Half of 12 dp in pixels; for example, density 3 gives 18.
        return Math.round(DisplayInfo.getDensity() * 12 / 2f);
    }
	private Drawable thumb;
	private float touchSlop;
	private boolean offsetTouch;
	private float dragOffsetX;
	private float dragOffsetY;
	private float lastX;
	private boolean moved;
	private boolean outOfRange;

	/**
	 * Nothing changes if resources are unavailable or the drawable fails to load. A disabled bar
	 * gets the empty drawable. Offset -1 centers the thumb, so a 40 px thumb gets 20, and other
	 * negative offsets become 0. setThumb must come before setThumbOffset because this class's
	 * setThumb resets the offset to 0.
	 */
	public static void applyThumb(SeekBar slider, boolean enabled, int offset,
			int iconRes) {
		Resources res = ResourceHelper.getResources();
		if (res != null) {
			if (!enabled) {
				iconRes = R.drawable.empty;
			}
			Drawable thumb = null;
			try {
				thumb = ResourcesCompat.getDrawable(res, iconRes, null);
			}
			catch (Exception e) {
				// ignore
			}
			if (thumb != null) {
				int fullWidth = thumb.getIntrinsicWidth();
				if (offset == -1) {
					// center by default
					offset = fullWidth / 2;
				}
				if (offset < 0) {
					// no negative offsets
					offset = 0;
				}
				slider.setThumb(thumb);
				slider.setThumbOffset(offset);
				slider.setEnabled(enabled);
			}
		}
	}

	public NoJumpSeekBar(final Context context, final AttributeSet attrs,
			final int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public NoJumpSeekBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);

	}

	public boolean isDragging() {
		return moved && !outOfRange;
	}

	public void updateThumb(boolean enabled, int offset, int iconRes) {
		NoJumpSeekBar.applyThumb(this, enabled, offset, iconRes);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		float y = event.getY();
		// Requires setThumb to have stored a drawable first.
		Rect r = thumb.getBounds();
		final float zone = NoJumpSeekBar.getTouchMargin();
		float thumbHalfWidth = r.width() / 2f;
		final float left = r.left + zone;
		final float top = r.top + zone;
		if (y < 0f) {
			// lock the Y-axis at the midpoint of the thumb
			y = thumbHalfWidth;
			event.setLocation(x, y);
		}
		boolean consume = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			offsetTouch = !r.contains((int) x, (int) y);
			if (offsetTouch) {
				final float dx = left - x;
				// Example: thumb left 100 plus a margin of 18 gives 118. A tap at x=300 is 182
				// away, beyond a slop of 84, so the gesture is reported as handled but never
				// reaches the seek bar.
				outOfRange = Math.abs(dx) > touchSlop;
				dragOffsetX = dx;
				dragOffsetY = top - y;
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with an unchanged x is swallowed before reaching the seek bar and does not
			// count as dragging.
			if (x == lastX) {
				consume = true;
			}
			else {
				moved = true;
			}
			lastX = x;
			break;
		}
		if (offsetTouch) {
			event.setLocation(x + dragOffsetX, y + dragOffsetY);
		}
		boolean result = consume || outOfRange || super.onTouchEvent(event);
		// State is cleared only after the final event has been passed on.
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			offsetTouch = false;
			dragOffsetX = dragOffsetY = 0;
			lastX = 0f;
			moved = false;
			outOfRange = false;
		}
		return result;
	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
		this.thumb = thumb;
		setThumbOffset(0);
		touchSlop = isInEditMode() || AppPreferences.getHeos30Enabled() ? 1024f : TOUCH_SLOP;
	}
}
