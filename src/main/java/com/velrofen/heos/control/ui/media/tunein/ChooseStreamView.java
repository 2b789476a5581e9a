/*
 * Lists the streams of a ChooseStreamPage, reusing the tap handling of BrowseTuneInView, and also
 * follows the active player. Tapping a stream that is not playing opens its play sheet, while
 * other rows fall back to the parent view. A play-queue update switches to the Now tab once the
 * current stream or queue item is non-TuneIn media, and activation switches to that tab as well.
 * Bind registers the player observer and onRecycled removes it, so the two must come in pairs.
 */
package com.velrofen.heos.control.ui.media.tunein;

import app.source.TuneInMusicSource;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.devices.PlayerController;
import app.devices.PlayerManager;

import app.pages.PageStack;

import app.ui.item.ListItem;
import app.ui.item.StreamItem;

import actionsheet.ActionSheet;

import ui.tunein.ChooseStreamPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;

public class ChooseStreamView extends BrowseTuneInView implements PlayerController.PlayerObserver2 {
    public ChooseStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        // The parent bind has already set this listener, and setting it again here is harmless.
        // The player observer is added here and removed only in onRecycled.
        getSource().setSelectionListener(this);
        PlayerController.addObserver(this);
    }

    private void openNowPlaying() {
        ViewHandlerProvider.selectTab(PageStack.PageKind.Now);
    }

    @Override
    public void onActivated() {
        openNowPlaying();
    }

    @Override
    public void onPlayQueueUpdated() {
        // With no active player there is nothing to compare, so the tab is left unchanged.
        PlayerController player = PlayerManager.getActivePlayer();
        if (player == null) {
            return;
        }

        MediaEntry currentEntry = player.getCurrentStream();
        PlayQueue queue = player.getPlayQueue();

        MediaEntry entry = null;
        if (queue != null) entry = queue.getCurrent();

        // Stays on this page only while both the current stream and the queue's current item are
        // absent or TuneIn media. For example, a TuneIn stream with a non-TuneIn queue item still
        // opens the Now tab.
        if ((currentEntry == null || TuneInMusicSource.isTuneInMedia(currentEntry)) && (entry == null || TuneInMusicSource.isTuneInMedia(entry)))
            return;

        openNowPlaying();
    }

    /**
     * These player callbacks are empty. Only play-queue updates affect this view.
     */
    @Override
    public void onShuffleChanged(boolean shuffle) {

    }

    @Override
    public void onRepeatModeChanged(PlayQueue.Mode mode) {

    }

    @Override
    public void onVolumeChanged(int delta, int percent, boolean isMute, boolean isStep, int groupID) {
    }

    @Override
    public void onPlayerStateChanged(MediaPlayer.PlayerState newState) {
    }

    @Override
    public void onStatusChanged(int aciResult) {
    }

    @Override
    public void onNewEntry(MediaEntry mediaEntry, long startTimestamp) {

    }

    @Override
    public void onProgress(MediaEntry mediaEntry, long position, long duration) {
    }

    @Override
    public void onGroupUpdated(AiosDevice player, int groupID, boolean empty, boolean changed) {
    }

    @Override
    public ChooseStreamPage getSource() {
        // This assumes the bound source is a ChooseStreamPage. Any other source makes the cast
        // throw.
        return (ChooseStreamPage) super.getSource();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        ListItem listItem = (ListItem) parent.getAdapter().getItem(position);

        if (listItem instanceof StreamItem) {

            StreamItem item = (StreamItem) listItem;

            // Tapping the stream that is already playing does nothing.
            if (item.isPlaying())
                return;

            final Media media = item.getSourceMedia();

            ActionSheet actionSheet = new ActionSheet(media.getTitle());
            actionSheet.addPlayActions(media, -30000);
            ViewHandlerProvider.showDialog(actionSheet);

        } else {
            // Other rows go through BrowseTuneInView, including its demo-mode and select-all
            // checks.
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onRecycled() {
        // The observer is removed first, so no queue update can switch tabs once the view is being
        // recycled.
        PlayerController.removeObserver(this);
        getSource().setSelectionListener(null);
        super.onRecycled();
    }
}
