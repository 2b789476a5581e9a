/*
 * Lists every fully discovered device that has a SysaTro wrapper, so the user can pick one to add
 * a network share to. refreshShares rebuilds the rows and stores each device id on its row. A
 * click reads the id back into selectedDeviceId. onAddShareClicked then either goes straight to
 * the add-share screen or, when that device already has a configured share, first asks to delete
 * it. Both the SysaTro listener and the capability provider are registered in bind and removed in
 * onRecycled, and each rebuilds the list when it is notified.
 */
package com.velrofen.heos.control.ui.settings.sysatro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.SysaTroCapability;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.SysaTroWrapper;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.sysatro.HostsFragment;
import app.sysatro.SysaTroAddFragment;
import app.pages.BasePage;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ButtonId;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class HostsListView extends BaseDataListView implements SysaTroWrapper.SysaTroListener {
    private int selectedDeviceId = 0; // 0 means no device selected
    private CapabilityProvider provider;

    /**
     * Null for an id with no registered device; refreshShares skips any device whose getSysaTro
     * result is null.
     */
    private SysaTroWrapper getShareForDevice(int id) {
        SoundbarDevice device = DeviceRegistry.getDevice(id);
        if (device != null) {
            return device.getSysaTro();
        } else {
            return null;
        }
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs   Attributes
     */
    public HostsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Works on selectedDeviceId, which onItemClick sets just before calling. Analytics receive the
     * device's model name, or a default name when the device is gone.
     */
    private void onAddShareClicked() {
        SoundbarDevice device = DeviceRegistry.getDevice(selectedDeviceId);
        String deviceModel = device != null ? device.getDeviceModelName() :
                getResources().getString(R.string.device_name_default);
        SysaTroWrapper share = (device != null) ? device.getSysaTro() : null;
        // Only a configured share on a registered device leads to the replace prompt. Every other
        // case, including a missing device, pushes the add screen directly.
        if (device != null && share != null && share.isConfigured()) { // Show popup
            final SysaTroWrapper existingShare = share;
            final String nameCopy = deviceModel;
            // Runs when the delete button is chosen. It deletes the existing share and shows an
            // error if that fails; either way it reports the replace and pushes the add screen,
            // reading selectedDeviceId at the moment of the press.
            AlertButton.ButtonListener autoApply = new AlertButton.ButtonListener() {
                @Override
                public void onSelected() {
                    AppLog.logInfo("SysaTro", String.format(Locale.US, "Delete Share - Name - %s", existingShare.getName()));
                    int result = existingShare.deleteShare();
                    AppLog.logInfo("SysaTro", String.format(Locale.US, "Delete Share - Return - %d", result));
                    if (!ErrorController.isSuccess(result)) {
                        ErrorController.showError(ErrorController.createError(result));
                    }
                    AnalyticsReporter.sendSysaTro(ButtonId.buttonSettingsReplaceNetworkShares, nameCopy);
                    BaseItem next = new SysaTroAddFragment(selectedDeviceId);
                    ViewHandlerProvider.pushView(next);
                }
            };
            // The localized message shows the device name and then the share name written as a
            // Windows-style path.
            String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_share_error_already_configured), device.getName(),
                    TextFormat.toWindowsPath(share.getName()));

            Notice errorDialog =
                    new Notice(ResourceHelper.getString(R.string.network_share_add), message)
                            .addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE))
                            .addAction(new AlertButton(ResourceHelper.getString(R.string.network_share_delete), autoApply, AlertButton.ButtonType.POSITIVE));
            ErrorController.showError(errorDialog);
        } else {
            AnalyticsReporter.sendSysaTro(ButtonId.buttonSettingsAddNetworkShares, deviceModel);
            BaseItem next = new SysaTroAddFragment(selectedDeviceId);
            ViewHandlerProvider.pushView(next);
        }
    }

    /**
     * Bind this view to the selected data. Prepares the view with the given data so that when it
     * is activated it will display appropriately
     *
     * @param item Item
     */
    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        HostProvider.registerHost(provider);
        SysaTroWrapper.addListener(this);
        refreshShares();
    }

    @Override
    public void onIndexUpdated(SysaTroCapability.NSIndexStatus nsIndexStatus) {
        AppLog.logInfo("SysaTro", String.format(Locale.US, "HostListsView - Index Status(%d)", nsIndexStatus.getValue()));
    }

    @Override
    public void onError(SysaTroCapability.NSError nsError) {
        AppLog.logInfo("SysaTro", String.format(Locale.US, "HostListsView - Error(%d)", nsError.getValue()));
    }

    @Override
    public boolean appliesTo(int id) {
        // Applies to any id while the view is active.
        return isActive();
    }

    @Override
    public HostsFragment getSource() {
        return (HostsFragment) super.getSource();
    }

    public void refreshShares() {
        // Clears first so that repeated calls from status updates and events do not duplicate
        // rows. Devices not yet fully discovered are left out until a later refresh.
        clearItems();

        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
            @Override
            public void handle(SoundbarDevice device) {
                if (device != null && device.isFullyDiscovered()) {
                    if (getShareForDevice(device.getId()) != null) {
                        ListItem item = new IconItem(device.getName(), 0);
                        item.setLayoutRes(R.layout.item_icon_simple_right);
                        // key 1 holds the device id read back on click
                        item.putValue(1, device.getId());
                        addItem(item);
                    }
                }
            }
        });
        onVarietyChanged();
    }

    @Override
    public void onStatusUpdated(SysaTroCapability.NSStatus nsStatus) {
        clearItems();
        refreshShares();
    }

    @Override
    public void onCancel() {
        provider = null;
        super.onCancel();
    }

    /**
     * Called when an item is clicked.
     *
     * @param parent   Parent
     * @param v        View
     * @param position Position
     * @param id       ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ListItem item = (ListItem) parent.getAdapter().getItem(position);

        if (item instanceof IconItem) {
            IconItem icon = (IconItem) item;
            // Every IconItem row carries its device id under key 1, as refreshShares stores it.
            selectedDeviceId = (Integer) icon.getValue(1);
            // Zero is the no-selection value, so no action is taken for it; the list is refreshed
            // either way.
            if (selectedDeviceId != 0) {
                onAddShareClicked();
            }
            onVarietyChanged();
        } else {
            // Other row types keep the base class's click behaviour.
            super.onItemClick(parent, v, position, id);
        }
    }

    /**
     * Initializes the views associated with the data view. Inflates and adds the views based upon
     * layout settings and other things
     *
     * @param layoutId Layout id
     */
    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        addBackButton();

        provider = new CapabilityProvider() {
            @Override
            public boolean isEnabled() {
                return super.isEnabled() && isActive();
            }

            @Override
            public int getEventMask() {
                // Reacts to both configuration directions, for any device, by rebuilding the whole
                // list.
                return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
            }

            @Override
            public void handleEvent(int deviceID, EventType event) {
                clearItems();
                refreshShares();
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public String getName() {
                return "SysaTro-HostsListView";
            }

            @Override
            public boolean isUserSelectable() {
                return false;
            }
        };
    }

    @Override
    public void onRecycled() {
        // Undoes bind's registrations; the provider object itself stays until onCancel clears it.
        HostProvider.unregisterHost(provider);
        SysaTroWrapper.removeListener(this);
        super.onRecycled();
    }
}
