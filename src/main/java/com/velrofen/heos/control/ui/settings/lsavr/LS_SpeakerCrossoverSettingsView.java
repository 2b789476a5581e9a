/*
 * Displays a CrossoverSettingsList and keeps its tick in step with speaker changes. bind registers
 * this view with the list and with SurroundSpeakerWrapper, then resyncs the selection. onRecycled
 * undoes both registrations, and accepts passes speaker updates only to the active view of the
 * same speaker.
 */
package com.velrofen.heos.control.ui.settings.lsavr;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.devices.SurroundSpeakerWrapper;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;

public class LS_SpeakerCrossoverSettingsView extends BaseDataListView
    implements CrossoverSettingsList.SelectionListener, SurroundSpeakerWrapper.SurroundSpeakerListener
{
    /***********************************************************************
     * LIFECYCLE
     ***********************************************************************/

    public LS_SpeakerCrossoverSettingsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);
        CrossoverSettingsList list = getSource();
        // The listener is set before updateSelection so that the resync's change notification
        // reaches this view.
        list.setListener(this);
        list.updateSelection();
        if (list.hasSpeakerSpecificSettings()) addCloseButton();
        SurroundSpeakerWrapper.addListener(this);
    }

    @Override
    public void onRecycled()
    {
        // This pairs with the registration in bind; without it SurroundSpeakerWrapper could keep
        // calling a recycled view.
        SurroundSpeakerWrapper.removeListener(this);
        getSource().setListener(null);
        super.onRecycled();
    }

    @Override
    protected void goBack()
    {
        // Back and home navigation are gated on the list's flags, which CrossoverSettingsList
        // returns as true.
        if (getSource().isVisibleOnShow()) super.goBack();
    }

    @Override
    protected void navigateHome()
    {
        if (getSource().hasSpeakerSpecificSettings()) super.navigateHome();
    }

    @Override
    public boolean isBound()
    {
        return getSource().isSelectable();
    }

    @Override
    public CrossoverSettingsList getSource() { return (CrossoverSettingsList)super.getSource(); }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        addBackButton();
    }

    @Override
    public void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speaker)
    {
        // The speaker argument is ignored; the selection is re-read from the host.
        getSource().updateSelection();
    }

    @Override
    public boolean accepts(int speakerId)
    {
        return isActive() && speakerId == getSource().getSpeakerId();
    }
}
