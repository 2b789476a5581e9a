/*
 * Shows the subwoofer phase choices of a PhaseSettingsPresenter and keeps them in step with the
 * device. bind makes this view the presenter's change listener, ticks the item for the current
 * phase and subscribes to SurroundSpeakerWrapper updates. onRecycled undoes both before the base
 * class recycles, so a recycled view gets no further callbacks.
 */
package com.velrofen.heos.control.ui.settings.lsavr.sub;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

import app.devices.SurroundSpeakerWrapper;

public class LS_SubwooferPhaseSettingsView extends BaseDataListView
        implements PhaseSettingsPresenter.PhaseChangeListener, SurroundSpeakerWrapper.SurroundSpeakerListener {

    public LS_SubwooferPhaseSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem browseItem) {
        super.bind(browseItem);
        getSource().setChangeListener(this);
        getSource().syncSelection();
        SurroundSpeakerWrapper.addListener(this);
    }

    @Override
    public PhaseSettingsPresenter getSource() {
        return (PhaseSettingsPresenter) super.getSource();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        addCloseButton();
    }

    /**
     * Filters speaker updates: they are taken only while this view is active, and only for the
     * device id that the presenter's value source reports.
     */
    @Override
    public boolean accepts(int speakerId) {
        return isActive() && getSource().getSourceId() == speakerId;
    }

    @Override
    public void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speaker) {
        // Updates for other speaker types are ignored; a subwoofer update re-reads the phase and
        // moves the tick.
        if (speaker == SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER) {
            getSource().syncSelection();
        }
    }

    @Override
    public void onRecycled() {
        SurroundSpeakerWrapper.removeListener(this);
        getSource().setChangeListener(null);
        super.onRecycled();
    }
}
