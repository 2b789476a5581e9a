package com.velrofen.heos.control.ui.settings.lsavr.surround;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.device.SpeakerEvents;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.UiController;
import com.velrofen.heos.control.ui.ViewDataModel;

/**
 * Surround speaker settings for music playback.
 */
public class LS_SurroundSpeakersMusicPlaybackView extends BaseDataListView implements SpeakerEvents.Listener, SurroundController.Listener {

    /**
     * The controller also serves as the data model, so both getters return the same
     * SurroundController.
     */
    @Override
    public UiController getController() {
        return getSurroundController();
    }

    @Override
    public ViewDataModel getData() {
        return getSurroundController();
    }

    public LS_SurroundSpeakersMusicPlaybackView(Context context) {
        super(context);
    }

    public LS_SurroundSpeakersMusicPlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInflate(int layoutId) {
        super.onInflate(layoutId);
        setupViews();
        setupList();
    }

    @Override
    public void onDataBound(ViewDataModel data) {
        super.onDataBound(data);
        // The listener is set before refreshSpeakers so results from that refresh reach this view.
        getSurroundController().setListener(this);
        getSurroundController().refreshSpeakers();
        SpeakerEvents.register(this);
    }

    @Override
    public void onDetach() {
        // Unregistering and clearing the listener on detach keeps a detached view from getting
        // speaker callbacks.
        SpeakerEvents.unregister(this);
        getSurroundController().setListener((SurroundController.Listener) null);
        super.onDetach();
    }

    public SurroundController getSurroundController() {
        return (SurroundController) super.getController();
    }

    @Override
    public void onSpeakerChanged(SurroundSpeakerConfigCapability.Speaker speaker) {
        // Only a change to the speaker being edited triggers a refresh; changes to other speakers
        // are ignored.
        if (speaker == getSurroundController().currentSpeaker) {
            getSurroundController().refreshSpeakers();
        }
    }

    @Override
    public boolean isSpeakerSelected(int channelId) {
        // An inactive view reports no speaker as selected.
        boolean selected = false;
        if (isActive()) {
            selected = (getSurroundController().getActiveChannel() == channelId);
        }

        return selected;
    }

}
