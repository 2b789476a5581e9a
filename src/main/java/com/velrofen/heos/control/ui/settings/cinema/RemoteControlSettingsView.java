/*
 * Shows a RemoteControlSettingsPage list, registers as its listener while bound, and re-reads its
 * state once a second. bind sets the listener, refreshes once, then starts a Timer. The Timer's
 * background thread posts refreshState to the main thread every 1000 ms after a first 1000 ms
 * delay. onRecycled cancels the timer before clearing the listener.
 */
package com.velrofen.heos.control.ui.settings.cinema;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

import app.util.UiThread;

import java.util.Timer;
import java.util.TimerTask;

public class RemoteControlSettingsView extends BaseDataListView implements RemoteControlSettingsPage.RemoteControlListener {

    private Timer refreshTimer;

    public RemoteControlSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        getSource().setListener(this);
        getSource().refreshState();
        startRefreshTimer();
    }

    @Override
    public RemoteControlSettingsPage getSource() {
        return (RemoteControlSettingsPage) super.getSource();
    }

    @Override
    public void initViews(int varietyType) {
        super.initViews(varietyType);
        addBackButton();
    }

    /**
     * Cancelling first stops new ticks. A tick that was already posted still checks getSource()
     * for null before refreshing.
     */
    @Override
    public void onRecycled() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;
        getSource().setListener(null);
        super.onRecycled();
    }

    private void startRefreshTimer() {
        refreshTimer = new Timer();
        // A TimerTask runs on the Timer's own thread, so the refresh is posted to the main thread
        // rather than called directly.
        refreshTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                UiThread.postOnMain(new Runnable() {

                    @Override
                    public void run() {
                        RemoteControlSettingsPage page = getSource();
                        if (page != null) {
                            page.refreshState();
                        }
                    }

                });
            }

        }, 1000, 1000);
    }
}
