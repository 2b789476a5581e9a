package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.devices.AiosDeviceManager;
import app.ui.item.LogEntryItem;

/**
 * Shows log messages from AiosDeviceManager as a growing list. bind registers this view as the log
 * listener and scrolls to the end. Each onLog call appends an entry and redraws the list, and
 * onRecycled clears the listener.
 */
public class UserLogsView extends BaseSettingsListView implements AiosDeviceManager.LogListener {

    public UserLogsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        AiosDeviceManager.setLogListener(this);
        // Selecting the position equal to the item count moves the list to its last entries.
        getListView().setSelection(getItems().size());
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onLog(String message) {
        addItem(new LogEntryItem(message));
        onVarietyChanged();
    }

    @Override
    public void onRecycled() {
        AiosDeviceManager.setLogListener(null);
        super.onRecycled();
    }
}
