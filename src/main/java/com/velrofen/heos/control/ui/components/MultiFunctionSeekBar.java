/*
 * Extends the seek bar so callers work in a custom min–max range, optionally draw a bar from the
 * centre toward the thumb, and drag the thumb by pressing beside it. setMinProgress and
 * setMaxProgress store the range, and the underlying seek bar runs from 0 to max minus min. A
 * listener installed in the constructors forwards every callback to the caller's listener, adding
 * minProgress when offsetting is on. When touch drag is enabled, a press outside the thumb shifts
 * every event of that gesture by the press-to-thumb offset, so the thumb follows the finger
 * without jumping. A thumb must be set before touch drag is used.
 */
package com.velrofen.heos.control.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.velrofen.heos.phone.R;

import app.util.AppPreferences;
import app.util.DisplayInfo;
import app.util.ResourceHelper;

/**
 * SeekBar with a centred track overlay, adjustable progress values, and touch-drag support.
 */
public class MultiFunctionSeekBar extends AppCompatSeekBar {
    
    /**
     * Evaluates to 84 px, the drag threshold setThumb uses unless it picks the 1024 px bound.
     */
    private static final int DEFAULT_WIDTH = Math.round(72f + 12f);

    /**
     * Assigned only in setThumb; onTouchEvent reads its bounds on every event when touch drag is
     * on.
     */
    private Drawable thumbDrawable;
    /**
     * Horizontal distance in px between a press and the thumb beyond which the whole gesture is
     * consumed and the thumb does not move.
     */
    private float dragThreshold;
    private boolean touchDragEnabled;

    // Drag handling attributes
    private float offsetX;
    private float offsetY;
    private float lastX;
    /**
     * These gesture flags are set on ACTION_DOWN, persist across the events of that gesture, and
     * are cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean pastSlop;
    private boolean outsideBounds;

    private boolean offsetProgress;
    /**
     * The range callers see; the underlying seek bar's max always holds maxProgress - minProgress
     * after either setter runs.
     */
    protected int minProgress = 0;
    protected int maxProgress = 0;
    private boolean showTrack;
    protected OnSeekBarChangeListener userListener;

    public static int getThumbInset() {
        // Half of 12 dp in pixels; at density 2.0 this is Math.round(24 / 2) = 12.
        return Math.round(12f * DisplayInfo.getDensity() / 2);
    }

