/*
 * Lists the rooms of a player's group that support audio configuration, and opens sound options
 * for the room chosen. refreshRooms rebuilds the list by visiting every device with
 * RoomUpdateListener. An event host registered in bind re-runs it on config and player add or
 * remove events until the view is recycled. openRoomSettings is the entry point: for a zoned group
 * it can push this room list first, otherwise it probes the device's audio and TV capabilities and
 * pushes a SoundOptionsList built from them. SelectRoomPage supplies the player id, title and
 * layout.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.GroupOptionsPage;
import com.velrofen.heos.control.ui.settings.SoundOptionsList;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AudioConfigWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.TvConfigWrapper;
import app.devices.TreblePresetFinder;
import app.pages.BasePage;
import app.ui.item.ListItem;
import app.ui.item.SettingsDeviceCell;
import app.util.ResourceHelper;
import app.util.UiThread;
import app.devices.SoundbarDevice;

public class SelectRoomView extends BaseDataListView {

    /**
     * Created in initViews, registered in bind, unregistered in onRecycled and dropped in
     * onCancel, so initViews has to run before bind.
     */
    private CapabilityProvider roomListener;

    public SelectRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static boolean hasSubwoofer(int playerId) {
        GroupOptionsPage.GroupMemberCollector collector = new GroupOptionsPage.GroupMemberCollector(AiosDeviceManager.getDevice(playerId));

        // The collector's members slots are filled while forEachDevice visits each device.
        AiosDeviceManager.forEachDevice(collector);

        // slot 3 holds the subwoofer member of the group
        int subPlayerId = collector.members.get(3);

        // A zero id means the group has no subwoofer, which gives false.
        if (subPlayerId != 0) {
            SoundbarDevice device = DeviceRegistry.getDevice(subPlayerId);

            AudioConfigWrapper audio = null;
            // Without the audio-control capability no config is fetched, and the result is false.
            if(device.hasCapability(ConfigDevice.Capabilities.CAP_AUDIO_CONTROL)) {
                audio = device.getAudioConfig();
            }
            if (audio != null && audio.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SUBWOOFER_LEVEL)) {
                return true;
            }
        }

        return false;
    }

    /**
     * showRoomPage chooses between the room list and going straight to sound options. position is
     * passed on to SoundOptionsList. An unknown player id does nothing.
     */
    public static void openRoomSettings(int playerId, boolean showRoomPage, int position) {
        PlayerController pc = PlayerManager.getPlayer(playerId);

        if (pc != null) {
            AiosDeviceWrapper group = pc.getGroupInfo();
            // Only a zoned group with showRoomPage set gets the room list first. A single room, or
            // a call from the list itself with false, goes straight to options.
            if (showRoomPage && group != null && group.isZoned()) {
                SelectRoomPage view = new SelectRoomPage(pc.getPlayerId());

                view.resetPosition();
                ViewHandlerProvider.pushView(view);
            } else {
                SoundbarDevice device = DeviceRegistry.getDevice(playerId);
                if (device != null) {
                    // audio stays null without the audio-control capability, which makes every
                    // audio-based flag below false.
                    AudioConfigWrapper audio = null;
                    if(device.hasCapability(ConfigDevice.Capabilities.CAP_AUDIO_CONTROL)) {
                        audio = device.getAudioConfig();
                    }
                    boolean capSub = audio != null && audio.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS);
                    boolean capLoudness = audio != null && audio.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TONE_CONTROL);
                    boolean capBassBoost = audio != null && audio.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_OUTPUT_CONFIG);
                    boolean capDialogEnhancer = audio != null && audio.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_BALANCE);

                    // && binds tighter than ||, so this reads: (one of the two models and
                    // subwoofer or rear-left speaker enabled), or the subwoofer-level capability,
                    // or hasSubwoofer. A device that is neither model but has the subwoofer-level
                    // capability gives true. getSurroundSpeaker is only called for the two models.
                    // hasSubwoofer, which walks all devices, runs only when both earlier terms are
                    // false.
                    boolean capTvBilingual =
                            (device.isDt3dMini() || device.isDt3dWide()) &&
                                    (device.getSurroundSpeaker().isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER) ||
                                            device.getSurroundSpeaker().isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT)) ||
                                    (audio != null && audio.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SUBWOOFER_LEVEL))
                                    || hasSubwoofer(playerId);

                    boolean capSurround = audio != null && audio.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SOURCE_DIRECT);
                    boolean capCenter = audio != null && audio.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_BASS_BOOST);

                    boolean capAudioSync = audio != null && audio.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SPEAKER_OPTION);

                    // tvConfig likewise stays null without the TV-control capability, which turns
                    // the DTS flag off.
                    TvConfigWrapper tvConfig = null;
                    if(device.hasCapability(ConfigDevice.Capabilities.CAP_TV_CONTROL)) {
                        tvConfig = device.getTvConfig();
                    }
                    // Needs both the DTS dialog capability and the setting currently enabled.
                    boolean isDtsCapEnable = tvConfig != null && tvConfig.hasCapability(TVConfigCapability.AudioCapabilities.CAP_TV_DTS_DIALOG_CONTROL) &&
                            tvConfig.isDtsDialogControlEnabled();

                    // Every capability flag is applied before the page is pushed.
                    SoundOptionsList view = new SoundOptionsList(playerId);
                    view.setPosition(position);
                    view.setSubwooferEnabled(capSub);
                    view.setLoudnessEnabled(capLoudness);
                    view.setBassBoostEnabled(capBassBoost);
                    view.setDialogueEnhancerEnabled(capDialogEnhancer);
                    view.setTvBilingualEnabled(capTvBilingual);
                    view.setDtsXEnabled(isDtsCapEnable);
                    view.setCenterSpeakerEnabled(capCenter);
                    view.setSurroundEnabled(capSurround);
                    view.setAudioSyncEnabled(capAudioSync);
                    ViewHandlerProvider.pushView(view);
                }
            }
        }
    }

    private void refreshRooms() {
        // Does nothing while the view is inactive, whether called from bind or from an event.
        if (!isActive()) {
            return;
        }

        // The list is cleared and rebuilt in full each time, so repeated events never duplicate
        // rows.
        clearItems();
        PlayerController pc = PlayerManager.getPlayer(getSource().playerId);
        if (pc != null) {
            // Rows are filtered against the group leader's device, so the same rooms appear
            // whichever group member's player id the page holds.
            AiosDeviceWrapper master = AiosDeviceManager.getDevice(pc.getLeader().getPlayerId());

            AiosDeviceManager.forEachDevice(new RoomUpdateListener(master));
            onVarietyChanged();
        } else {
            // The page closes when its player no longer exists, for example after a PLAYER_REMOVE
            // event.
            UiThread.postOnMain(() -> ViewHandlerProvider.tryExit());
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // Rows are built before the host is registered, so the first listing does not wait for an
        // event.
        refreshRooms();
        HostProvider.registerHost(roomListener);
    }

    @Override
    public SelectRoomPage getSource() {
        return (SelectRoomPage) super.getSource();
    }

    @Override
    public void onCancel() {
        roomListener = null;
        super.onCancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem item = (ListItem) parent.getAdapter().getItem(position);
        if (item instanceof SettingsDeviceCell) {
            // Passing false skips the zoned-group check, so a chosen room opens its sound options
            // directly with this page's position.
            openRoomSettings(((SettingsDeviceCell) item).getDeviceId(), false, getSource().getPosition());
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        roomListener = new CapabilityProvider() {
            @Override
            public boolean isUserSelectable() {
                return false;
            }

            @Override
            public String getName() {
                return "Now:SelectRoomView";
            }

            @Override
            public int getEventMask() {
                // Bitmask of the four event types that can change which rooms are listed.
                return EventType.CONFIG_IN.getValue() |
                        EventType.CONFIG_OUT.getValue() |
                        EventType.PLAYER_ADD.getValue() |
                        EventType.PLAYER_REMOVE.getValue();
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public boolean isEnabled() {
                // Events are ignored while the view is inactive, even before the host is
                // unregistered.
                return super.isEnabled() && SelectRoomView.this.isActive();
            }

            @Override
            public void handleEvent(int id, EventType type) {
                // The id and type are ignored; any matching event rebuilds the whole list.
                refreshRooms();
            }
        };

        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Unregistered before super.onRecycled, so no event-driven refresh reaches a recycled
        // view.
        HostProvider.unregisterHost(roomListener);
        super.onRecycled();
    }

    /**
     * Visitor passed to forEachDevice; it adds one row for each qualifying device.
     */
    private class RoomUpdateListener extends BasePage<AiosDeviceWrapper> {
        private AiosDeviceWrapper group;

        public RoomUpdateListener(AiosDeviceWrapper group) {
            this.group = group;
        }

        @Override
        public void handle(final AiosDeviceWrapper device) {
            // Keeps the group device itself and any device it leads as zone leader.
            if (group.isZoneLeaderOf(device) || group.getId() == device.getId()) {
                AiosDeviceWrapper realDevice = AiosDeviceManager.getDevice(device.getId());
                // Looks up the current device record and drops devices whose group status is
                // GS_MEMBER.
                if (realDevice != null && realDevice.getGroupStatus(false) != AiosDevice.GroupStatus.GS_MEMBER) {
                    // A row also requires audio-config support and a live player controller, and
                    // it is labelled with the group-style name.
                    if (TreblePresetFinder.supportsAudioConfig(device.getId())) {
                        PlayerController pc = PlayerManager.getPlayer(device.getId());
                        if (pc != null) {
                            SelectRoomView.this.addItem(new SettingsDeviceCell(device.getId(), pc.getNameForOption(MediaPlayer.NameOption.NAME_GROUP)));
                        }
                    }
                }
            }
        }
    }
    /**
     * Page for this list. getView inflates the layout and calls initViews before returning, so the
     * view is ready to be bound.
     */
    public static class SelectRoomPage extends ItemListPage {
        /**
         * Read by the view in refreshRooms and passed on by callers of openRoomSettings.
         */
        private int playerId;

        public SelectRoomPage(int playerId) {
            this.playerId = playerId;
        }

        @Override
        public SelectRoomView getView() {
            SelectRoomView view = (SelectRoomView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.select_room);
        }

        public int getLayoutId() {
            return R.layout.now_view_select_room;
        }
    }
}
