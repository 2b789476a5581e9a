/*
 * Builds the subwoofer-choice page of a wizard as a list of up to three tick-marked options:
 * wireless, wired and none. Each option is added only when the shared SubwooferWizard reports that
 * it supports the matching step number. Tapping an option ticks it alone, writes its mode (1, 3 or
 * 4) into that wizard and notifies any SelectionListener. refreshSelection replays the stored mode
 * onto the ticks.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.sub;

import com.velrofen.heos.control.ui.rooms.RoomsView;
import com.velrofen.heos.phone.R;

import app.devices.PlayerManager;

import app.settings.BaseSettingsPage;

import app.setup.WizardManager;

import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.util.ResourceHelper;

public class SubwooferSelectStep extends BaseSettingsPage {
    /**
     * An item stays null when its step is unsupported, and refreshSelection then passes null to
     * selectItem for that mode.
     */
    private IconItem wirelessItem, wiredItem, noSubwooferItem;
    private SelectionListener listener;
    private SubwooferWizard settings;

    /**
     * playerId is used only by the wireless action, to check whether AirPlay is active on that
     * player.
     */
    public SubwooferSelectStep(final int playerId) {
        settings = WizardManager.findOrCreate(SubwooferWizard.class);

        if(settings.supportsStep(1)) {
            wirelessItem = new IconItem(ResourceHelper.getString(R.string.subwoofer_wireless), 0);
            wirelessItem.setLayoutRes(R.layout.item_icon_simple_right);
            wirelessItem.setAction(new Runnable() {
                @Override
                public void run() {
                    // While AirPlay is active, wireless is refused: a restriction toast is shown,
                    // and the mode and ticks stay unchanged.
                    if (!RoomsView.isAirPlayActive(PlayerManager.getPlayer(playerId))) {
                        selectItem(wirelessItem);
                        settings.setMode(1);
                    } else {
                        RoomsView.showRestrictionToast(RoomsView.DropRestriction.NOT_ALLOWED_AIRPLAY, true);
                    }
                }
            });
            addItem(wirelessItem);
        }

        if(settings.supportsStep(3)) {
        wiredItem = new IconItem(ResourceHelper.getString(R.string.subwoofer_wired), 0);
        wiredItem.setLayoutRes(R.layout.item_icon_simple_right);
        wiredItem.setAction(new Runnable() {
            @Override
            public void run() {
                selectItem(wiredItem);
                settings.setMode(3);
            }
        });
        addItem(wiredItem);
        }

        if(settings.supportsStep(4)) {
            noSubwooferItem = new IconItem(ResourceHelper.getString(R.string.subwoofer_no), 0);
            noSubwooferItem.setLayoutRes(R.layout.item_icon_simple_right);
            noSubwooferItem.setAction(new Runnable() {
                @Override
                public void run() {
                    selectItem(noSubwooferItem);
                    settings.setMode(4);
                }
            });
            addItem(noSubwooferItem);
        }
    }

    /**
     * Walks every IconItem, marks only the one identical to item as selected with the tick icon,
     * and sets the icon of all others to 0. Passing null clears every tick.
     */
    private void selectItem(IconItem item) {
        for (ListItem entry : getItems()) {
            if (entry instanceof IconItem) {
                entry.setSelected(entry == item);
                if (entry == item) {
                    ((IconItem) entry).setIconRes(R.drawable.cell_background_selected_tick);
                } else {
                    ((IconItem) entry).setIconRes(0);
                }
            }
        }
        // The listener hears a variety change first, then valid = item != null, so valid is true
        // only when an option is ticked.
        if (listener != null) {
            listener.onVarietyChanged();
            listener.onSelectionChanged(item != null);
        }
    }

    @Override
    public SelectSubView getView() {
        SelectSubView view = (SelectSubView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public int getWizardStepBit() {
        // A single bit, 1 << 13.
        return 8192;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.subwoofer_add);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_view_lsavr_sub_select;
    }

    /**
     * Example: mode 3 with the wired step supported ticks wiredItem. Mode 1 when wirelessItem was
     * never created passes null, which clears all ticks and reports invalid.
     */
    public void refreshSelection() {
        int type = settings.getMode();
        if (type == 1) {
            selectItem(wirelessItem);
        } else if (type == 3) {
            selectItem(wiredItem);
        } else if (type == 4) {
            selectItem(noSubwooferItem);
        } else {
            selectItem(null);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // Drops the listener and wizard references before the base cancel runs.
        listener = null;
        settings = null;
        super.cancel();
    }

    public interface SelectionListener {
        void onVarietyChanged();

        void onSelectionChanged(boolean valid);
    }
}
