/*
 * Builds the selectable list of crossover frequencies for a surround speaker in the setup wizard
 * and keeps its tick mark in step with the value the host reports. The constructor creates one
 * IconItem per entry of crossoverValues, in the same order, and binds each to an
 * ApplyCrossoverAction that sends the value through the host and, on success, moves the selection.
 * updateSelection maps the host's current value back to a row, and the bound
 * LS_SpeakerCrossoverSettingsView is told of changes through SelectionListener. cancel drops the
 * host, listener and item references.
 */
package com.velrofen.heos.control.ui.settings.lsavr;

import java.util.List;
import java.util.Locale;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SurroundSpeakerWrapper;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundWizard;
import com.velrofen.heos.phone.R;
import app.devices.SoundbarDevice;

public class CrossoverSettingsList extends BaseSettingsPage
{
    /**
     * Row order follows this array: index 0 belongs to the bypass row, index 1 (0) is shown as
     * full range by formatFrequency, and the rest are frequencies in hertz; updateSelection relies
     * on the rows being added in this order.
     */
    private static final int[] crossoverValues = new int[] {
        255, 0, 250, 200, 150, 120, 110, 100, 90, 80, 70, 60, 50, 40
    };

    public IconItem bypassItem, fullRangeItem, freq250Item,
            freq200Item, freq150Item, freq120Item, freq110Item, freq100Item,
            freq90Item, freq80Item, freq70Item, freq60Item, freq50Item, freq40Item;

    /**
     * Supplies the speaker id, the value read by updateSelection, the apply call and the
     * Next-button state; it is null after cancel.
     */
    private SurroundWizard.SurroundWizardHost host;
    private SelectionListener listener;

    /***********************************************************************
     * LIFECYCLE
     ***********************************************************************/

    public CrossoverSettingsList(SurroundWizard.SurroundWizardHost handler)
    {
        // host must be set before findSpeakerConfig, because getSpeakerId reads it.
        host = handler;

        SurroundSpeakerWrapper unit = findSpeakerConfig();
        // With no matching device the list stays empty and every item field stays null.
        if (unit == null) return;

        bypassItem = new IconItem(handler.getStepName(), 0);
        bypassItem.setLayoutRes(R.layout.item_icon_simple_right);
        bypassItem.setAction(new ApplyCrossoverAction(crossoverValues[0], bypassItem));

        // The bypass row is labelled with the wizard step name and is added only while Next is
        // enabled; otherwise the list has 13 rows rather than 14.
        if (handler.isNextEnabled()) addItem(bypassItem);

        fullRangeItem = new IconItem(formatFrequency(0), 0);
        fullRangeItem.setLayoutRes(R.layout.item_icon_simple_right);
        fullRangeItem.setAction(new ApplyCrossoverAction(crossoverValues[1], fullRangeItem));
        addItem(fullRangeItem);

        freq250Item = new IconItem(formatFrequency(crossoverValues[2]), 0);
        freq250Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq250Item.setAction(new ApplyCrossoverAction(crossoverValues[2], freq250Item));
        addItem(freq250Item);

        freq200Item = new IconItem(formatFrequency(crossoverValues[3]), 0);
        freq200Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq200Item.setAction(new ApplyCrossoverAction(crossoverValues[3], freq200Item));
        addItem(freq200Item);

        freq150Item = new IconItem(formatFrequency(crossoverValues[4]), 0);
        freq150Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq150Item.setAction(new ApplyCrossoverAction(crossoverValues[4], freq150Item));
        addItem(freq150Item);

        freq120Item = new IconItem(formatFrequency(crossoverValues[5]), 0);
        freq120Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq120Item.setAction(new ApplyCrossoverAction(crossoverValues[5], freq120Item));
        addItem(freq120Item);

        freq110Item = new IconItem(formatFrequency(crossoverValues[6]), 0);
        freq110Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq110Item.setAction(new ApplyCrossoverAction(crossoverValues[6], freq110Item));
        addItem(freq110Item);

        freq100Item = new IconItem(formatFrequency(crossoverValues[7]), 0);
        freq100Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq100Item.setAction(new ApplyCrossoverAction(crossoverValues[7], freq100Item));
        addItem(freq100Item);

        freq90Item = new IconItem(formatFrequency(crossoverValues[8]), 0);
        freq90Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq90Item.setAction(new ApplyCrossoverAction(crossoverValues[8], freq90Item));
        addItem(freq90Item);
        String frequency = formatFrequency(crossoverValues[9]);
        // When Next is disabled, the 80 Hz row's label is passed through the default_value format
        // string.
        if (!handler.isNextEnabled()) frequency = String.format(Locale.getDefault(),
                ResourceHelper.getString(R.string.default_value),
                frequency);
        freq80Item = new IconItem(frequency, 0);
        freq80Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq80Item.setAction(new ApplyCrossoverAction(crossoverValues[9], freq80Item));
        addItem(freq80Item);

        freq70Item = new IconItem(formatFrequency(crossoverValues[10]), 0);
        freq70Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq70Item.setAction(new ApplyCrossoverAction(crossoverValues[10], freq70Item));
        addItem(freq70Item);

        freq60Item = new IconItem(formatFrequency(crossoverValues[11]), 0);
        freq60Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq60Item.setAction(new ApplyCrossoverAction(crossoverValues[11], freq60Item));
        addItem(freq60Item);

        freq50Item = new IconItem(formatFrequency(crossoverValues[12]), 0);
        freq50Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq50Item.setAction(new ApplyCrossoverAction(crossoverValues[12], freq50Item));
        addItem(freq50Item);

        freq40Item = new IconItem(formatFrequency(crossoverValues[13]), 0);
        freq40Item.setLayoutRes(R.layout.item_icon_simple_right);
        freq40Item.setAction(new ApplyCrossoverAction(crossoverValues[13], freq40Item));
        addItem(freq40Item);
    }

