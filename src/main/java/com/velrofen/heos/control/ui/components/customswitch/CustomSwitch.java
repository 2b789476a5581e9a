package com.velrofen.heos.control.ui.components.customswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's on/off switch. It keeps its change listener so the state can also be set without
 * telling it (for states read from a device or the preferences rather than chosen by the user).
 */
public class CustomSwitch extends SwitchCompat
{
    private CompoundButton.OnCheckedChangeListener listener;

    public CustomSwitch(Context context)
    {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
    {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state without calling the change listener.
     */
    public void setCheckedSilently(boolean checked)
    {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedQuietly(boolean checked)
    {
        setCheckedSilently(checked);
    }

    public void setCheckedState(boolean checked)
    {
        setCheckedSilently(checked);
    }

    public void setInitialState(boolean checked)
    {
        setCheckedSilently(checked);
    }

    public void setSwitchState(boolean checked)
    {
        setCheckedSilently(checked);
    }

    public void setState(boolean checked)
    {
        setCheckedSilently(checked);
    }

    /**
     * Drops the change listener, e.g. when the owning view is recycled.
     */
    public void release()
    {
        setOnCheckedChangeListener(null);
    }

    public void clearListener()
    {
        release();
    }

    public void cleanup()
    {
        release();
    }
}
