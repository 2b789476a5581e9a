/*
 * Lists the quick select slots and keeps their name status in step with updates from the static
 * QuickSelectWrapper listener registry, which is joined in bind and left in onRecycled.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.devices.QuickSelectWrapper;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;

import com.velrofen.heos.control.ui.BaseDataListView;

public class QuickSelectView extends BaseDataListView implements QuickSelectWrapper.Listener {
    public QuickSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        QuickSelectWrapper.addListener(this);
        getSource().refreshQuickSelectNames();
    }

    @Override
    public void onQuickSelectUpdated(int groupIndex) {
        // A non-zero group index is 1-based and updates a single row; group 3 maps to list item 2.
        // Index 0 reloads every name from the page.
        if (groupIndex != 0) {
            QuickSelectWrapper validQuickSelect = getSource().getMediaSource();
            if (validQuickSelect != null) {
                ListItem item = getSource().getItem(groupIndex - 1);
                if (item != null) {
                    ((SettingItem) item).setStatus(validQuickSelect.getQuickSelectName(groupIndex));
                }
            }
        } else {
            getSource().refreshQuickSelectNames();
        }

        onVarietyChanged();
    }

    @Override
    public void onQuickSelectError(int error) {
    }

    /**
     * Filters updates: only an active view whose page group index equals the number receives them.
     */
    @Override
    public boolean accepts(int quickSelectNumber) {
        return isActive() && quickSelectNumber == getSource().getGroupIndex();
    }

    @Override
    public QuickSelectList getSource() {
        return (QuickSelectList) super.getSource();
    }

    @Override
    public void initViews(final int flags) {
        super.initViews(flags);

        addBackButton();
    }

    @Override
    public void onRecycled() {
        QuickSelectWrapper.removeListener(this);
        super.onRecycled();
    }
}