    public MultiFunctionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installed through super so that the overridden setOnSeekBarChangeListener, which only
        // stores userListener, never replaces this forwarder.
        setupProgressListener();
    }

    public MultiFunctionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupProgressListener();
    }

    private void setupProgressListener() {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (userListener != null) {
                    if (offsetProgress) {
                        // With min 10, raw progress 5 is reported as 15.
                        userListener.onProgressChanged(seekBar, minProgress + progress, fromUser);
                    } else {
                        userListener.onProgressChanged(seekBar, progress, fromUser);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (userListener != null) {
                    userListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (userListener != null) {
                    userListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public static void applyThumbResource(SeekBar seekBar, int offset, int resourceId) {
        Resources res = ResourceHelper.getResources();
        if (res != null) {
            Drawable thumb = null;
            try {
                // A failed lookup is swallowed, so thumb stays null and the seek bar is left
                // unchanged.
                thumb = res.getDrawable(resourceId);
            } catch (Exception ex) {
            }
            if (thumb != null) {
                // -1 asks for half the intrinsic width, so a 40 px thumb gets offset 20; any other
                // negative value is clamped to 0.
                if (offset == -1) {
                    offset = (thumb.getIntrinsicWidth() / 2);
                }

                if (offset < 0) {
                    offset = 0;
                }
                seekBar.setThumb(thumb);
                // Must follow setThumb, because this class's setThumb resets the offset to 0.
                seekBar.setThumbOffset(offset);
                seekBar.setEnabled(true);
            }
        }
    }
    
    /*
     * Progress range methods
     */

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getMinProgress() {
        return minProgress;
    }
    
    public void setMaxProgress(int to) {
        maxProgress = to;
        // With min 10 and max 50, the underlying max is 40, so raw progress runs 0..40.
        super.setMax(to - minProgress);
    }

    public void setMinProgress(int from) {
        minProgress = from;
        // Each setter subtracts the other field as it stands, so setting both in either order ends
        // with the same underlying max.
        super.setMax(maxProgress - from);
    }

    public void setOffsetEnabled(boolean enabled) {
        offsetProgress = enabled;
    }

    public void setTouchDragEnabled(boolean enabled) {
        touchDragEnabled = enabled;
    }
    
    /*
     * Track related methods
     */

    public void setShowTrack(boolean enable) {
        showTrack = enable;
    }
    
    /*
     * Thumb related methods
     */
    
    public void setThumbResource(int offset, int resourceId) {
        applyThumbResource(this, offset, resourceId);
    }
    
    
    /*
     * Overrides
     */

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (showTrack) {
            Rect rect = new Rect();
            Paint paint = new Paint();

            // Example: min 0, max 20 and width 420 give totalLevels 21 and halfLevels 10, so each
            // level is 420 / 21 = 20 px wide.
            int totalLevels = getMaxProgress() - getMinProgress() + 1;
            int halfLevels = (getMaxProgress() - getMinProgress()) / 2;

            if (getProgress() > halfLevels) {
                int startLevel = halfLevels;
                int currentLevels = getProgress() - startLevel;
                // Progress 15 is 5 levels past the middle, giving a 6 px tall bar from x 210 to
                // 310.
                rect.set(getWidth() / 2, getHeight() / 2 - 3, getWidth() / 2 + getWidth() / totalLevels * currentLevels, getHeight() / 2 + 3);
                paint.setColor(this.isEnabled() ? ResourceHelper.getColor(R.color.time_progress) : ResourceHelper.getColor(R.color.time_progress_disabled));
                canvas.drawRect(rect, paint);
            }

            // Progress exactly at halfLevels matches neither branch and draws no bar.
            if (getProgress() < halfLevels ) {
                int endLevel = halfLevels;
                int currentLevels = endLevel - getProgress();
                rect.set(getWidth() / 2 - getWidth() / totalLevels * currentLevels, getHeight() / 2 - 3, getWidth() / 2, getHeight() / 2 + 3);
                paint.setColor(this.isEnabled() ? ResourceHelper.getColor(R.color.time_progress) : ResourceHelper.getColor(R.color.time_progress_disabled));
                canvas.drawRect(rect, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!touchDragEnabled) {
            return super.onTouchEvent(event);
        }

        final int action = event.getAction();
        boolean superHandled = false;
        final float x = event.getX();
        float y = event.getY();
        final Rect bounds = thumbDrawable.getBounds();
        final int inset = getThumbInset();

        final float left = inset + bounds.left;
        final float top = inset + bounds.top;
        
        // Set when a move event did not change the x position
        boolean sameX = false;

        // A finger above the view is pinned to half the thumb width, so dragging upward still
        // tracks horizontally.
        if (y < 0) {
            y = bounds.width() / 2f;
            event.setLocation(x, y);
        }
        
        switch(action) {

            case MotionEvent.ACTION_DOWN: {
                outsideBounds = !bounds.contains((int) x, (int) y);
                if (outsideBounds) {
                    offsetX = left - x;
                    // With thumb left plus inset at 112 and a press at x 300, offsetX is -188;
                    // this exceeds 84, so the gesture is consumed.
                    pastSlop = Math.abs(offsetX) > dragThreshold;
                    offsetY = top - y;
                }
                lastX = x;
                break;
            }
            
            case MotionEvent.ACTION_MOVE: {
                // A move with no horizontal change is consumed, so the seek bar gets no redundant
                // update.
                if (x == lastX) {
                    sameX = true;
                }
                lastX = x;
                break;
            }
            
            default: {
                break;
            }
        }
        
        // Shift the event so the object 'tracks' the finger
        if (outsideBounds) {
            // A press inside the thumb leaves outsideBounds false, so its events pass through
            // unshifted.
            event.setLocation(x + offsetX, y + offsetY);
        }

        // If the last x is the same as current x or the touch is past the threshold,
        // consume the event without passing it to the seek bar.
        boolean handledMove = sameX || pastSlop;
        if (!handledMove) {
            superHandled = super.onTouchEvent(event);
        }
        
        // Reset drag state on 'up' or 'cancel' action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Also runs after the up event itself was shifted and dispatched, so the final
            // position is applied first.
            outsideBounds = false;
            offsetX = 0f;
            offsetY = 0f;
            lastX = 0f;
            pastSlop = false;
        }
        
        // Consumed moves report true so the parent does not take over the gesture.
        return handledMove || superHandled;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        userListener = listener;
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        thumbDrawable = thumb;
        
        setThumbOffset(0);
        
        // With 1024 px a press would have to be more than 1024 px from the thumb to be consumed;
        // otherwise the 84 px default applies.
        if (isInEditMode() || AppPreferences.getHeos30Enabled()) {
            dragThreshold = 1024f; // maximum bound
        } else {
            dragThreshold = DEFAULT_WIDTH;
        }
    }
}
