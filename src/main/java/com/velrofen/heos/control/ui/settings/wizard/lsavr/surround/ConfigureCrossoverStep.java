/*
 * Builds a two-row wizard page that lets the user choose between a crossover setting and a
 * full-range setting for one speaker through a CrossoverSettings presenter. Each row's action
 * writes its setting through the presenter. Only on a success code does it mark the presenter
 * complete and tell the attached CrossoverListener to enable next. setSelectedItem keeps one
 * IconItem ticked and asks the listener to refresh. A listener may attach after construction, and
 * setListener pushes the current completion state at once.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.crossover.CrossoverSettings;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.AppLog;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.lsavr.CrossoverSettingsList;

public class ConfigureCrossoverStep extends BaseSettingsPage {
    /**
     * Read by every row action and show method, so none of them may run after cancel nulls it.
     */
    private CrossoverSettings crossoverPresenter;

    private IconItem fullRangeItem;
    private IconItem crossoverItem;
    private CrossoverListener crossoverListener;

    public ConfigureCrossoverStep(CrossoverSettings crossoverPresenter) {
        this.crossoverPresenter = crossoverPresenter;

        // This row applies the presenter's default crossover, not full range; on success it hides
        // the other row's status value and ticks itself.
        fullRangeItem = new IconItem(crossoverPresenter.getCrossoverLabel(), 0);
        fullRangeItem.setLayoutRes(R.layout.item_icon_simple_right);
        fullRangeItem.setAction(new Runnable() {
            @Override
            public void run() {
                if (applyCrossover()) {
                    // Crossover done
                    showFullRangeOnly();
                    ConfigureCrossoverStep.this.crossoverPresenter.setComplete(true);

                    // Rows can be tapped before a view attaches a listener; completion is still
                    // recorded on the presenter and picked up later by setListener.
                    if (crossoverListener != null) {
                        crossoverListener.setNextEnabled(true);
                    }
                }
            }
        });
        addItem(fullRangeItem);

        // With full-range support the second row is labelled with the formatted value for 0, the
        // same value applyFullRange writes; otherwise it gets the 'other' string and opens the
        // presenter's own picker.
        String crossoverValue;
        if (this.crossoverPresenter.isFullRangeSupported()) {
            crossoverValue = CrossoverSettingsList.formatFrequency(0);
        } else {
            crossoverValue = ResourceHelper.getString(R.string.other);
        }
        crossoverItem = new IconItem(crossoverValue, 0);
        crossoverItem.setLayoutRes(R.layout.item_icon_simple_right);
        crossoverItem.setAction(new Runnable() {
            @Override
            public void run() {
                if (ConfigureCrossoverStep.this.crossoverPresenter.isFullRangeSupported()) {
                    if (applyFullRange()) {
                        // Full range set
                        setSelectedItem(crossoverItem);
                        ConfigureCrossoverStep.this.crossoverPresenter.setComplete(true);

                        if (crossoverListener != null) {
                            crossoverListener.setNextEnabled(true);
                        }
                    }
                } else {
                    // Without full-range support, next is enabled only if a selected crossover of
                    // 0 or more already exists before selectOther opens; a negative selection
                    // leaves the step incomplete.
                    boolean enable = ConfigureCrossoverStep.this.crossoverPresenter.getSelectedCrossover() >= 0;
                    ConfigureCrossoverStep.this.crossoverPresenter.setComplete(enable);
                    if (crossoverListener != null) {
                        crossoverListener.setNextEnabled(enable);
                    }

                    ConfigureCrossoverStep.this.crossoverPresenter.selectOther();
                }
            }
        });
        addItem(crossoverItem);
    }

    /**
     * Rows are matched by identity, not equals; non-IconItem rows keep their state, and the
     * listener refresh runs even if no row matched.
     */
    private void setSelectedItem(ListItem item) {
        for (ListItem listItem : getItems()) {
            if (listItem instanceof IconItem) {
                listItem.setSelected(listItem == item);
                if (listItem == item) {
                    ((IconItem)listItem).setIconRes(R.drawable.cell_background_selected_tick);
                } else {
                    ((IconItem)listItem).setIconRes(0);
                }
            }
        }
        if (crossoverListener != null) {
            crossoverListener.onVarietyChanged();
        }
    }

    private boolean applyFullRange() {
        // 0 is the value written for full range; the result is a status code, and on failure the
        // error is shown and false stops the caller from marking the step complete.
        int error = crossoverPresenter.setCrossover(0);
        AppLog.logInfo("SurroundWizard", String.format(Locale.US, "%s.setCrossover(FULL_RANGE)=%d",
                crossoverPresenter.getSpeakerName(),
                error));
        if (!ErrorController.isSuccess(error)) {
            // Error setting crossover
            ErrorController.showError(ErrorController.createError(error));
            return false;
        }
        return true;
    }

    private boolean applyCrossover() {
        // Same flow as applyFullRange but writing getDefaultCrossover(), which is asked for twice:
        // once to write and once to log.
        int error = crossoverPresenter.setCrossover(crossoverPresenter.getDefaultCrossover());
        AppLog.logInfo("SurroundWizard", String.format(Locale.US, "%s.setCrossover(%d)=%d",
                crossoverPresenter.getSpeakerName(),
                crossoverPresenter.getDefaultCrossover(),
                error));
        if (!ErrorController.isSuccess(error)) {
            // Error setting crossover
            ErrorController.showError(ErrorController.createError(error));
            return false;
        }
        return true;
    }

    @Override
    public ConfigureCrossoverView getView() {
        // The cast assumes the root of this layout is a ConfigureCrossoverView; the view is
        // initialised with the same layout id.
        ConfigureCrossoverView view = (ConfigureCrossoverView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public int getWizardStepBit() {
        return 4096;
    }

    public CrossoverSettings getPresenter() {
        return crossoverPresenter;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.surrounds_add);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_view_lsavr_crossover_configure;
    }

    public void showFullRangeOnly() {
        crossoverItem.bindValue(R.id.attachment_item_visibility, false, R.id.status);
        setSelectedItem(fullRangeItem);
    }

    public void showCrossoverValue() {
        // Makes the status attachment visible and fills it with the formatted selected crossover
        // before ticking this row.
        crossoverItem.bindValue(R.id.attachment_item_visibility, true, R.id.status);
        String crossoverValue = CrossoverSettingsList.formatFrequency(crossoverPresenter.getSelectedCrossover());
        crossoverItem.bindValue(R.id.attachment_item_status_value, crossoverValue, R.id.status);
        setSelectedItem(crossoverItem);
    }

    public void setListener(CrossoverListener listener) {
        crossoverListener = listener;
        if (listener != null) {
            // Sends the current completion state at once so a newly attached view's next button
            // matches it without waiting for a tap.
            listener.setNextEnabled(crossoverPresenter.isComplete());
        }
    }

    public interface CrossoverListener {
        void onVarietyChanged();

        void setNextEnabled(boolean enabled);
    }

    @Override
    public void cancel() {
        crossoverPresenter = null;
        fullRangeItem = null;
        crossoverItem = null;

        super.cancel();
    }

}
