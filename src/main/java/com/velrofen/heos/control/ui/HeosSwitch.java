/*
 * Draws a two-state switch as a back image with a handle image stacked on it, both built in code.
 * setOn records the flag, swaps both drawables and moves the handle to the back image's right edge
 * when on or its left edge when off. isOn reports that flag, which starts false to match the off
 * drawables set at construction.
 */
package com.velrofen.heos.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.velrofen.heos.phone.R;

public class HeosSwitch extends RelativeLayout {
    private ImageView backImage;
    private ImageView handle;
    private boolean on;

    public HeosSwitch(Context ctx) {
        super(ctx);
        initViews();
    }

    public HeosSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeosSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Called from every constructor. The back image is added first, so the handle, added second,
     * draws above it.
     */
    private void initViews() {
        setGravity(Gravity.CENTER);

        this.backImage = new ImageView(getContext());
        this.backImage.setAdjustViewBounds(false);
        this.backImage.setImageResource(R.drawable.switch_off);
        this.backImage.setScaleType(ScaleType.CENTER_INSIDE);
        // This id lets setOn align the handle against the back image's edges.
        this.backImage.setId(R.id.avr_zone_switch_back);
        LayoutParams backImageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backImageLp.addRule(RelativeLayout.CENTER_VERTICAL);
        this.backImage.setLayoutParams(backImageLp);
        addView(this.backImage);

        this.handle = new ImageView(getContext());
        this.handle.setAdjustViewBounds(false);
        this.handle.setImageResource(R.drawable.switch_handle_off);
        this.handle.setScaleType(ScaleType.CENTER_INSIDE);
        LayoutParams handleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        handleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        this.handle.setLayoutParams(handleLp);
        addView(this.handle);
    }

    public void setOn(boolean on) {
        this.on = on;
        this.backImage.setImageResource(on ? R.drawable.switch_on : R.drawable.switch_off);

        // A fresh params object is built on each call so the previous state's rule does not
        // linger. Reusing the old one would leave both ALIGN_LEFT and ALIGN_RIGHT set after a
        // toggle.
        LayoutParams handleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        handleLp.addRule(on ? RelativeLayout.ALIGN_RIGHT : RelativeLayout.ALIGN_LEFT, R.id.avr_zone_switch_back);
        handleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        this.handle.setLayoutParams(handleLp);
        this.handle.setImageResource(on ? R.drawable.switch_handle_on : R.drawable.switch_handle_off);
    }

    public boolean isOn() {
        return this.on;
    }
}
