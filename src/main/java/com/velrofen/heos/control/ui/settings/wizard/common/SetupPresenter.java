/*
 * Base page for generic setup wizard screens. Subclasses supply the messages, an image or
 * animation, and button labels, and they handle presses. SetupView reads these while binding and
 * then registers itself as the listener, so the page can enable or disable buttons by index.
 * Layout gaps, gravities, scale type and orientation have defaults that subclasses may override.
 */
package com.velrofen.heos.control.ui.settings.wizard.common;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import app.settings.BaseSettingsPage;

import app.wizard.SlotState;

public abstract class SetupPresenter extends BaseSettingsPage {

    /**
     * Implemented by SetupView; index is the position of the label in getButtonLabels.
     */
    public interface SetupListener
    {
        void setButtonEnabled(int index, boolean enabled);
    }

    private SetupListener listener;

    public void setListener(SetupListener listener)
    {
        this.listener = listener;
    }

    /**
     * Does nothing while no view is attached, such as before bind or after onRecycled clears the
     * listener.
     */
    public void notifyButtonEnabled(int index, boolean enabled)
    {
        if ( listener != null)
            listener.setButtonEnabled(index, enabled);
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.add_device);
    }

    @Override
    public boolean hasPosition()
    {
        return true;
    }

    /**
     * SetupView calls this for back and on every isBound call; onSecondaryPressed is called for
     * home.
     */
    public abstract void onPrimaryPressed();

    public abstract void onSecondaryPressed();

    /**
     * A null or empty array makes the view hide its button box.
     */
    public abstract String[] getButtonLabels();
    
    public abstract String[] getMessages();

    /**
     * When this returns null, the view asks getAnimationData instead.
     */
    public abstract Drawable getImage();

    public abstract void onButtonPressed(int idx);

    public void onDetached()
    {

    }

    public int getButtonOrientation()
    {
        return LinearLayout.VERTICAL;
    }

    /**
     * An empty string means the view creates no bottom message.
     */
    public String getBottomMessage()
    {
        return "";
    }

    public void onBottomMessagePressed()
    {

    }

    public int getBottomMessageGravity()
    {
        return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    public int getBottomMessageGap()
    {
        return ResourceHelper.getResources().getDimensionPixelSize(R.dimen.gap_setup_bottom_message);
    }

    public int getMessageGravity()
    {
        return Gravity.CENTER_VERTICAL | Gravity.LEFT;
    }
    
    public int getSideGap()
    {
        return ResourceHelper.getResources().getDimensionPixelSize(R.dimen.gap_screen);
    }

    public int getTopGap()
    {
        return ResourceHelper.getResources().getDimensionPixelSize(R.dimen.gap_screen);
    }

    public ImageView.ScaleType getScaleType()
    {
        return ImageView.ScaleType.CENTER_INSIDE;
    }

    public void onShown()
    {

    }

    @Override
    public boolean isExpandable()
    {
        return true;
    }

    /**
     * With this null default and a null image, no picture or animation is shown.
     */
    public SlotState getAnimationData() { return null; }

    @Override
    public SetupView getView()
    {
        SetupView v = (SetupView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        return v;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.wizard_view_common_setup;
    }
}
