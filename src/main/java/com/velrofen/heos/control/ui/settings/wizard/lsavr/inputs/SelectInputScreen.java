/*
 * Lists HDMI inputs one to four for the input wizard and records the tapped one on that wizard
 * through setServerInput. The wizard comes from WizardManager.findOrCreate, and advance() later
 * reads the same field to build the connect step. selectItem keeps one ticked row and tells an
 * optional listener about it. restoreSelection rebuilds the tick from the input already stored on
 * the wizard.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs;

import com.velrelor.aios.aci.MediaServer;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.settings.BaseSettingsPage;
import app.util.ResourceHelper;

public abstract class SelectInputScreen extends BaseSettingsPage {

    /**
     * Called after every selectItem call. hasAttachment is true when a row is ticked and false
     * when all rows are cleared.
     */
    public interface Listener {
        void onVarietyChanged();
        void onSelectionChanged(boolean hasAttachment);
    }

    private IconItem hdmi1Item;
    private IconItem hdmi2Item;
    private IconItem hdmi3Item;
    private IconItem hdmi4Item;
    private Listener listener;

    private LsavrInputWizard wizard;

    public SelectInputScreen() {
        super();
        wizard = WizardManager.findOrCreate(LsavrInputWizard.class);
        hdmi1Item = new IconItem(ResourceHelper.getString(R.string.input_lsavr_hdmi1), 0);
        hdmi1Item.setLayoutRes(R.layout.item_icon_simple_right);
        // Ticks the row before storing the matching input, so the listener fires before the wizard
        // field changes.
        hdmi1Item.setAction(new Runnable() {
            @Override
            public void run() {
                selectItem(hdmi1Item);
                wizard.setServerInput(MediaServer.ServerInputs.INPUT_HDMI_IN);
            }
        });
        addItem(hdmi1Item);
        hdmi2Item = new IconItem(ResourceHelper.getString(R.string.input_lsavr_hdmi2), 0);
        hdmi2Item.setLayoutRes(R.layout.item_icon_simple_right);
        hdmi2Item.setAction(new Runnable() {
            @Override
            public void run() {
                selectItem(hdmi2Item);
                wizard.setServerInput(MediaServer.ServerInputs.INPUT_HDMI_IN_2);
            }
        });
        addItem(hdmi2Item);
        hdmi3Item = new IconItem(ResourceHelper.getString(R.string.input_lsavr_hdmi3), 0);
        hdmi3Item.setLayoutRes(R.layout.item_icon_simple_right);
        hdmi3Item.setAction(new Runnable() {
            @Override
            public void run() {
                selectItem(hdmi3Item);
                wizard.setServerInput(MediaServer.ServerInputs.INPUT_HDMI_IN_3);
            }
        });
        addItem(hdmi3Item);
        hdmi4Item = new IconItem(ResourceHelper.getString(R.string.input_lsavr_hdmi4), 0);
        hdmi4Item.setLayoutRes(R.layout.item_icon_simple_right);
        hdmi4Item.setAction(new Runnable() {
            @Override
            public void run() {
                selectItem(hdmi4Item);
                wizard.setServerInput(MediaServer.ServerInputs.INPUT_HDMI_IN_4);
            }
        });
        addItem(hdmi4Item);
    }

    @Override
    public SelectInputView getView() {
        // The root of the layout must be a SelectInputView for this cast to succeed.
        SelectInputView view = (SelectInputView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public int getWizardStepBit() {
        return 16384;
    }

    /**
     * The listener is dropped before the base cancel runs, so later selectItem calls notify no
     * one.
     */
    @Override
    public void cancel() {
        this.listener = null;

        super.cancel();
    }

    /**
     * Null, and any input other than the four HDMI ones, clear every tick.
     */
    public void restoreSelection() {
        MediaServer.ServerInputs input = wizard.getServerInput();
        if (null != input) {
            switch (input) {
                case INPUT_HDMI_IN:
                    selectItem(hdmi1Item);
                    break;
                case INPUT_HDMI_IN_2:
                    selectItem(hdmi2Item);
                    break;
                case INPUT_HDMI_IN_3:
                    selectItem(hdmi3Item);
                    break;
                case INPUT_HDMI_IN_4:
                    selectItem(hdmi4Item);
                    break;
                default:
                    selectItem(null);
                    break;
            }
        } else {
            selectItem(null);
        }
    }

    /**
     * Passing null clears every row. Matching is by reference, so only the given instance gets the
     * tick, and entries that are not IconItems are left as they are.
     */
    private void selectItem(IconItem item) {
        for (ListItem entry : getItems()) {
            if (entry instanceof IconItem) {
                entry.setSelected(entry == item);
                if (entry == item) {
                    ((IconItem)entry).setIconRes(R.drawable.cell_background_selected_tick);
                } else {
                    ((IconItem)entry).setIconRes(0);
                }
            }
        }
        // The field is read once, so the null check and both calls use the same listener even if
        // cancel() clears the field in between.
        Listener listener = this.listener;
        if (null != listener) {
            listener.onVarietyChanged();
            listener.onSelectionChanged(item != null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_view_lsavr_input_select;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
