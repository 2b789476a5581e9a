/*
 * Keeps a surround speaker list in step with its SurroundSpeakersSetupSettings source. bind makes
 * this view the source's setup listener, refreshes the source and registers with
 * SurroundSpeakerWrapper. onRecycled undoes both registrations before the base class recycles.
 * Speaker updates refresh the source only when they concern the source's own speaker.
 */
package com.velrofen.heos.control.ui.settings.lsavr.surround;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;
import app.devices.SurroundSpeakerWrapper;

/**
 * Surround speaker settings for music playback.
 */
public class LS_SurroundSpeakersMusicPlaybackView extends BaseDataListView implements SurroundSpeakerWrapper.SurroundSpeakerListener, SurroundSpeakersSetupSettings.SetupListener {

    public SurroundSpeakersSetupSettings getController() {
        return getSurroundController();
    }

    public SurroundSpeakersSetupSettings getData() {
        return getSurroundController();
    }

    public LS_SurroundSpeakersMusicPlaybackView(Context context) {
        this(context, null);
    }

    public LS_SurroundSpeakersMusicPlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        addCloseButton();
    }

    @Override
    public void bind(BrowseItem data) {
        super.bind(data);
        getSurroundController().setListener(this);
        getSurroundController().refresh();
        SurroundSpeakerWrapper.addListener(this);
    }

    @Override
    public void onRecycled() {
        SurroundSpeakerWrapper.removeListener(this);
        getSurroundController().setListener(null);
        super.onRecycled();
    }

    public SurroundSpeakersSetupSettings getSurroundController() {
        return (SurroundSpeakersSetupSettings) super.getSource();
    }

    @Override
    public boolean accepts(int groupId) {
        // Group events are accepted only while the view is active, and only for the group the
        // source belongs to.
        return isActive() && groupId == getSurroundController().getGroupId();
    }

    @Override
    public void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speaker) {
        // Compares by reference, so only the very speaker object held by the source triggers a
        // refresh.
        if (speaker == getSurroundController().speaker) {
            getSurroundController().refresh();
        }
    }

    public boolean isSpeakerSelected(int channelId) {
        boolean selected = false;
        if (isActive()) {
            // Returns false while inactive; otherwise it is true only when the speaker's value
            // equals channelId.
            selected = (getSurroundController().speaker.getValue() == channelId);
        }

        return selected;
    }

}
