/*
 * Shows the subwoofer setup rows built by SubwooferSetupPresenter and rebuilds them when the
 * device reports a change. bind attaches this view as the change listener, calls refresh to build
 * the rows from the current speaker config, then subscribes to SurroundSpeakerWrapper. onRecycled
 * unsubscribes and detaches the listener before the base class recycles.
 */
package com.velrofen.heos.control.ui.settings.lsavr.sub;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

import app.devices.SurroundSpeakerWrapper;

public class LS_SubwooferSetupView extends BaseDataListView implements SubwooferSetupPresenter.SetupChangeListener,
        SurroundSpeakerWrapper.SurroundSpeakerListener {

    public LS_SubwooferSetupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem browseItem) {
        super.bind(browseItem);
        getSource().setChangeListener(this);
        getSource().refresh();
        SurroundSpeakerWrapper.addListener(this);
    }

    @Override
    public SubwooferSetupPresenter getSource() {
        return (SubwooferSetupPresenter) super.getSource();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }

    @Override
    public boolean accepts(int speakerId) {
        // Updates are taken only while the view is active, and only for the presenter's speakerId.
        return isActive() && speakerId == getSource().getSpeakerId();
    }

    @Override
    public void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speaker) {
        // Only an update for the presenter's speaker type triggers refresh, which clears and
        // re-adds every row.
        if (speaker == getSource().speaker) {
            getSource().refresh();
        }
    }

    @Override
    public void onRecycled() {
        SurroundSpeakerWrapper.removeListener(this);
        getSource().setChangeListener(null);
        super.onRecycled();
    }
}
