/*
 * Lists the audio/video receiver's input streams and plays the one the user taps. On bind it asks
 * every media server directly attached to this page's player for its inputs, and it stays
 * subscribed to server add and remove events. It also registers a host listener for player-add
 * events, so a player that appears later triggers a new scan. Each server's items carry that
 * server's id, which lets the server-removed handler drop exactly that server's rows. A tap checks
 * zone power and input support first, and may show a warning notice with a continue button before
 * the action sheet.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.BasePage;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AvrZoneWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.ui.item.ListItem;
import app.ui.item.StreamValueItem;
import app.media.pages.AvrInputsPage;

import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import actionsheet.ActionSheet;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class AVRInputsView extends BaseDataListView implements MediaSearch.ServerListener {
    /**
     * Host listener built in initViews for player-add events; it is registered in bind and
     * unregistered in onRecycled, so initViews must run before bind.
     */
    private CapabilityProvider lateDiscoveryListener;

    public AVRInputsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Streams arrive asynchronously through the listener. The returned code only reports whether
     * the request was queued, and a failed request becomes an error dialog.
     */
    private void queryInputStreams(MediaSearchResult result) {
        final MediaSearchResult searchResult = result;
        int query = result.getInputs(new MediaSearchResult.StreamListener() {
            @Override
            public void onStream(Stream stream) {
                // Streams that arrive after the view stops being active are dropped, and so are
                // streams marked hidden in their metadata.
                if (AVRInputsView.this.isActive() && !stream.getBoolMetadata(Media.MetadataKey.MD_HIDDEN)) {
                    // The item is tagged with the server id rather than a list position, so
                    // onServerRemoved can match rows by comparing it with the removed server's id.
                    AVRInputsView.this.addItem(new StreamValueItem(searchResult.getId(), stream));
                    AVRInputsView.this.onVarietyChanged();
                }
            }
        });
        if (!ErrorController.isSuccess(query)) {
            ErrorController.showError(ErrorController.createError(query));
        }
    }

    /**
     * The controller is looked up once from the page's source id. Each visited server is queried
     * only when it is directly attached to that controller.
     */
    private void scanPlayersForInputs() {
        final PlayerController controller = PlayerManager.getController(getSource().getSourceId());
        MediaSearch.visitServers(new BasePage<MediaSearchResult>(){

            @Override
            public void handle(MediaSearchResult searchResult) {
                if (searchResult.isDirectlyAttached(controller)) {
                    AVRInputsView.this.queryInputStreams(searchResult);
                }
            }
        });
    }

    /**
     * Opens the action sheet for a single media item starting at offset 0. The continue buttons in
     * onItemClick repeat these same three steps inline.
     */
    private void playMedia(final Media media) {
        ActionSheet sheet = new ActionSheet(media.getTitle());
        sheet.setMedia(media, 0);
        ViewHandlerProvider.showDialog(sheet);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // The servers already known are scanned first. Servers added or removed later arrive
        // through the session observer, and late players arrive through the host listener.
        AVRInputsView.this.scanPlayersForInputs();
        MediaSearch.addSessionObserver(this);
        HostProvider.registerHost(lateDiscoveryListener);
    }

    @Override
    public void onServerRemoved(MediaSearchResult result) {
        List<StreamValueItem> toRemove;
        int pos = result.getId();
        toRemove = new ArrayList<StreamValueItem>();
        // Matches are collected first and removed afterwards, so the item list is not changed
        // while it is being iterated.
        for (ListItem item : getItems()) {
            if (item instanceof StreamValueItem) {
                StreamValueItem stream = (StreamValueItem) item;
                if (stream.getPosition() == pos) {
                    toRemove.add(stream);
                }
            }
        }

        // The list is refreshed only when at least one row was actually removed.
        if (toRemove.isEmpty() == false) {
            for (StreamValueItem item : toRemove) {
                getItems().remove(item);
            }
            onVarietyChanged();
        }
    }

    @Override
    public AvrInputsPage getSource() {
        return (AvrInputsPage) super.getSource();
    }

    @Override
    public void onCancel() {
        // Dropping the reference here means onRecycled later hands null to unregisterHost when
        // cancel came first.
        lateDiscoveryListener = null;

        super.onCancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        ListAdapter listadapter = (ListAdapter) parent.getAdapter();
        // Assumes every row is a StreamValueItem, which holds because queryInputStreams is the
        // only code that adds rows.
        StreamValueItem item = (StreamValueItem) listadapter.getItem(position);
        final Media media = item.getStream();
        SoundbarDevice deviceController = DeviceRegistry.getDevice(getSource().getSourceId());
        AvrZoneWrapper avrZone = null;
        if (deviceController != null) {
            avrZone = deviceController.getAvrZone();
        }

        // With no device or no zone wrapper, the tap goes straight to the action sheet without any
        // zone checks.
        if (avrZone != null)
        {
            // find out of main zone is powered on.
            AvrZoneCapability.AvrZoneStatus zone1 = avrZone.getZoneStatus(0);  // main Zone
            // we want to get current status of Zone 2 and Zone 3 which are [1,2] in zone array.
            // if Zone 2 is inactive, then check for zone 3. if Zone 3 is active, then use zone 3
            // as input zone
            AvrZoneCapability.AvrZoneStatus[] zoneStatus = new AvrZoneCapability.AvrZoneStatus[2];
            zoneStatus[0] = avrZone.getZoneStatus(1);
            // When the receiver has fewer than three zones, the zone 3 slot stays unknown, so it
            // can never count as active.
            zoneStatus[1] = AvrZoneCapability.AvrZoneStatus.AZS_UNKNOWN;
            if (avrZone.getNumZones() == 3)
            {
                zoneStatus[1] = avrZone.getZoneStatus(2);
            }
            // Zone 2 (index 1) is the default target. Index 2 is used only when zone 2 is not
            // active and zone 3 is, for example statuses {zone2 INACTIVE, zone3 ACTIVE} give 2
            // while {ACTIVE, ACTIVE} give 1.
            int zoneIdx = 1;
            if ((zoneStatus[0] != AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE) && (zoneStatus[1] == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE))
            {
                zoneIdx = 2;
            }

            // Only an explicit inactive status for the main zone leads to a warning. An unknown or
            // active main zone skips to playMedia.
            if (zone1 == AvrZoneCapability.AvrZoneStatus.AZS_INACTIVE)
            {
                AiosDeviceWrapper aiosDevice = AiosDeviceManager.getDevice(getSource().getSourceId());
                // For a zoned leader device, the warning is shown whatever the state of zones 2
                // and 3.
                if (aiosDevice.isZoned() && aiosDevice.isZoneLeader())
                {
                    PlayerController controller =  PlayerManager.getController(getSource().getSourceId());
                    // The format receives the player's zone name followed by the main zone name
                    // twice.
                    String msg = String.format(Locale.getDefault(),getResources().getString(R.string.avr_input_mainzone_inactive_warning_2),
                                                controller.getNameForOption(MediaPlayer.NameOption.NAME_ZONE),
                                                avrZone.getZoneName(0),
                                                avrZone.getZoneName(0));
                    Notice notice = new Notice(msg);
                    notice.addAction(new AlertButton(getResources().getString(R.string.cancel), null,
                            AlertButton.ButtonType.NEGATIVE));
                    notice.addAction(new AlertButton(getResources().getString(R.string.continu_e),
                            new AlertButton.ButtonListener()
                            {
                                @Override
                                public void onSelected()
                                {
                                    super.onSelected();
                                    // Do what the program would have done, if the dialog was never displayed
                                    ActionSheet sheet = new ActionSheet(media.getTitle());
                                    sheet.setMedia(media, 0);
                                    ViewHandlerProvider.showDialog(sheet);
                                }
                            }, AlertButton.ButtonType.POSITIVE));
                    ErrorController.showError(notice);
                    // Returning here means playback waits for the user to press continue; cancel
                    // does nothing.
                    return;
                }
                else if ((zoneStatus[0] == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE) ||
                        (zoneStatus[1] == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE))
                {
                    // The stream's id metadata is the key used to ask whether the chosen secondary
                    // zone supports this input.
                    String uuid = media.getMetadata(Media.MetadataKey.MD_ID);
                    if (!avrZone.isInputSupported(zoneIdx, uuid)) {
                        // The arguments are, in order, the secondary zone's name, the main zone's
                        // name twice, and the secondary zone's name again.
                        String msg = String.format(Locale.getDefault(), getResources().getString(R.string.avr_input_mainzone_inactive_warning),
                                avrZone.getZoneName(zoneIdx),
                                avrZone.getZoneName(0),
                                avrZone.getZoneName(0),
                                avrZone.getZoneName(zoneIdx));
                        Notice notice = new Notice(msg);
                        notice.addAction(new AlertButton(getResources().getString(R.string.cancel), null,
                                AlertButton.ButtonType.NEGATIVE));
                        notice.addAction(new AlertButton(getResources().getString(R.string.continu_e),
                                new AlertButton.ButtonListener() {
                                    @Override
                                    public void onSelected() {
                                        super.onSelected();
                                        // Do what the program would have done, if the dialog was never displayed
                                        ActionSheet sheet = new ActionSheet(media.getTitle());
                                        sheet.setMedia(media, 0);
                                        ViewHandlerProvider.showDialog(sheet);
                                    }
                                }, AlertButton.ButtonType.POSITIVE));
                        ErrorController.showError(notice);
                        return;
                    } else playMedia(media);
                }
                else playMedia(media);
            }
            else playMedia(media);
        }
        else playMedia(media);
    }

    @Override
    public void onServerAdded(MediaSearchResult result) {
        // New servers are queried only when they are attached to this page's player. The list is
        // refreshed either way.
        if (result.isDirectlyAttached(PlayerManager.getController(getSource().getSourceId()))) {
            queryInputStreams(result);
        }
        onVarietyChanged();
    }

    @Override
    public void initViews(int id) {
        super.initViews(id);

        addBackButton();

        // Listens only for player-add events and reacts only when the event's source id equals
        // this page's source id, by running a fresh scan.
        lateDiscoveryListener = new CapabilityProvider(){

            @Override
            public boolean isEnabled() {
                // The listener stays inert while the view is inactive, even if it is still
                // registered.
                return super.isEnabled() && AVRInputsView.this.isActive();
            }

            @Override
            public int getEventMask() {
                return EventType.PLAYER_ADD.getValue();
            }

            @Override
            public int getPriority() {
                // The page's source id doubles as the priority value reported to the host
                // registry.
                return AVRInputsView.this.getSource().getSourceId();
            }

            @Override
            public void handleEvent(int sourceId, EventType e) {
                if (sourceId == AVRInputsView.this.getSource().getSourceId()) {
                    AVRInputsView.this.scanPlayersForInputs();
                }
            }

            @Override
            public String getName() {
                return "AVRInputsView: late discovery handling";
            }

            @Override
            public boolean isUserSelectable() {
                return false;
            }
        };

    }

    @Override
    public void onRecycled() {
        // Both subscriptions are removed before the items are cleared, so no late callback refills
        // a recycled view.
        MediaSearch.removeSessionObserver(this);

        HostProvider.unregisterHost(lateDiscoveryListener);

        clearItems();

        super.onRecycled();
    }
}
