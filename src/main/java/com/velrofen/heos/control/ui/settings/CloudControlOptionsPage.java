package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.AiosController;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.settings.BaseSettingsPage;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.AppPreferences;
import app.util.ResourceHelper;

/**
 * The CloudControlOptionsPage class is a controller for choosing whether devices are controlled
 * locally, through the cloud or both.
 */
public class CloudControlOptionsPage
		extends BaseSettingsPage {
    private CloudControlOptionsListener listener;

    public CloudControlOptionsPage() {
        // The stored preference decides which of the three items starts ticked. A value other than
        // the three checked here leaves nothing ticked.
        AiosController.DeviceControl option = AppPreferences.getDeviceControlOptions();

        IconItem li = new IconItem(ResourceHelper.getString(R.string.cloud_discovery_option_1), 0);
        // Slot 1 carries the code saved on selection: 0 for local only, 1 for cloud only, 2 for
        // both. It must stay an Integer because run() casts it back.
        li.putValue(1, 0);
        li.setLayoutRes(R.layout.item_icon_simple_right);
        li.setAction(new CloudOptionSelector(li));
        if (option == AiosController.DeviceControl.LOCAL_ONLY) {
            li.setIconRes(R.drawable.cell_background_selected_tick);
            li.setSelected(true);
        }
        addItem(li);

        li = new IconItem(ResourceHelper.getString(R.string.cloud_discovery_option_2), 0);
        li.putValue(1, 1);
        li.setLayoutRes(R.layout.item_icon_simple_right);
        li.setAction(new CloudOptionSelector(li));
        if (option == AiosController.DeviceControl.CLOUD_ONLY) {
            li.setIconRes(R.drawable.cell_background_selected_tick);
            li.setSelected(true);
        }
        addItem(li);

        li = new IconItem(ResourceHelper.getString(R.string.cloud_discovery_option_3), 0);
        li.putValue(1, 2);
        li.setLayoutRes(R.layout.item_icon_simple_right);
        li.setAction(new CloudOptionSelector(li));
        if (option == AiosController.DeviceControl.BOTH) {
            li.setIconRes(R.drawable.cell_background_selected_tick);
            li.setSelected(true);
        }
        addItem(li);
    }

    /**
     * Gets the cloud options view for the cloud options settings page.
     *
     * @return The cloud options view for the cloud options settings page.
     * @see CloudControlOptionsView
     */
    @Override
    public BaseDataView getView() {
        CloudControlOptionsView view = (CloudControlOptionsView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());

        return view;
    }

    public void setListener(CloudControlOptionsListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the (string) title for the cloud options settings page.
     *
     * @return The (string) title for the cloud options settings page.
     * @see ResourceHelper
     */
    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.cloud_discovery_option_title);
    }

    /**
     * Gets a layout id.
     *
     * @return 	A layout id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.settings_view_cloud_options;
    }

    /**
     * The CloudOptionSelector class is a controller to handle the option selection.
     * It implements <em>Runnable</em>.
     */
    private class CloudOptionSelector
            implements Runnable {
        private IconItem item;

        public CloudOptionSelector(IconItem li) {
            this.item = li;
        }

        @Override
        public void run() {
            // Compares by identity, so exactly one IconItem ends up ticked, and only its code is
            // written to preferences.
            for (ListItem li : getItems()) {
                if (li instanceof IconItem) {
                    if (li == item) {
                        ((IconItem) li).setIconRes(R.drawable.cell_background_selected_tick);
                        li.setSelected(true);
                        AppPreferences.setDeviceControlOptions((Integer) li.getValue(1));
                    } else {
                        ((IconItem) li).setIconRes(0);
                        li.setSelected(false);
                    }
                }
            }
            if (listener != null) {
                listener.onVarietyChanged();
            }
        }
    }

    /**
     * This interface defines the method that needs to be implemented; onVarietyChanged()
     * is a callback that must be invoked when the variety changes.
     */
    public interface CloudControlOptionsListener {
        void onVarietyChanged();
    }
}
