/*
 * Offers the input wizard's starting options and stores the picked one as the wizard's choice: 1
 * for the device row, 2 for the TV row, 3 for the TV-and-device row, and 4 for a none row. The
 * none row is added only when the wizard is chained. advance() reads that number to choose the
 * next step. Ticking and listener calls work as on the select screen, and restoreSelection
 * rebuilds the tick from the stored choice.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.setup.WizardManager;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.settings.BaseSettingsPage;
import app.util.ResourceHelper;

public abstract class StartInputScreen extends BaseSettingsPage {

    public interface Listener {
        void onVarietyChanged();
        void onSelectionChanged(boolean hasAttachment);
    }

    private IconItem avrItem;
    private IconItem tvItem;
    private IconItem tvAvrItem;
    private Listener listener;

    private IconItem noneItem;
    private LsavrInputWizard wizard;

    public StartInputScreen() {
        super();
        wizard = WizardManager.findOrCreate(LsavrInputWizard.class);
        // The device name is read once, when the screen is built. selectDevice stores it before
        // calling advance().
        String title = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.input_lsavr_start_avr), wizard.getDeviceName());
        avrItem = new IconItem(title, 0);
        avrItem.setLayoutRes(R.layout.item_icon_simple_right);
        avrItem.setAction(new Runnable() {
            @Override
            public void run() {
                selectItem(avrItem);
                wizard.setChoice( 1);
            }
        });
        addItem(avrItem);
        tvItem = new IconItem(ResourceHelper.getString(R.string.input_lsavr_start_tv), 0);
        tvItem.setLayoutRes(R.layout.item_icon_simple_right);
        tvItem.setAction(new Runnable() {
            @Override
            public void run() {
                selectItem(tvItem);
                wizard.setChoice( 2);
            }
        });
        addItem(tvItem);
        String titleTvAvr = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.input_lsavr_start_tv_avr), wizard.getDeviceName());
        tvAvrItem = new IconItem(titleTvAvr, 0);
        tvAvrItem.setLayoutRes(R.layout.item_icon_simple_right);
        tvAvrItem.setAction(new Runnable() {
            @Override
            public void run() {
                selectItem(tvAvrItem);
                wizard.setChoice( 3);
            }
        });
        addItem(tvAvrItem);
        // Only a chained wizard gets the fourth row; otherwise noneItem stays null.
        if (wizard.isChained()) {
            noneItem = new IconItem(ResourceHelper.getString(R.string.input_lsavr_start_none), 0);
            noneItem.setLayoutRes(R.layout.item_icon_simple_right);
            noneItem.setAction(new Runnable() {
                @Override
                public void run() {
                    selectItem(noneItem);
                    wizard.setChoice( 4);
                }
            });
            addItem(noneItem);
        }
    }

    @Override
    public StartInputView getView() {
        // The root of the layout must be a StartInputView for this cast to succeed.
        StartInputView view = (StartInputView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public int getWizardStepBit() {
        return 16384;
    }

    /**
     * Clearing the listener first means nothing is notified once the base cancel has run.
     */
    @Override
    public void cancel() {
        this.listener = null;

        super.cancel();
    }

    /**
     * The initial choice 0 clears every tick. So does 4 when the none row was never added, because
     * noneItem is then null.
     */
    public void restoreSelection() {
        int choice = wizard.getChoice();
        switch (choice) {
            case 1:
                selectItem(avrItem);
                break;
            case 2:
                selectItem(tvItem);
                break;
            case 3:
                selectItem(tvAvrItem);
                break;
            case 4:
                selectItem(noneItem);
                break;
            default:
                selectItem(null);
        }
    }

    /**
     * Passing null clears every row. Only the exact instance given is ticked.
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
        // The field is read once, so the check and both calls use the same listener even if
        // cancel() clears the field meanwhile.
        Listener listener = this.listener;
        if (null != listener) {
            listener.onVarietyChanged();
            listener.onSelectionChanged(item != null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_view_lsavr_input_start;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
