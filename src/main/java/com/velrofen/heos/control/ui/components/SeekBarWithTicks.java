/*
 * Wraps a MultiFunctionSeekBar and a row of tick views, both inflated from a layout in
 * onFinishInflate and found lazily by id, so the accessors work only after inflation. Callers work
 * in scaled units: setters divide by scale and round, and getScaledProgress multiplies back. Ticks
 * are built once from an explicit count, or from the range capped at MAX_TICKS, with quarter marks
 * drawn tall and the last mark drawn as an end mark. setScale should come before the scaled
 * setters, because earlier values are not converted again.
 */
package com.velrofen.heos.control.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class SeekBarWithTicks extends LinearLayout {

    public static int MAX_TICKS = 40;
    public enum TickSize {SMALL, TALL, END}

    private LinearLayout ticksContainer = null;
    private MultiFunctionSeekBar seekBar = null;
    float scale = 1f;
    int tickCount;

    public int getMaxValue() { return getSeekBar().getMaxProgress(); }

    public int getMinValue() { return getSeekBar().getMinProgress(); }

    /**
     * With scale 0.5, raw progress 20 reads as 10; getMaxValue and getMinValue return unscaled
     * seek bar values.
     */
    public int getScaledProgress() { return Math.round(getSeekBar().getProgress() * scale); }

    /**
     * With scale 0.5, setMaxValue(10) sets the seek bar max to 20.
     */
    public void setMaxValue(int to) { getSeekBar().setMaxProgress(Math.round(to/scale)); }

    public void setMinValue(int from) { getSeekBar().setMinProgress(Math.round(from/scale)); }

    public void setOffsetEnabled(boolean enabled) {
        getSeekBar().setOffsetEnabled(enabled);
    }

    public void setTouchDragEnabled(boolean enabled) { getSeekBar().setTouchDragEnabled(enabled); }

    public void setSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        getSeekBar().setOnSeekBarChangeListener(listener);
    }

    public void setScaledProgress(int to) { getSeekBar().setProgress(Math.round(to/scale)); }

    /**
     * Passing false returns early and never restores an earlier drawable.
     */
    public void applyNoColorProgress(boolean enabled) {
        if (!enabled) {
            return;
        }
        Drawable drawable = ResourceHelper.getResources().getDrawable(R.drawable.progress_no_color);
        getSeekBar().setProgressDrawable(drawable);
    }

    public void setSeekEnabled(boolean enabled) {

        getSeekBar().setEnabled(enabled);

    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Children are added here, after XML children are inflated; the cached lookups below
        // depend on this.
        LayoutInflater.from(getContext()).inflate(R.layout._seekbar_with_ticks, this);

    }

    public void setShowTrack(boolean enable) { getSeekBar().setShowTrack(enable); }

    public void setScale(float newScale) { scale = newScale; }

    public SeekBarWithTicks(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableTicks() { setTicksEnabled(true); }

    public void enableTicksWithCount(int count) {
        updateTicks(count > 0, count);
    }
    public void setTicksEnabled(boolean enable) { updateTicks(enable, 0); }

    /**
     * Disabling does nothing, and existing ticks are never removed.
     */
    public void updateTicks(boolean enable, int count) {
        if (enable) {
            if (count > 0) {
                tickCount = count;
            } else {
                int range = getMaxValue() - getMinValue();
                // For range 0..100 this gives 40 ticks, and for range 0..12 it gives 12.
                tickCount = range >= MAX_TICKS ? MAX_TICKS : range;
            }
            buildTicks(tickCount);
        }
    }

    private void buildTicks(int totalCount) {

        // Ticks are built only once, so later calls with another count leave the existing row
        // unchanged.
        if (getTicksContainer().getChildCount() == 0) {
            LinearLayout tick;

            // Makes totalCount + 1 views, one for each mark including both ends.
            for (int count = 0; count <= totalCount; count++) {
                TickSize size = TickSize.SMALL;
                float position = count;
                float total = totalCount;

                // Quarter marks are compared as floats, so they only match exact positions
                if (count == 0 || position == total / 4.0F || position == total / 2.0F || position == (total - total / 4.0F)) {
                    size = TickSize.TALL;
                } else if (count == totalCount) {
                    size = TickSize.END;
                }
                tick = createTick(size);
                getTicksContainer().addView(tick);
            }
        }
    }

    private LinearLayout getTicksContainer() {

        if (ticksContainer == null) {

            ticksContainer = (LinearLayout) findViewById(R.id.ticks);
        }

        return ticksContainer;
    }

    private MultiFunctionSeekBar getSeekBar() {

        if (seekBar == null) {

            seekBar = (MultiFunctionSeekBar) findViewById(R.id.seekbar);
        }

        return seekBar;
    }

    private LinearLayout createTick(TickSize size) {

        // Equal weight 1 lets small and tall ticks share the container width evenly.
        LinearLayout.LayoutParams tickLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        LinearLayout tickBase = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout._tick_small, null);
        LinearLayout tick = (LinearLayout) tickBase.findViewById(R.id.ticksmall);

        switch (size) {

            case SMALL:
                tickBase = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout._tick_small, null);
                tick = (LinearLayout) tickBase.findViewById(R.id.ticksmall);
                tick.setLayoutParams(tickLayoutParams);
                break;

            case TALL:
                tickBase = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout._tick_tall, null);
                tick = (LinearLayout) tickBase.findViewById(R.id.ticktall);
                tick.setLayoutParams(tickLayoutParams);
                break;

            // End ticks keep the layout params from their own layout instead of the weighted ones.
            case END:
                tickBase = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout._tick_end, null);
                tick = (LinearLayout) tickBase.findViewById(R.id.tickend);
                break;
        }

        return tick;
    }

    public void setThumbResource(int offset, int resourceId) {
        getSeekBar().setThumbResource(offset, resourceId);
    }
}
