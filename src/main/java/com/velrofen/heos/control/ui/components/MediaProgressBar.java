package com.velrofen.heos.control.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin playback position bar of the now playing banner: a horizontal, determinate ProgressBar.
 */
public class MediaProgressBar extends ProgressBar
{
    public MediaProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
