/*
 * Builds a two-item phase page, normal and 180, over a PhaseValueSource that reads and writes the
 * device phase. syncSelection ticks the item that matches the value read. A click applies the new
 * phase and moves the tick only when the source reports success, then notifies the change
 * listener. After cancel the source is null, so both syncing and clicks do nothing.
 */
package com.velrofen.heos.control.ui.settings.lsavr.sub;

import com.velrofen.heos.phone.R;

import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

public class PhaseSettingsPresenter extends BaseSettingsPage {

    private PhaseValueSource valueSource;
    private PhaseChangeListener listener;

    private IconItem normalItem;
    private IconItem phase180Item;

    public PhaseSettingsPresenter(PhaseValueSource source) {
        valueSource = source;

        //normal
        normalItem = new IconItem(ResourceHelper.getString(R.string.normal), 0);
        normalItem.setLayoutRes(R.layout.item_icon_simple_right);
        // Each action carries the phase value it writes: 0 for normal, 180 for the reverse item.
        normalItem.setAction(new PhaseClickAction(0));
        addItem(normalItem);

        //reverse
        phase180Item = new IconItem(ResourceHelper.getString(R.string.subwoofer_phase_180), 0);
        phase180Item.setLayoutRes(R.layout.item_icon_simple_right);
        phase180Item.setAction(new PhaseClickAction(180));
        addItem(phase180Item);
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.phase);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_subwoofer_phase;
    }

    @Override
    public LS_SubwooferPhaseSettingsView getView() {
        LS_SubwooferPhaseSettingsView view = (LS_SubwooferPhaseSettingsView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    private void selectItem(ListItem listItem) {
        for (ListItem cur : getItems()) {
            if (cur instanceof IconItem) {
                cur.setSelected(cur == listItem);
                if (cur == listItem) {
                    ((IconItem) cur).setIconRes(R.drawable.cell_background_selected_tick);
                } else {
                    ((IconItem) cur).setIconRes(0);
                }
            }
        }
        if (listener != null) {
            listener.onVarietyChanged();
        }
    }

    public int getSourceId() {
        return valueSource.getId();
    }

    /**
     * Any value other than 0 ticks the 180 item; for example, a reported 90 would show 180. A null
     * source means the page was cancelled, so nothing changes.
     */
    public void syncSelection() {
        if (valueSource != null) {
            ListItem selection = normalItem;
            if (valueSource.get() != 0) {
                selection = phase180Item;
            }
            selectItem(selection);
        }
    }

    public void setChangeListener(PhaseChangeListener changeListener) {
        listener = changeListener;
    }

    /**
     * Clears the listener before the items and the source, so no notification can fire during
     * teardown.
     */
    @Override
    public void cancel() {
        listener = null;
        normalItem = null;
        phase180Item = null;
        valueSource = null;
        super.cancel();
    }

    public interface PhaseChangeListener {

        void onVarietyChanged();
    }

    private class PhaseClickAction implements Runnable {

        private int phase;

        public PhaseClickAction(int phase) {
            this.phase = phase;
        }

        @Override
        public void run() {
            // Clicks after cancel are ignored because the source is null. On success the tick
            // follows the value just applied; on failure the error is shown and the tick stays.
            if (valueSource != null) {
                int result = valueSource.applyPhase(phase);
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createError(result));
                } else {
                    selectItem(phase == 0 ? normalItem : phase180Item);
                }
            }
        }
    }

    /**
     * Supplies the device id used for update filtering, the current phase, and a setter that
     * returns a status code checked with ErrorController.
     */
    public interface PhaseValueSource {

        int getId();

        int get();

        int applyPhase(int phase);
    }
}