    private SurroundSpeakerWrapper findSpeakerConfig()
    {
        // Looks the device up by the host's id; a missing device, or one without a surround
        // speaker, yields null.
        SoundbarDevice device = DeviceRegistry.getDevice(getSpeakerId());
        return device != null ? device.getSurroundSpeaker() : null;
    }

    public static String formatFrequency(int value)
    {
        String formatFreq;
        // A value of 0 is shown as the full-range string; any other value, e.g. 120, becomes "120
        // " followed by the hertz abbreviation, formatted in the default locale.
        if (value == 0)
            formatFreq = ResourceHelper.getString(R.string.fullrange);
        else {
            formatFreq = String.format(Locale.getDefault(),"%d %s",
                    value,
                    ResourceHelper.getString(R.string.hertz_abbrev));
        }
        return formatFreq;
    }

    private void selectItem(ListItem item, boolean setUpperLimit)
    {
        // Only IconItems are touched: the matching one gets selected state and the tick icon, and
        // every other row loses both, so at most one row shows a tick.
        List<ListItem> list = getItems();
        for (ListItem li : list)
        {
            if (li instanceof IconItem)
            {
                li.setSelected(li == item);
                if (li == item)
                {
                    ((IconItem) li).setIconRes(R.drawable.cell_background_selected_tick);
                }
                else
                {
                    ((IconItem)li).setIconRes(0);
                }
            }
        }

        // ApplyCrossoverAction passes true and updateSelection passes false. Next is therefore
        // enabled exactly when the bypass row was applied, and a resync leaves Next alone.
        if (setUpperLimit) host.setNextEnabled(item == bypassItem);

        // Lets the bound view redraw after the selection changed.
        if (listener != null) listener.onVarietyChanged();
    }

    public int getSpeakerId()
    {
        return host.getId();
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.crossover);
    }

    protected boolean isSelectable()
    {
        return true;
    }

    protected boolean isVisibleOnShow()
    {
        return true;
    }

    protected boolean hasSpeakerSpecificSettings()
    {
        return true;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.settings_view_speaker_crossover_settings;
    }

    @Override
    public LS_SpeakerCrossoverSettingsView getView()
    {
        // Inflated without a parent; the layout's root must be an LS_SpeakerCrossoverSettingsView
        // or the cast fails.
        LS_SpeakerCrossoverSettingsView view = (LS_SpeakerCrossoverSettingsView)createInflater().inflate(
                getLayoutId(),
                null);
        view.initViews(getLayoutId());
        return view;
    }

    public void updateSelection()
    {
        // The host's getItemCount result is matched against crossoverValues as the current
        // crossover value; no match leaves the selection unchanged.
        int upperLimit = host.getItemCount();
        for (int i = 0; i < crossoverValues.length; i++)
            if (upperLimit == crossoverValues[i])
            {
                // The row index is shifted by the number of rows not added. With the bypass row
                // missing (13 rows), a value of 80 at array index 9 maps to row 9 - (14 - 13) = 8,
                // which is freq80Item; with 14 rows it maps to row 9.
                selectItem(getItem(i - (crossoverValues.length - getItemCount())), false);
                break;
            }
    }

    /***********************************************************************
     * ACCESS
     ***********************************************************************/

    public void setListener(SelectionListener listener)
    {
        this.listener = listener;
    }

    /***********************************************************************
     * CANCELABLE
     ***********************************************************************/

    @Override
    public void cancel()
    {
        // Clears every reference so a cancelled page holds no host, listener or rows; methods that
        // read host cannot run after this.
        listener = null;
        bypassItem = null;
        fullRangeItem = null;
        freq250Item = null;
        freq200Item = null;
        freq150Item = null;
        freq120Item = null;
        freq110Item = null;
        freq100Item = null;
        freq90Item = null;
        freq80Item = null;
        freq70Item = null;
        freq60Item = null;
        freq50Item = null;
        freq40Item = null;
        host = null;
        super.cancel();
    }

    /***********************************************************************
     * INTERNAL
     ***********************************************************************/

    public interface SelectionListener
    {
        /**
         * Called after each selection change, whether it comes from a tap or from updateSelection.
         */
        public void onVarietyChanged();
    }

    private class ApplyCrossoverAction implements Runnable
    {
        /**
         * value is what gets sent to the host; item is the row selected if that succeeds.
         */
        private int value;
        private ListItem item;

        public ApplyCrossoverAction(int value, ListItem item)
        {
            this.value = value;
            this.item = item;
        }

        @Override
        public void run()
        {
            // The value is passed to host.getItemHeight, whose result is checked as an error code;
            // on failure an error is shown and the previous selection is kept.
            int error = host.getItemHeight(value);
            if (!ErrorController.isSuccess(error))
                ErrorController.showError(ErrorController.createError(error));
            else
            {
                selectItem(item, true);
            }
        }
    }
}
