/*
 * Builds a two-row settings page on which the user either applies the host's default low-pass
 * crossover or goes on to pick a frequency. Both rows write the configured flag back to the
 * SubSetupCallbacks host. When a listener is attached, they also enable or disable the Next button
 * to match. The chosen row is marked by moving a tick icon between the rows and then notifying the
 * listener. setListener seeds Next from host.isConfigured(), and after cancel the page must not be
 * used, because the host and both rows are null.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.sub;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.lsavr.sub.LowPassFilterSettingsPresenter;

import speakerconfig.SubSetupCallbacks;

public class ConfigureSubPage extends BaseSettingsPage {
    private IconItem configureItem;
    private IconItem otherItem;

    /**
     * Set in the constructor and cleared in cancel; every row action, and the view through
     * getHost, reads through it.
     */
    private SubSetupCallbacks host;
    private ConfigureSubListener listener;

    public ConfigureSubPage(SubSetupCallbacks host) {
        this.host = host;

        // Icon 0 is the same value selectItem gives an unticked row, so the row starts without the
        // tick.
        configureItem = new IconItem(host.getConfigureText(), 0);
        configureItem.setLayoutRes(R.layout.item_icon_simple_right);

        configureItem.setAction(new Runnable() {
            @Override
            public void run() {
                // Only a successful write of the default low-pass ticks this row and marks the
                // host configured. On failure applyLowPass has already shown the error, and the
                // flag and Next are left as they were.
                if (applyLowPass()) {
                    selectConfigure();
                    ConfigureSubPage.this.host.setConfigured(true);

                    if (listener != null) {
                        listener.setNextEnabled(true);
                    }
                }
            }
        });

        addItem(configureItem);

        otherItem = new IconItem(ResourceHelper.getString(R.string.other), 0);
        otherItem.setLayoutRes(R.layout.item_icon_simple_right);

        otherItem.setAction(new Runnable() {
            @Override
            public void run() {
                // A frequency of 0 or more counts as a crossover already chosen. The wizard's
                // index starts at -1, so before any successful write this disables Next.
                boolean crossoverSet = ConfigureSubPage.this.host.getSelectedFrequency() >= 0;
                ConfigureSubPage.this.host.setConfigured(crossoverSet);

                if (listener != null) {
                    listener.setNextEnabled(crossoverSet);
                }

                // The frequency screen's result later ticks one of the two rows through
                // selectConfigure or selectOther.
                ConfigureSubPage.this.host.showFrequencySelection();
            }
        });

        addItem(otherItem);
    }

    /**
     * Writes the host's default low-pass, logs the device, the requested value and the returned
     * code, and turns the code into a boolean with ErrorController. A non-success code is also
     * shown as an error. With the wizard's callbacks the default is 255, so the log reads
     * "<device>.setLowPass(255)=<code>".
     */
    private boolean applyLowPass() {
        final int value = host.setLowPass(host.getDefaultLowPass());
        AppLog.logInfo(
                "Sub",
                String.format(Locale.US, "%s.setLowPass(%d)=%d", host.getDeviceDescription(), host.getDefaultLowPass(), value));
        boolean success = ErrorController.isSuccess(value);
        if (!success) {
            ErrorController.showError(ErrorController.createError(value));
        }
        return success;
    }

    public SubSetupCallbacks getHost() {
        return host;
    }

    @Override
    public ConfigureSubView getView() {
        // The same layout id is used to inflate and to initialise, so initViews finds the Next
        // button and message view before bind runs.
        final ConfigureSubView view = (ConfigureSubView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public void selectConfigure() {
        // Hides the Other row's status attachment so no stale frequency shows once the default is
        // chosen.
        otherItem.bindValue(R.id.attachment_item_visibility, Boolean.FALSE, R.id.status);
        selectItem(configureItem);
    }

    public void selectOther() {
        otherItem.bindValue(R.id.attachment_item_visibility, Boolean.TRUE, R.id.status);
        // The host's selected frequency is formatted by the low-pass presenter and shown as the
        // Other row's status value.
        final String value = LowPassFilterSettingsPresenter.formatFrequency(host.getSelectedFrequency());
        otherItem.bindValue(R.id.attachment_item_status_value, value, R.id.status);
        selectItem(otherItem);
    }

    /**
     * Only IconItem rows take part. The row identical (==) to selected gets the tick and the
     * others are cleared, so calling this with the other row moves the tick.
     */
    private void selectItem(ListItem selected) {
        for (final ListItem item : getItems()) {
            if (item instanceof IconItem) {
                item.setSelected(item == selected);
                if (item == selected) {
                    ((IconItem) item).setIconRes(R.drawable.cell_background_selected_tick);
                } else {
                    ((IconItem) item).setIconRes(0);
                }
            }
        }

        if (listener != null) {
            // Notifies the listener only after every row has been updated.
            listener.onVarietyChanged();
        }
    }

    /**
     * Null detaches, as the view does when recycled. A non-null listener is synced at once with
     * the host's configured flag.
     */
    public void setListener(ConfigureSubListener listener) {
        this.listener = listener;

        if (listener != null) {
            listener.setNextEnabled(host.isConfigured());
        }
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.subwoofer_add);
    }

    @Override
    public int getWizardStepBit() {
        // Same step bit as the wizard's getWizardOwnerId and its other screens.
        return 8192;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_view_lsavr_sub_configure;
    }

    public interface ConfigureSubListener {
        void onVarietyChanged();

        void setNextEnabled(boolean enabled);
    }

    @Override
    public void cancel() {
        host = null;
        configureItem = null;
        otherItem = null;
        super.cancel();
    }
}
