/*
 * Lists the input streams of connected media servers as StreamValueItems and plays one when
 * tapped. bind adds inputs for the servers already known, then observes server additions and
 * removals and registers a CapabilityProvider. That provider adds inputs for devices that turn up
 * after CONFIG_IN or PLAYER_ADD events. addedInputs records device ids whose inputs were requested
 * successfully, so each device is listed once until it is removed or the view is recycled. With a
 * page source id, only devices directly attached to that player are shown; otherwise
 * DeviceInputsCallback searches all players for the attached one.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ScreenName;

import app.pages.BasePage;

import app.media.pages.InputsPage;

import app.ui.item.ListItem;
import app.ui.item.StreamValueItem;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerController.PlayAction;
import app.devices.PlayerManager;

import actionsheet.StationPlayer;

import app.status.ErrorController;

import analytics.AnalyticsScreen;

import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearch.ServerListener;
import app.mediaserver2.MediaSearchResult;
import app.mediaserver2.MediaSearchResult.StreamListener;
import app.devices.SoundbarDevice;

public class InputsView extends BaseDataListView implements ServerListener {
    /**
     * Created in initViews, registered in bind, and unregistered in both onCancel and onRecycled.
     */
    private CapabilityProvider capabilityProvider;
    /**
     * Maps device id to itself. An absent key reads as 0, which addInputsFor treats as not yet
     * added.
     */
    private SparseIntArray addedInputs = new SparseIntArray();

    public InputsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addInputsFor(MediaSearchResult device) {
        // get original device Id to track added Inputs
        final int devId = device.getId();

        // Skips disconnected devices and devices whose inputs were already requested successfully.
        if (!device.isConnected() || (addedInputs.get(devId) != 0))
            return;

        int targetId = getSource().getSourceId();
        boolean addable = true;
        ConfigDevice.DeviceModel model = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
        DeviceInputsCallback cb = null;
        int flags = 0;

        // With a target player, the device must be directly attached to it. flags then holds the
        // controller id, which onStream later uses to look the controller up again.
        if (targetId != 0) {
            if (!device.isDirectlyAttached(PlayerManager.getPlayer(targetId)))
                return;

            SoundbarDevice controller = DeviceRegistry.getDevice(targetId);
            if (controller != null) {
                model = controller.getDeviceModel();
                flags = controller.getId();
            }
        } else {
            // Without a target, every player is visited. addable stays false unless an attached
            // player's controller is found and passes the compound-device check.
            cb = new DeviceInputsCallback(device);
            PlayerManager.forEachPlayer(cb);
            model = cb.getModel();
            flags = cb.getInputFlags();
            addable = cb.isAddable();
        }

        AppLog.logInfo("Inputs", String.format(Locale.US, "Adding inputs of: %s", device.getDisplayName()));

        // A target player always requests inputs; otherwise the request is made only when addable.
        if ((targetId != 0) || (addable)) {
            final ConfigDevice.DeviceModel modelRef = model;
            final int flagsRef = flags;

            int result = device.getInputs(new StreamListener() {
                @Override
                public void onStream(Stream stream) {
                    // Streams can arrive after the view has gone inactive; those are dropped.
                    if (!isActive())
                        return;

                    if (stream.getBoolMetadata(Media.MetadataKey.MD_HIDDEN))
                        return;

                    // inputs of these models are not listed
                    if ((modelRef == ConfigDevice.DeviceModel.DEVICE_DENON_FY20_AVR) ||
                            (modelRef == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY20_AVR) ||
                            (modelRef == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY21_AVP) ||
                            (modelRef == ConfigDevice.DeviceModel.DEVICE_DENON_FY22_AVR) ||
                            (modelRef == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY23_AVP) ||
                            (modelRef == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY23_AVR))
                        return;

                    SoundbarDevice controller = DeviceRegistry.getDevice(flagsRef);
                    String shortDescription = stream.getMetadata(Media.MetadataKey.MD_SHORT_DESC);
                    String name = stream.getMetadata(Media.MetadataKey.MD_NAME);
                    boolean hasTuner = controller != null && controller.hasCapabilitySet2(ConfigDevice.CapabilitiesSet2.CAP_TUNER_CONFIG);
                    boolean hasCd = controller != null && controller.hasCapabilitySet2(ConfigDevice.CapabilitiesSet2.CAP_CD_BUILT_IN);

                    // skip the CD input of a device with a built-in CD player
                    if ((shortDescription.toUpperCase(Locale.US).endsWith("CD") || name.toUpperCase(Locale.US).endsWith("CD")) && hasCd)
                        return;

                    // skip the tuner input of a device with tuner configuration
                    if ((shortDescription.toUpperCase(Locale.US).endsWith("TUNER") || name.toUpperCase(Locale.US).endsWith("TUNER")) && hasTuner)
                        return;

                    // Tags each item with the device id, which onServerRemoved matches through
                    // getPosition.
                    addItem(new StreamValueItem(devId, stream));
                    onVarietyChanged();
                }
            });

            // The device is marked as added only when the request succeeded, so a failed device is
            // tried again on its next discovery.
            if (!ErrorController.isSuccess(result))
                ErrorController.showError(ErrorController.createError(result));
            else
                addedInputs.put(devId, devId);
        }
    }


    @Override
    public void bind(BrowseItem source) {
        super.bind(source);

        MediaSearch.visitServers(new BasePage<MediaSearchResult>() {
            @Override
            public void handle(MediaSearchResult server) {
                addInputsFor(server);
            }
        });

        // and track pending entries
        MediaSearch.addSessionObserver(this);
        HostProvider.registerHost(capabilityProvider);

        AnalyticsReporter.sendScreenName(ScreenName.screenInputs);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenInputs.getValue());
    }

    @Override
    public void onServerRemoved(MediaSearchResult mediaSearchResult) {
        // Removes every item from the removed device and forgets it, so the device's inputs can be
        // added again if it returns.
        int pos = mediaSearchResult.getId();
        List<StreamValueItem> discard = new ArrayList<>();

        for (ListItem item : getItems()) {
            if (item instanceof StreamValueItem)
                if (((StreamValueItem) item).getPosition() == pos)
                    discard.add((StreamValueItem) item);
        }

        if (!discard.isEmpty()) {
            for (StreamValueItem del : discard)
                getItems().remove(del);

            onVarietyChanged();
        }

        addedInputs.delete(pos);
    }

    @Override
    public void onServerAdded(MediaSearchResult mediaSearchResult) {
        addInputsFor(mediaSearchResult);
        onVarietyChanged();
    }

    @Override
    public InputsPage getSource() {
        return (InputsPage) super.getSource();
    }

    @Override
    public void onCancel() {
        HostProvider.unregisterHost(capabilityProvider);
        capabilityProvider = null;
        super.onCancel();
    }


    @Override
    public void initViews(int action) {
        super.initViews(action);
        addBackButton();

        capabilityProvider = new CapabilityProvider() {
            @Override
            public boolean isEnabled() {
                // The provider is enabled only while this view is active.
                return super.isEnabled() && InputsView.this.isActive();
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public String getName() {
                return "InputsView: late discovery handling";
            }

            @Override
            public boolean isUserSelectable() {
                return false;
            }

            @Override
            public int getEventMask() {
                return EventType.CONFIG_IN.getValue() | EventType.PLAYER_ADD.getValue();
            }

            @Override
            public void handleEvent(int id, final EventType event) {
                // Events with id 0 are ignored.
                if (id == 0)
                    return;

                final PlayerController player = PlayerManager.getPlayer(id);

                if (player != null) {
                    AppLog.logInfo("Inputs", String.format(Locale.US, "Process %s for %s", event.name(), player.getDeviceName()));
                    MediaSearch.visitServers(new BasePage<MediaSearchResult>() {
                        @Override
                        public void handle(MediaSearchResult device) {
                            if (device.isConnected() && device.isDirectlyAttached(player)) {
                                // Calls stop() before adding, as DeviceInputsCallback.handle does
                                // after its first match.
                                stop();
                                addInputsFor(device);
                            }
                        }
                    });
                }

            }
        };
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Taps do nothing in demo mode.
        if (DeviceController.isDemoMode())
            return;

        // Reads the item from the adapter and casts it, so every row must be a StreamValueItem.
        StationPlayer.play(((StreamValueItem) parent.getAdapter().getItem(position)).getStream(), PlayAction.PLAY_NOW, 0);
    }

    @Override
    public void onRecycled() {
        // Undoes bind's registrations and clears the items and the added set, so the next bind
        // starts from scratch.
        MediaSearch.removeSessionObserver(this);
        HostProvider.unregisterHost(capabilityProvider);
        clearItems();
        addedInputs.clear();
        super.onRecycled();
    }

    /**
     * Visits players to find the one the device is directly attached to, and collects that
     * controller's model, id and addability.
     */
    private static class DeviceInputsCallback extends BasePage<PlayerController> {
        private MediaSearchResult device;
        private ConfigDevice.DeviceModel model;
        private int inputFlags;
        /**
         * Defaults to false, so a device with no attached player or no registered controller is
         * not added.
         */
        private boolean addable;

        public DeviceInputsCallback(MediaSearchResult device) {
            model = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
            inputFlags = 0;
            this.device = device;
        }

        public int getInputFlags() {
            return inputFlags;
        }

        public ConfigDevice.DeviceModel getModel() {
            return model;
        }

        public boolean isAddable() {
            return addable;
        }

        @Override
        public void handle(PlayerController player) {
            if (device.isDirectlyAttached(player)) {
                SoundbarDevice controller = DeviceRegistry.getDevice(player.getDeviceId());

                if (controller != null) {
                    model = controller.getDeviceModel();
                    inputFlags = controller.getId();
                    // A standalone controller is addable, and a compound one only when its module
                    // id is 1.
                    addable = !controller.isCompoundDevice() || (controller.getModuleId() == 1);
                }

                // Calls stop() once the attached player is found, so the values come from that
                // player.
                stop();
            }
        }
    }
}
