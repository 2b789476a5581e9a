/*
 * Builds a settings page of six quick select slots for the device at one group index. The
 * constructor adds the six rows in order 1 to 6, so slot number n always sits at list position
 * n-1, and both the row actions and refreshQuickSelectNames rely on that. Tapping a row reads that
 * row's current status and pushes an edit page with the group index, slot number, label and that
 * status. refreshQuickSelectNames copies names from the device's quick select wrapper into the row
 * statuses.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.QuickSelectWrapper;
import app.settings.BaseSettingsPage;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.devices.SoundbarDevice;

public class QuickSelectList extends BaseSettingsPage {
    /**
     * Index passed to DeviceRegistry to find the device whose quick select names are shown; it is
     * set once in the constructor.
     */
    private int groupIndex;

    public QuickSelectList(int _groupIndex) {
        groupIndex = _groupIndex;

        addQuickSelectItems();
    }

    /**
     * The status is read when the row is tapped, not when the action is built, so a name set later
     * by refreshQuickSelectNames reaches the edit page; for slot 3 it reads the row at position 2.
     */
    private Runnable createQuickSelectAction(final int _id, final String _name) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
               final String prevName = ((SettingItem)getItem(_id-1)).getStatus();

                ViewHandlerProvider.pushView(new QuickSelectEditSettings(groupIndex, _id, _name, prevName));
            }
        };

        return action;
    }
    /** Initialize UI Elements */
    public void addQuickSelectItems() {
        // Quick Select Items
        String qsName = ResourceHelper.getString(R.string.quick_select_1);
        // Each row gets its localized label as both constructor arguments, so the row starts out
        // with the label itself until a refresh supplies a device name.
        ListItem qs1Item = new SettingItem(qsName, qsName);
        qs1Item.setArrowVisible(true);
        qs1Item.setAction(createQuickSelectAction(1, qsName));
        addItem(qs1Item);

        qsName = ResourceHelper.getString(R.string.quick_select_2);
        ListItem qs2Item = new SettingItem(qsName, qsName);
        qs2Item.setArrowVisible(true);
        qs2Item.setAction(createQuickSelectAction(2, qsName));
        addItem(qs2Item);

        qsName = ResourceHelper.getString(R.string.quick_select_3);
         ListItem qs3Item = new SettingItem(qsName, qsName);
        qs3Item.setArrowVisible(true);
        qs3Item.setAction(createQuickSelectAction(3, qsName));
        addItem(qs3Item);

        qsName = ResourceHelper.getString(R.string.quick_select_4);
        ListItem qs4Item = new SettingItem(qsName, qsName);
        qs4Item.setArrowVisible(true);
        qs4Item.setAction(createQuickSelectAction(4, qsName));
        addItem(qs4Item);

        qsName = ResourceHelper.getString(R.string.quick_select_5);
         ListItem qs5Item = new SettingItem(qsName, qsName);
        qs5Item.setArrowVisible(true);
        qs5Item.setAction(createQuickSelectAction(5, qsName));
        addItem(qs5Item);

        qsName = ResourceHelper.getString(R.string.quick_select_6);
        ListItem qs6Item = new SettingItem(qsName, qsName);
        qs6Item.setArrowVisible(true);
        qs6Item.setAction(createQuickSelectAction(6, qsName));
        addItem(qs6Item);
    }

    /**
     * Returns null when no device is registered for the group index, and refreshQuickSelectNames
     * then leaves every row unchanged.
     */
    protected QuickSelectWrapper getMediaSource() {
        SoundbarDevice controller = DeviceRegistry.getDevice(getGroupIndex());
        return controller != null ? controller.getQuickSelect() : null;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    @Override
    public QuickSelectView getView() {
        QuickSelectView view = (QuickSelectView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public void refreshQuickSelectNames() {
        QuickSelectWrapper qs = getMediaSource();

        if (qs != null) {
            for (int i = 0; i < 6; i++) {
                String qsName = qs.getQuickSelectName(i + 1);
                // Device slots are numbered 1 to 6 while rows are 0 to 5, so row i shows slot i+1.
                // An empty name keeps the row's previous status instead of blanking it.
                if(!TextFormat.isEmpty(qsName)) {
                    SettingItem qsItem = (SettingItem)getItem(i);
                    qsItem.setStatus(qsName);
                }
            }
        }
    }

    @Override
    public String getTitle() {
        // The quick select word is inserted into the quick_select_names pattern; Locale.US keeps
        // the formatting independent of the device locale.
        return String.format(Locale.US,
                ResourceHelper.getString(R.string.quick_select_names),
                ResourceHelper.getString(R.string.quick_select));
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_quickselect;
    }
}
