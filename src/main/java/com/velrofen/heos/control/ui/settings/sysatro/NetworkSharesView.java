/*
 * Lists the configured network share of each fully discovered device, one row per device. A row
 * leads to that share's detail screen, and the add button leads to the host picker. bind wires the
 * add button, registers the capability provider and the SysaTro listener, and loads the rows.
 * Status updates and configuration events clear and reload the rows. onRecycled removes both
 * registrations and empties the list, while onCancel drops the provider and the add button.
 */
package com.velrofen.heos.control.ui.settings.sysatro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrelor.aios.aci.SysaTroCapability;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.SysaTroWrapper;
import app.sysatro.HostsFragment;
import app.sysatro.SysaTroDetailsFragment;
import app.sysatro.NetworkSharesFragment;
import app.pages.BasePage;
import app.ui.item.ListItem;
import app.ui.item.ServerItem;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import analytics.AnalyticsScreen;

import java.util.Locale;

import app.browse2.BrowseItem;
import app.devices.SoundbarDevice;

public class NetworkSharesView extends BaseDataListView implements SysaTroWrapper.SysaTroListener {
    private CapabilityProvider provider;
    private AutoFitTextView addButton;


    /**
     * The row shows the share name as a Windows-style path and keeps the device id. The view is
     * told of the change after each single row is added.
     */
    private void addShareItem(SoundbarDevice device, SysaTroWrapper share) {
        ListItem item = new ServerItem(TextFormat.toWindowsPath(share.getName()), device.getId());
        item.setAction(new ShareDetailAction(device.getId()));
        addItem(item);
        onVarietyChanged();
    }

    /**
     * Appends without clearing, so callers that reload call clearItems first. Devices that are not
     * fully discovered, have no wrapper or have no configured share get no row.
     */
    private void loadShares() {
        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
            @Override
            public void handle(SoundbarDevice device) {
                if (device != null && device.isFullyDiscovered()) {
                    SysaTroWrapper share =
                            device.getSysaTro();
                    if (share != null && share.isConfigured()) {
                        addShareItem(device, share);
                    }
                }
            }
        });
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs   Attributes
     */
    public NetworkSharesView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // The add button is looked up and wired in bind rather than in initViews, and onCancel
        // expects it to be set.
        addButton = findViewById(R.id.new_playlist);
        addButton.setText(ResourceHelper.getString(R.string.network_share_add));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host picker opens at the same position as this page's fragment.
                BaseItem fragment = new HostsFragment();
                fragment.setPosition(getSource().getPosition());
                ViewHandlerProvider.pushView(fragment);
            }
        });
        loadShares();
    }

    @Override
    public void onIndexUpdated(SysaTroCapability.NSIndexStatus nsIndexStatus) {

    }

    @Override
    public void onError(SysaTroCapability.NSError nsError) {
        AppLog.logInfo("SysaTro", String.format(Locale.US, "NetworkSharesView - Error(%d)", nsError.getValue()));
    }


    @Override
    public String getEmptyText() {
        return ResourceHelper.getString(R.string.network_share_error_share_empty_list);
    }


    @Override
    public boolean appliesTo(int id) {
        return super.isActive();
    }

    @Override
    public NetworkSharesFragment getSource() {
        return (NetworkSharesFragment) super.getSource();
    }


    @Override
    public void onStatusUpdated(SysaTroCapability.NSStatus nsStatus) {
        clearItems();
        loadShares();
    }

    @Override
    public void onCancel() {
        provider = null;
        addButton.setOnClickListener(null);
        addButton = null;
        super.onCancel();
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
                // Both configuration directions, for any device, trigger a full reload.
                return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
            }

            @Override
            public void handleEvent(int deviceID, EventType event) {
                clearItems();
                loadShares();
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public String getName() {
                return "SysaTro-NetworkSharesView";
            }

            @Override
            public boolean isUserSelectable() {
                return false;
            }
        };
    }

    @Override
    public void onRecycled() {
        HostProvider.unregisterHost(provider);
        SysaTroWrapper.removeListener(this);
        // Rows are emptied here, so a later bind, which loads without clearing, starts from an
        // empty list.
        clearItems();
        super.onRecycled();
    }

    /**
     * Captures the device id when the row is created, so each row opens the detail screen of its
     * own device's share.
     */
    private class ShareDetailAction implements Runnable {
        int deviceId;

        public ShareDetailAction(int deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public void run() {
            // Records the screen for analytics and sets the title before pushing the detail
            // fragment at this page's position.
            AnalyticsReporter.sendScreenName(ScreenName.screenSettingsNetworkSharesDetail);
            ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsNetworkSharesDetail.getValue());
            BaseItem fragment = new SysaTroDetailsFragment(deviceId);
            fragment.setPosition(getSource().getPosition());
            ViewHandlerProvider.pushView(fragment);
        }
    }
}
