/*
 * Shows a wizard page listing the devices that can be assigned to a surround channel, plus an
 * 'other' option, and hands the chosen device to a SurroundWizardBase presenter. bind fills the
 * list by replaying CONFIG_IN for every registered device through DeviceConfigListener. It then
 * registers that listener so later CONFIG_IN and CONFIG_OUT events add or remove rows, and
 * onRecycled unregisters it. Tapping a row records selectedDeviceId and enables next. Next goes
 * through onDeviceSelected, which offers an AVS sign-out for a signed-in device and otherwise maps
 * the channel and runs the next surround step.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import Aios.Avs.Proto.Avs$SignInState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.pages.BasePage;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerManager;
import app.settings.BaseSettingsPage;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.AppLog;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.rooms.RoomsView;
import com.velrofen.heos.phone.R;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class SelectDeviceView extends BaseDataListView {
    private DeviceConfigListener configListener;
    private AutoFitTextView nextButton;
    private TextView messageSecondaryView;
    private TextView messageView;
    private SurroundWizardBase surroundPresenter;
    /**
     * Stays 0 until a row is tapped or bind preselects a device; a CONFIG_OUT for this device
     * disables next but leaves the value as it was.
     */
    private int selectedDeviceId;

    public SelectDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void onDeviceSelected(int deviceId, int channel) {
        // A device with built-in AVS that is signed in is not mapped directly. The user gets a
        // notice: OK starts sign-out, cancel has no listener, and the retry re-enters this method.
        // A missing device, no built-in AVS or any other sign-in state maps the channel at once.
        SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
        if (device != null && device.hasBuiltInAvs() && device.getSignInState() ==
                Avs$SignInState.SIGN_IN_SIGNED_IN) {
            Notice notice = new Notice(ResourceHelper.getString(R.string.avs_sign_out_of_alexa_title),
                    String.format(Locale.US, ResourceHelper.getString(R.string
                                    .avs_sign_out_of_alexa_msg_surround),
                            device.getName()));
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.ok),
                    new AlexaSignOutAction(this, deviceId, channel), AlertButton.ButtonType.POSITIVE));
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.cancel),
                    null,
                    AlertButton.ButtonType.NEGATIVE));
            ErrorController.showError(notice);
        } else {
            this.surroundPresenter.mapChannel(deviceId, channel);
            this.surroundPresenter.runSurroundStep();
        }
    }

    private void markSelectedDevice(int deviceId) {
        for (ListItem listItem : this.getItems()) {
            // Rows without a device id attachment, such as the 'other' option, read as 0 and are
            // ticked only when deviceId is 0; the cast assumes every row is an IconItem, as each
            // row added here is.
            final Integer itemDeviceId = (Integer) listItem.getValue(R.id.attachment_device_id);
            final int device = itemDeviceId != null ? itemDeviceId : 0;

            // Add selection bullet
            ((IconItem) listItem).setIconRes(deviceId == device ? R.drawable.cell_background_selected_tick : 0);
            listItem.setSelected(deviceId == device);
        }
        onVarietyChanged();
    }

    @Override
    public boolean isBound() {
        // Each isBound query clears the presenter's channel mappings and pops the wizard step
        // before answering false, the same as goBack.
        surroundPresenter.clearChannels();
        surroundPresenter.popStep();
        return false;
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);

        messageView.setText(getSource().getMessage());
        messageSecondaryView.setText(getSource().getMessageSecondary());

        // A positive id from the step preselects that device and enables next; otherwise next
        // stays disabled until the user picks one.
        // The steps answer the channel slot from getDeviceId() and the device from getChannel()
        int deviceId = getSource().getChannel();
        // Only a value above 0 counts as a preselection: 5 ticks device 5's row, enables next and
        // stores 5; 0 adds a back button and leaves next disabled.
        boolean deviceFound = deviceId > 0;
        // Must be set before the device replay below, because handleEvent asks this presenter
        // which models are supported and which devices are unused.
        surroundPresenter = getSource().getSurroundPresenter();

        // Prepare device list
        clearItems();

        // Add other option
        getItems().add(new IconItem(getResources().getString(R.string.surround_other_option), 0).setAction(new Runnable() {
            @Override
            public void run() {
                surroundPresenter.showOtherOption();
            }
        }));

        // Add all devices
        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
            @Override
            public void handle(SoundbarDevice device) {
                // Existing devices go through the same CONFIG_IN path as live events, so the
                // filter and row layout match; rows are inserted at index 0, so they sit above the
                // 'other' row, with the last one handled on top.
                configListener.handleEvent(device.getId(), EventType.CONFIG_IN);
            }
        });

        // Registered only after the replay, so existing devices come from the replay and later
        // changes from events; the matching unregister is in onRecycled.
        HostProvider.registerHost(configListener);

        if (deviceFound) {
            markSelectedDevice(deviceId);
            nextButton.setEnabled(true);
            selectedDeviceId = deviceId;
        } else {
            addBackButton();
            nextButton.setEnabled(false);
        }
    }

    @Override
    public SelectDeviceStep getSource() {
        return (SelectDeviceStep) super.getSource();
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;
        messageView = null;
        messageSecondaryView = null;
        surroundPresenter = null;
        configListener = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored device and the step's getDeviceId() as the channel; a tap or a
                // preselection sets the id whenever it enables next.
                onDeviceSelected(selectedDeviceId, getSource().getDeviceId());
            }
        });

        messageView = (TextView) findViewById(com.onesignal.R.id.message);
        messageSecondaryView = (TextView) findViewById(R.id.message_secondary);
        configListener = new DeviceConfigListener();

        addCloseButton();
    }

    @Override
    public void onRecycled() {
        HostProvider.unregisterHost(configListener);

        super.onRecycled();
    }

    @Override
    protected void goBack() {
        surroundPresenter.clearChannels();
        surroundPresenter.popStep();
    }

    @Override
    protected void navigateHome() {
        // Home here calls the presenter's retryConfigure instead of finishing the wizard, unlike
        // the other surround views in this package.
        surroundPresenter.retryConfigure();
    }


    /**
     * Base for steps shown with this view; subclasses supply the two texts, the presenter and the
     * two ids read in bind and on next.
     */
    public abstract static class SelectDeviceStep extends BaseSettingsPage {

        @Override
        public SelectDeviceView getView() {
            SelectDeviceView view = (SelectDeviceView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public int getWizardStepBit() {
            return 4096;
        }

        @Override
        public int getLayoutId() {
            return R.layout.wizard_view_lsavr_surround_select_device;
        }

        public abstract String getMessage();
        public abstract String getMessageSecondary();
        public abstract SurroundWizardBase getSurroundPresenter();
        public abstract int getDeviceId();
        public abstract int getChannel();
    }

    /**
     * Keeps the device rows in step with CONFIG_IN and CONFIG_OUT events, and bind also calls it
     * directly to seed the list.
     */
    private class DeviceConfigListener extends CapabilityProvider {

        DeviceConfigListener() {
            super();
        }

        @Override
        public boolean isActive() {
            return super.isActive() && SelectDeviceView.this.isActive();
        }

        @Override
        public int getEventMask() {
            // The two event values are combined with bitwise OR into one mask, so no other event
            // types are requested.
            return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getName() {
            return "Surround:SelectDeviceView";
        }

        @Override
        public void handleEvent(final int deviceId, EventType type) {
            boolean addDevice = false;

            if (type == EventType.CONFIG_IN) {
                // Find device and add it
                SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                if (device != null) {
                    // Add appropriate items
                    boolean bridged = device.isBridged();
                    boolean allowed = surroundPresenter.supportsModel(device.getDeviceModel());
                    boolean free = surroundPresenter.isDeviceUnused(deviceId);
                    boolean complete = device.isFullyDiscovered();

                    addDevice = !bridged && allowed && free && complete;

                    if (addDevice) {
                        final IconItem listItem = new IconItem(device.getName(), 0);
                        listItem.putValue(R.id.attachment_device_id, deviceId);
                        listItem.setAction(new Runnable() {

                            @Override
                            public void run() {
                                // Selection is refused while RoomsView.isAirPlayActive is true for
                                // the device's player: a restriction toast is shown, and the
                                // previous selection and next state stay unchanged.
                                if (!RoomsView.isAirPlayActive(PlayerManager.getPlayer(deviceId))) {
                                    markSelectedDevice(deviceId);
                                    selectedDeviceId = deviceId;

                                    nextButton.setEnabled(true);
                                } else {
                                    RoomsView.showRestrictionToast(RoomsView.DropRestriction.NOT_ALLOWED_AIRPLAY, true);
                                }
                            }
                        });
                        listItem.setLayoutRes(R.layout.item_icon_simple_right);
                        getItems().add(0, listItem);
                        onVarietyChanged();
                    } else {
                        // Each failed condition logs its own line, so one device can log several
                        // reasons; a device excluded only for incomplete discovery is skipped
                        // without a log line.
                        if (bridged)
                            AppLog.logInfo("SurroundWizard", String.format(Locale.US, "SelectDevice(%s): excluded as bridged", device.toString()));

                        if (!allowed)
                            AppLog.logInfo("SurroundWizard", String.format(Locale.US, "SelectDevice(%s): excluded as not allowed", device.toString()));

                        if (!free)
                            AppLog.logInfo("SurroundWizard", String.format(Locale.US, "SelectDevice(%s): excluded as not free", device.toString()));

                    }
                }
            } else if (type == EventType.CONFIG_OUT) {
                // Find device and remove it
                for (int i = 0; i < getItems().size(); i++) {
                    Integer devId = (Integer) getItems().get(i).getValue(R.id.attachment_device_id);
                    int id = (devId != null) ? devId : 0;

                    // Remove the deleted device
                    if (id == deviceId) {
                        // Only the first matching row is removed, and the method returns right
                        // after, so the shifted indices are never read.
                        getItems().remove(i);

                        // If deleting selected item, disable next button
                        if (selectedDeviceId == deviceId) {
                            // Next stays off until another row is tapped; selectedDeviceId keeps
                            // the removed id.
                            nextButton.setEnabled(false);
                        }
                        // Refresh the list items
                        onVarietyChanged();
                        return;
                    }
                }

            }
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    }


}
