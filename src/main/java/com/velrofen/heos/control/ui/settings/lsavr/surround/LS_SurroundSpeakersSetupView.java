/*
 * Shows a SurroundSpeakersSetupSettings page as a list and keeps it current while bound. bind sets
 * the view as the page's listener and as a speaker-update listener, then rebuilds the page;
 * onRecycled removes both before the base class recycles the view.
 */
package com.velrofen.heos.control.ui.settings.lsavr.surround;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

import app.devices.SurroundSpeakerWrapper;

public class LS_SurroundSpeakersSetupView extends BaseDataListView implements SurroundSpeakersSetupSettings.SetupListener, SurroundSpeakerWrapper.SurroundSpeakerListener {
    public LS_SurroundSpeakersSetupView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        getSource().setListener(this);
        // The page listener is set first so the onVarietyChanged call that ends a successful
        // refresh already reaches this view.
        getSource().refresh();
        SurroundSpeakerWrapper.addListener(this);
    }

    @Override
    public boolean accepts(int groupId)
    {
        return isActive() && groupId == getSource().getGroupId();
    }

    @Override
    public SurroundSpeakersSetupSettings getSource()
    {
        return (SurroundSpeakersSetupSettings)super.getSource();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);

        addBackButton();
        addCloseButton();
    }

    @Override
    public void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speaker){
        // Updates for any other speaker are ignored, since the page only shows the speaker held in
        // its own field.
        if (speaker == getSource().speaker){
            getSource().refresh();
        }
    }

    @Override
    public void onRecycled()
    {
        SurroundSpeakerWrapper.removeListener(this);
        getSource().setListener(null);
        super.onRecycled();
    }
}
