/*
 * Builds the settings rows for a speaker or stereo pair and runs the grouping commands behind
 * them. onVarietyChanged clears every row and rebuilds it from the current device state. bind and
 * onRecycled attach and detach this view as its GroupOptionsPage's listener. Pairing and unpairing
 * start in toggleStereoPair, which may first detour through a sign-out notice. Pairing either goes
 * through createStereoPair or sets channels and creates a group directly. Each long-running change
 * is tracked by a single CapabilityProvider held in deviceHost, and completion is found by polling
 * device state on the main thread.
 */
package com.velrofen.heos.control.ui.settings;

import Aios.Avs.Proto.Avs$SignInState;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.DeviceList;
import com.velrelor.aios.aci.GroupObserver;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Zone;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.GroupErrorObserver;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.command.SetupCommand;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AudioConfigWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.pages.BasePage;
import app.setup.WizardManager;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ChainRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class GroupOptionsView extends BaseDataListView implements
        GroupOptionsPage.GroupOptionsListener {
    /**
     * The one command currently registered with HostProvider. setDeviceHost unregisters any
     * earlier command before storing a new one, and clearDeviceHost unregisters it and sets it to
     * null.
     */
    private CapabilityProvider deviceHost;
    /**
     * Number of checks the L/R swap poll has made. Each successful swap resets it to 0, and any
     * poll still running shares the same field.
     */
    private int pollCount;

    public GroupOptionsView(Context aContext, AttributeSet aSet) {
        super(aContext, aSet);
    }

    /**
     * The summary compares the balance to the range midpoint, found by integer division. With
     * aRange 20 the midpoint is 10, so a balance of 10 reads Center, 12 reads Right and 7 reads
     * Left. An odd range of 21 also gives a midpoint of 10.
     */
    private void addBalanceItem(boolean aEnabled, int aBalance, int aRange) {
        final int halfRange = aRange / 2;
        final String SUMMARY = ResourceHelper.getString((aBalance == halfRange)
                ? R.string.balanceCenter_c
                : (aBalance > halfRange) ? R.string.balanceRight_c : R.string.balanceLeft_c);
        ListItem item = new SettingItem(ResourceHelper.getString(R.string.balance), SUMMARY);
        item.setAction(new Runnable() {
            @Override
            public void run() {
                // Each tap builds a new SoundOptionsPage for the current group id, so it follows a
                // pair id set after the row was built.
                SoundOptionsPage page = new SoundOptionsPage(getGroupId());
                page.setBalanceEnabled(true);
                ViewHandlerProvider.pushView(page);
            }
        });
        item.setEnabled(aEnabled);
        addItem(item);
    }

    /**
     * The row is offered only for a stereo-pair device whose page collector still lists sub
     * candidates. Tapping shows a confirmation before removeSub runs.
     */
    private void addRemoveSubItem(final AiosDeviceWrapper aDevice) {
        if(aDevice != null &&
                aDevice.getGroupType() == AiosDevice.GroupType.GT_STEREO_PAIR) {
            GroupOptionsPage aPage = getSource();
            // Only add if there are Subs to remove.
            if(aPage.getMemberCandidates(aDevice.getId()).members.size() > 0) {
                ListItem aItem = new SettingItem(ResourceHelper.getString(R.string.remove_sub), "");
                aItem.setAction(new SubRemoveConfirmRunnable(this, aDevice));
                addItem(aItem);
            }
        }
    }

    /**
     * Tapping opens a SoundOptionsPage for the current group with EQ enabled. aEnabled greys the
     * row out when false.
     */
    private void addEqItem(boolean aEnabled, int aTrebleLevel, int aMaxTreble,
                           int aBassLevel, int aMaxBass) {
        ListItem item = new SettingItem(ResourceHelper.getString(R.string.eq), "");
        item.setAction(new Runnable() {
            @Override
            public void run() {
                SoundOptionsPage page = new SoundOptionsPage(getGroupId());
                page.setEqEnabled(true);
                ViewHandlerProvider.pushView(page);
            }
        });
        item.setEnabled(aEnabled);
        addItem(item);
    }

    /**
     * A zoned group counts as a pair. The row then shows the zone name when AiosDeviceManager
     * finds a zone for the player, and otherwise the controller's group name. The NameStep then
     * edits the group name instead of the device name.
     */
    private void addNameItem(PlayerController aController) {
        final boolean isPair;
        final AiosDeviceWrapper GROUP = aController.getGroupInfo();
        if (GROUP != null && GROUP.isZoned()) {
            isPair = true;
        } else {
            isPair = false;
        }

        final Zone zone = isPair ? AiosDeviceManager.getZone(aController.getPlayerId()) : null;
        final String SUMMARY = zone != null ? zone.getName()
                : aController.getNameForOption(MediaPlayer.NameOption.NAME_GROUP);
        // Built once when the row is added, and started on each tap. It allows back and cannot be
        // skipped.
        NameWizard.NameStep step = new NameWizard.NameStep(getGroupId()) {
            public boolean isDeviceNameEditable() {
                return !isPair;
            }

            @Override
            public boolean isGroupName() {
                return isPair;
            }

            @Override
            public boolean allowsBack() {
                return true;
            }

            @Override
            public boolean isSkippable() {
                return false;
            }
        };

        ListItem item = new SettingItem(ResourceHelper.getString(R.string.name), SUMMARY);
        item.setAction(new Runnable() {
            @Override
            public void run() {
                NameWizard wizard = WizardManager.findOrCreate(NameWizard.class);
                wizard.start(step);
            }
        });
        addItem(item);
    }

    /**
     * The summary shows on or off from aEnabled, and tapping passes that same flag to
     * toggleStereoPair. So tapping an on row unpairs, and tapping an off row pairs.
     */
    private void addStereoPairItem(boolean aEnabled) {
        ListItem item = new SettingItem(ResourceHelper.getString(R.string.stereo_pair),
                ResourceHelper.getString(aEnabled ? R.string.on : R.string.off));
        item.setAction(new Runnable() {
            @Override
            public void run() {
                toggleStereoPair(aEnabled);
            }
        });
        addItem(item);
    }

    /**
     * Adds the sub level row only when the group has sub candidates and that sub reports audio
     * control and returns an audio config.
     */
    private void addSubLevelItem(boolean aEnabled) {
        final GroupOptionsPage PAGE = getSource();
        GroupOptionsPage.GroupMemberCollector aCollector = PAGE.getMemberCandidates(getGroupId());
        if(!(aCollector.members.size() > 0)) {
            return;
        }
        // Reads the first candidate of the collector, which it keys 3.
        SoundbarDevice aDevice = DeviceRegistry.getDevice(aCollector.members.get(3));
        if(aDevice != null && aDevice.hasCapability(ConfigDevice.Capabilities.CAP_AUDIO_CONTROL)) {
            AudioConfigWrapper audioConfig = aDevice.getAudioConfig();
            if(audioConfig == null) {
                return;
            }
            // The level is shown relative to the middle of the sub range. With a maximum of 12, a
            // raw level of 9 reads +3, 4 reads -2 and 6 reads 0, because only positive values get
            // an explicit plus sign.
            int level = audioConfig.getSubwooferLevel() - audioConfig.getMaxSubwooferLevel() / 2;
            ListItem item = new SettingItem(ResourceHelper.getString(R.string.level_sub),
                    String.format(Locale.US, "%s%d",  level > 0f ? "+" : "", level));
            item.setAction(new Runnable() {
                @Override
                public void run() {
                    SoundOptionsPage page = new SoundOptionsPage(getGroupId());
                    page.setSubwooferEnabled(true);
                    ViewHandlerProvider.pushView(page);
                }
            });
            item.setEnabled(aEnabled);
            addItem(item);
        }
    }

    /**
     * aHasChannelInfo sets only the on/off summary. The tap handler fetches the group device
     * again, so it acts on current state.
     */
    private void addSwapItem(boolean aEnabled, boolean aHasChannelInfo) {
        ListItem item = new SettingItem(ResourceHelper.getString(R.string.swap_l_r),
                ResourceHelper.getString(aHasChannelInfo ? R.string.on : R.string.off));
        item.setAction(new Runnable() {
            @Override
            public void run() {

                final AiosDeviceWrapper DEVICE = AiosDeviceManager.getDevice(getGroupId());
                if (DEVICE == null) {
                    return;
                }

                // Captured before the swap so the poll below can tell when the reported channel
                // info changes.
                final boolean HAD_CHANNEL_INFO = DEVICE.hasChannelInfo();
                int aResult = DEVICE.swapGroupChannels();
                // On failure no progress request is raised and no poll starts.
                if (!ErrorController.isSuccess(aResult)) {
                    ErrorController.showError(ErrorController.createError(aResult));
                    AnalyticsReporter.sendSwapLrFailed();
                } else {
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
                    pollCount = 0;
                    // Poll until the channel info flips, giving up after a few tries.
                    UiThread.postOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // pollCount starts at 0, and the check reposts while the count is 0
                            // through 4. So it runs at most six times, 200 ms apart, and gives up
                            // about 1.2 s after the swap. An earlier change in channel info ends
                            // it sooner, and both cases rebuild the list.
                            if (DEVICE.hasChannelInfo() == HAD_CHANNEL_INFO && pollCount <= 4) {
                                UiThread.postOnMainDelayed(this, 200L);
                            } else {
                                onVarietyChanged();
                                // CLOSE_SUCCESS must match the flag raised above.
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                            }
                            pollCount++;
                        }
                    }, 200L);
                }
            }
        });
        item.setEnabled(aEnabled);
        addItem(item);
    }


    /**
     * Does nothing when no command is held. Otherwise it logs, unregisters the command from
     * HostProvider and drops the reference, so a later setDeviceHost or onRecycled will not
     * unregister it again.
     */
    protected void clearDeviceHost() {
        if (deviceHost != null) {
            String msg = String.format(Locale.US, "clearDeviceHost(%s)", deviceHost.getName());
            AppLog.logInfo("Sub in StereoPair", msg);
            HostProvider.unregisterHost(deviceHost);
            deviceHost = null;
        }
    }

    /**
     * Pairs the page's device (left) with its target (right) when at least one of them already
     * leads a group. The device hosts if it leads, otherwise the target hosts. The host takes the
     * pair name and the members, and a GroupChangeCallback then waits for the result. Each failure
     * shows an error and stops, and earlier steps are not undone.
     */
    private void createStereoPair() {
        final AiosDeviceWrapper LEADER = AiosDeviceManager.getDevice(getSource().getDeviceId());
        final AiosDeviceWrapper MEMBER = AiosDeviceManager.getDevice(getSource().getTargetId());
        if (LEADER == null || MEMBER == null) {
            return;
        }

        // Candidates are looked up for the hosting device, so sub candidates attached to it go
        // into mbrList.
        GroupOptionsPage.GroupMemberCollector aCollector =
                getSource().getMemberCandidates(LEADER.isGroupLeader() ? LEADER.getId() : MEMBER.getId());
        SparseIntArray mbrList = new SparseIntArray();

        final boolean isDeviceLeader = LEADER.isGroupLeader();
        // mbrList starts as the partner plus every candidate and is trimmed only after grouping
        // succeeds.
        mbrList.append(MEMBER.getId(), MEMBER.getId());
        if (aCollector != null) {
            for (int i = 0; i < aCollector.members.size(); i++) {
                int mbrId = aCollector.members.valueAt(i);
                mbrList.append(mbrId, mbrId);
            }
        }
        Zone zone = LEADER.getZone();
        final String sz;
        if (zone != null) {
            sz = zone.getName();
        } else {
            // Without a zone, the name puts the host first. A leading device A with target B gives
            // "A + B", and when the target hosts it gives "B + A".
            sz = String.format(Locale.US, "%s + %s",
                    isDeviceLeader ? LEADER.getName() : MEMBER.getName(),
                    isDeviceLeader ? MEMBER.getName(): LEADER.getName());
        }

        // Leader state is read again, so the steps go on only when the chosen host still reports
        // itself as a group leader. Returning here leaves every device unchanged.
        if ((isDeviceLeader && !LEADER.isGroupLeader()) || (!isDeviceLeader && !MEMBER.isGroupLeader())) {
            return;
        }
        if (isDeviceLeader) {
            LEADER.setGroupName(sz);
        } else {
            MEMBER.setGroupName(sz);
        }

        // The list passed to addGroupMembers holds the two speakers only, not the sub candidates.
        DeviceList members = DeviceList.create();
        members.append(LEADER.getDevice());
        members.append(MEMBER.getDevice());
        // Channels are set left then right before grouping. A failure on either one stops the
        // steps before addGroupMembers is called.
        final int LEFT_RESULT = LEADER.setGroupChannel(
                AiosDevice.GroupChannel.GC_STEREO_LEFT);

        AppLog.logInfo("StereoPair", String.format(Locale.US, "%s.setDesiredGroupChannel(GC_STEREO_LEFT)=%d",
                LEADER.toString(), LEFT_RESULT));
        if (!ErrorController.isSuccess(LEFT_RESULT)) {
            ErrorController.showError(ErrorController.createError(LEFT_RESULT));
            return;
        }

        final int RIGHT_RESULT = MEMBER.setGroupChannel(
                AiosDevice.GroupChannel.GC_STEREO_RIGHT);
        AppLog.logInfo("StereoPair", String.format(Locale.US, "%s.setDesiredGroupChannel(GC_STEREO_RIGHT)=%d",
                MEMBER.toString(), RIGHT_RESULT));
        if (!ErrorController.isSuccess(RIGHT_RESULT)) {
            ErrorController.showError(ErrorController.createError(RIGHT_RESULT));
            return;
        }


        // Lets GroupErrorObserver repeat the same addGroupMembers call on the hosting device with
        // another observer. It also names the call for messages and shows errors through
        // ErrorController.
        GroupErrorObserver.GroupErrorHost errorHost = new GroupErrorObserver.GroupErrorHost() {
            @Override
            public int registerObserver(GroupObserver aObserver) {
                return isDeviceLeader ? LEADER.addGroupMembers(members, aObserver)
                        : MEMBER.addGroupMembers(members, aObserver);
            }

            @Override
            public String getWizardName() {
                return String.format(Locale.US, "%s.addGroupMembers()",
                        isDeviceLeader ? LEADER.toString() : MEMBER.toString());
            }

            @Override
            public void showError(Notice notice) {
                ErrorController.showError(notice);
            }
        };
        GroupErrorObserver observer = new GroupErrorObserver(errorHost);
        final int GROUP_RESULT = isDeviceLeader ? LEADER.addGroupMembers(members, observer)
                : MEMBER.addGroupMembers(members, observer);
        AppLog.logInfo("StereoPair", String.format(Locale.US, "%s.addGroupMembers()=%d",
                isDeviceLeader ? LEADER.toString() : MEMBER.toString(), GROUP_RESULT));
        if(!ErrorController.isSuccess(GROUP_RESULT)) {
            ErrorController.showError(ErrorController.createError(GROUP_RESULT));
            return;
        }

        // After grouping, mbrList keeps only the device that must join. Dropping the candidates
        // leaves the target id, and when the target hosts, that id is swapped for the page's
        // device id.
        if (aCollector != null) {
            for (int i = 0; i < aCollector.members.size(); i++) {
                mbrList.delete(aCollector.members.valueAt(i));
            }
        }
        if (!isDeviceLeader) {
            mbrList.delete(MEMBER.getId());
            mbrList.append(LEADER.getId(), LEADER.getId());
        }
        // The callback watches the page's device when that device hosted, and otherwise the
        // target. MEMBER is passed as the partner that PollGroupStatusRunnable writes into the
        // page ids.
        setDeviceHost(new GroupChangeCallback(this, isDeviceLeader ? LEADER.getId() : MEMBER.getId(), mbrList, false, isDeviceLeader, MEMBER));
    }

    /**
     * Removes all sub candidates of aDeleteTarget from its group. Ids AiosDeviceManager does not
     * know are skipped, and an empty list sends nothing. On success, a progress request is raised
     * and a SetupCommand tracks the change until its onFinished runs.
     */
    final void removeSub(final AiosDeviceWrapper aDeleteTarget) {
        GroupOptionsPage aPage = getSource();
        GroupOptionsPage.GroupMemberCollector aCollector =
                aPage.getMemberCandidates(aDeleteTarget.getId());
        final DeviceList DEVICE_LIST = DeviceList.create();
        for(int i = 0; i < aCollector.members.size(); ++i) {
            final AiosDeviceWrapper ADW =
                    AiosDeviceManager.getDevice(aCollector.members.valueAt(i));
            if(ADW != null) {
                int result = DEVICE_LIST.append(ADW.getDevice());
                AppLog.logInfo("Sub in StereoPair", String.format(Locale.US,
                        "DeviceList.append(%s)=%d", ADW.toString(), result));
            }
        }
        // With no resolvable candidates the method ends silently: no error, no progress request
        // and no registered command.
        if(DEVICE_LIST.getNumEntries() > 0) {
            int result = aDeleteTarget.removeGroupMembers(DEVICE_LIST,
                    new GroupErrorObserver(new GroupErrorObserver.GroupErrorHost() {

                        /**
                         * Called to register with the group observer.
                         *
                         * @param aObserver To call on the group operation.
                         * @return The response code.
                         */
                        @Override
                        public int registerObserver(GroupObserver aObserver) {
                            return aDeleteTarget.removeGroupMembers(DEVICE_LIST, aObserver);
                        }

                        /**
                         * @return A string form of the command being called, with a format of
                         * FUNC_NAME(ARGS).
                         */
                        @Override
                        public String getWizardName() {
                            return String.format(Locale.US, "%s.removeGroupMembers()",
                                            aDeleteTarget.toString());
                        }

                        @Override
                        public void showError(Notice notice) {
                            ErrorController.showError(notice);
                        }
                    }));
            AppLog.logInfo("Sub in StereoPair", String.format(Locale.US,
                    "%s.removeGroupMembers(DeviceList)=%d", aDeleteTarget.toString(), result));
            if(!ErrorController.isSuccess(result)) {
                ErrorController.showError(ErrorController.createError(result));
            } else {
                // CLOSE_DONE is dismissed only in onFinished below.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));

                // The command waits on aDeleteTarget with the candidate ids. It reports ZS_NO_ZONE
                // whatever hasZmc is, cannot be retried and stays silent.
                setDeviceHost(new SetupCommand(aDeleteTarget.getId(), aCollector.members, true) {
                    @Override
                    public AiosDevice.ZoneStatus getZoneStatus(boolean hasZmc) {
                        return AiosDevice.ZoneStatus.ZS_NO_ZONE;
                    }

                    @Override
                    public void onFinished() {
                        // Clears the registered command and the page's cached candidates before
                        // rebuilding, so the rebuilt list no longer offers sub removal or the sub
                        // level row.
                        clearDeviceHost();
                        getSource().clearMemberCandidates();
                        onVarietyChanged();
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                    }

                    @Override
                    public boolean isRetryable() {
                        return false;
                    }

                    @Override
                    public boolean isSilent() {
                        return true;
                    }
                });



            }
        }
    }

    /**
     * A set stereo-pair id wins over the page's device id. With no source page the result is 0.
     * For example, stereoPairId 0 and deviceId 17 give 17, while stereoPairId 23 gives 23.
     */
    private int getGroupId() {
        GroupOptionsPage page = getSource();
        int groupId = 0;
        if (page != null) {
            groupId = page.getStereoPairId() != 0 ? page.getStereoPairId() :
                    page.getDeviceId();
        }
        return groupId;
    }

    /**
     * True when device is a group member of the page's target device. False when either device is
     * unknown.
     */
    private boolean isStereoPairWith(AiosDeviceWrapper device) {
        AiosDeviceWrapper partner = AiosDeviceManager.getDevice(getSource().getTargetId());
        return device != null && partner != null && device.isGroupMemberOf(partner);
    }

    /**
     * Rows are built before the view registers as the page's listener, so the list is filled even
     * if the page never calls back.
     */
    @Override
    public void bind(BrowseItem aItem) {
        super.bind(aItem);
        onVarietyChanged();
        getSource().setListener(this);

    }

    /**
     * Rebuilds every row for the current group id. When no controller or device exists for that
     * id, the list is left empty.
     */
    @Override
    public void onVarietyChanged() {
        final int groupId = getGroupId();
        clearItems();
        PlayerController groupCtrl = PlayerManager.getController(groupId);
        AiosDeviceWrapper device = AiosDeviceManager.getDevice(groupId);

        if (groupCtrl != null && device != null) {
            addNameItem(groupCtrl);
            AiosDevice.GroupType groupType = device.getGroupType();
            AppLog.logInfo("StereoPair", String.format(Locale.US, "updateOptions: groupType=%s groupStatus=%s",
                    groupType, device.getGroupStatus(false)));
            // && binds tighter than ||, so a stereo-pair group leader, or any device grouped under
            // the target, counts as paired. That flag then enables the EQ, balance, sub level and
            // swap rows.
            final boolean stereoPair = (groupType == AiosDevice.GroupType.GT_STEREO_PAIR) && device.isGroupLeader() ||
                    isStereoPairWith(device);
            addStereoPairItem(stereoPair);
            SoundbarDevice controller = DeviceRegistry.getDevice(groupId);
            AudioConfigWrapper audioConfig = controller != null && controller.hasCapability(ConfigDevice.Capabilities.CAP_AUDIO_CONTROL) ?
                    controller.getAudioConfig() : null;

            if (audioConfig != null) {
                if (audioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS)) {
                    addEqItem(stereoPair, audioConfig.getTreble(), audioConfig.getMaxTreble(),
                            audioConfig.getBass(), audioConfig.getMaxBass());
                }
                // Balance appears when the config supports it, and also whenever the group is not
                // paired. In the unpaired case the row is added disabled, because its enabled flag
                // is false.
                if(audioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_BALANCE) || !stereoPair) {
                    addBalanceItem(stereoPair, audioConfig.getBalance(), audioConfig.getBalanceRange());
                }
            }
            addSubLevelItem(stereoPair);
            addSwapItem(stereoPair, device.hasChannelInfo());
            // Checks the stereo-pair type and sub candidates again itself, so passing any device
            // here is fine.
            addRemoveSubItem(device);
        }
        super.onVarietyChanged();
    }

    /**
     * Narrows the base source. A source of another type would throw ClassCastException in every
     * caller.
     */
    @Override
    public GroupOptionsPage getSource() {
        return (GroupOptionsPage) super.getSource();
    }

    @Override
    public void initViews(int aResourceId) {
        super.initViews(aResourceId);
        addBackButton();
    }

    /**
     * Keeps at most one registered command: any earlier one is unregistered first, then aCommand
     * is stored and registered.
     */
    protected void setDeviceHost(CapabilityProvider aCommand) {
        clearDeviceHost();
        String msg = String.format(Locale.US, "setDeviceHost(%s)", aCommand.getName());
        AppLog.logInfo("Sub in StereoPair", msg);
        deviceHost = aCommand;
        HostProvider.registerHost(deviceHost);
    }

    /**
     * aIsPair is the current state: true unpairs the group, and false pairs the page's device with
     * its target. The group device and partner are looked up by getGroupId and getTargetId. If the
     * controller, device or partner is missing, nothing is sent.
     */
    public void toggleStereoPair(boolean aIsPair) {
        int targetId = getSource().getTargetId();
        SoundbarDevice deviceController = DeviceRegistry.getDevice(targetId);

        // When checking how to build this group, check for heos link state
        if (deviceController != null && deviceController.isHeosLink()
                && deviceController.getSignInState() == Avs$SignInState.SIGN_IN_SIGNED_IN) {

            // Get a notice that lets the customer sign out of Alexa or cancel
            Notice signOutNotice = new Notice(
                    getResources().getString(R.string.avs_sign_out_of_alexa_title),
                    String.format(Locale.US, getResources().getString(
                            R.string.avs_sign_out_of_alexa_msg_stereo_pair),
                            deviceController.getName()));

            // Sign out button will initiate the sign out callback operation
            signOutNotice.addAction(new AlertButton(
                    getResources().getString(R.string.ok),
                    new SignOutAlexaCallback(this, targetId, aIsPair), AlertButton.ButtonType.POSITIVE));
            signOutNotice.addAction(new AlertButton(
                    getResources().getString(R.string.cancel),
                    null, AlertButton.ButtonType.NEGATIVE));
            // Returns without grouping. The OK button's SignOutAlexaCallback signs out and then
            // calls this method again with the same flag.
            ErrorController.showError(signOutNotice);
            return;
        }

        final int groupId = getGroupId();
        final PlayerController groupCtrl = PlayerManager.getController(groupId);
        final AiosDeviceWrapper device = AiosDeviceManager.getDevice(groupId);
        final AiosDeviceWrapper partner = AiosDeviceManager.getDevice(targetId);
        int result = Status.Result.OK.getValue();
        if (groupCtrl != null && device != null && partner != null) {
            if (aIsPair) {
                // The unpair progress request is raised before ungroup is called, and this method
                // does not dismiss it.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                        .setMessage(ResourceHelper.getString(R.string.progress_unpairing)));

                // The subclassed observer sends analytics on group update. Failures reported
                // through the host are shown and also sent to analytics.
                result = device.ungroup(new GroupErrorObserver(new GroupErrorObserver.GroupErrorHost() {

                    /**
                     * @return A string form of the command being called, with a format of
                     * FUNC_NAME(ARGS).
                     */
                    @Override
                    public String getWizardName() {
                        return String.format(Locale.US, "%s.ungroup(false)", device.toString());
                    }

                    /**
                     * Called to register with the group observer.
                     *
                     * @param aObserver To call on the group operation.
                     * @return The response code.
                     */
                    @Override
                    public int registerObserver(GroupObserver aObserver) {
                        return device.ungroup(aObserver, false);
                    }

                    @Override
                    public void showError(Notice notice) {
                        ErrorController.showError(notice);
                        AnalyticsReporter.sendGroupFailed(notice.getCode());
                        AnalyticsReporter.sendGroupingMessageFailed();
                    }
                }) {
                    @Override
                    public void onGroupUpdated() {
                        super.onGroupUpdated();
                        AnalyticsReporter.sendGroupSucceeded();
                    }
                }, false);
                AppLog.logInfo("StereoPair", String.format(Locale.US, "%s.ungroup()=%d",
                        groupCtrl.toString(), result));
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createError(result));
                }
                // Sent after any ungroup attempt, including one that returned an error.
                AnalyticsReporter.sendDisbandedStereoPair();
            } else {
                // The pending flag keeps the one-second polls here and in PollGroupStatusRunnable
                // running. CHAIN clears it when the progress request is cancelled, succeeds or
                // times out after 70 s.
                getSource().setPendingChange(true);
                final ChainRegistry.ChainedRunnable CHAIN = new ChainRegistry.ChainedRunnable() {
                    @Override
                    public void run() {
                        getSource().setPendingChange(false);
                    }
                };
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS) {
                    @Override
                    public long getTimeout() {
                        return 70 * 1000L;
                    }
                }.addCancelCallback(CHAIN).addSuccessCallback(CHAIN).addTimeoutCallback(CHAIN)
                        .setMessage(ResourceHelper.getString(R.string.progress_pairing)));
                final AiosDeviceWrapper otherDevice =
                        AiosDeviceManager.getDevice(getSource().getTargetId());
                // When either speaker already leads a group, createStereoPair does the work.
                // Otherwise the group device becomes left, the first device it zone-leads becomes
                // right, and a new group is created from the group device.
                if (device.isGroupLeader() || (otherDevice != null && otherDevice.isGroupLeader())) {
                    createStereoPair();
                } else {
                    result = device.setGroupChannel(AiosDevice.GroupChannel.GC_STEREO_LEFT);
                    AppLog.logInfo("StereoPair", String.format(Locale.US,
                            "%s.setDesiredGroupChannel(GC_STEREO_LEFT)=%d",
                            groupCtrl.toString(), result));
                    if (!ErrorController.isSuccess(result)) {
                        ErrorController.showError(ErrorController.createError(result));
                        return;
                    }
                    RightChannelListener listener = new RightChannelListener();

                    // The listener picks a right-channel device during iteration. A false return
                    // from forEachDevice exits the view before any group is created, though the
                    // left channel is already set.
                    if (!AiosDeviceManager.forEachDevice(listener)) {
                        ViewHandlerProvider.tryExit();
                        return;
                    }
                    result = device.createGroup(new GroupErrorObserver(new GroupErrorObserver.GroupErrorHost() {
                        /**
                         * @return A string form of the command being called, with a format of
                         * FUNC_NAME(ARGS).
                         */
                        @Override
                        public String getWizardName() {
                            return String.format(Locale.US, "%s.group()", device.toString());
                        }

                        /**
                         * Called to register with the group observer.
                         *
                         * @param aObserver To call on the group operation.
                         * @return The response code.
                         */
                        @Override
                        public int registerObserver(GroupObserver aObserver) {
                            // Repeats createGroup on the same device with the observer that
                            // GroupErrorObserver supplies.
                            return device.createGroup(aObserver);
                        }

                        @Override
                        public void showError(Notice notice) {
                            ErrorController.showError(notice);
                            AnalyticsReporter.sendGroupFailed(notice.getCode());
                            AnalyticsReporter.sendGroupingMessageFailed();
                        }
                    }) {
                        @Override
                        public void onGroupUpdated() {
                            super.onGroupUpdated();
                            AnalyticsReporter.sendGroupSucceeded();
                        }
                    });
                    AppLog.logInfo("StereoPair", String.format(Locale.US, "%s.group()=%d",
                            groupCtrl.toString(), result));
                    // Counted as created before the result is checked.
                    AnalyticsReporter.sendCreatedStereoPair();
                    if (!ErrorController.isSuccess(result)) {
                        ErrorController.showError(ErrorController.createError(result));
                    } else {

                        // The setup command waits on the group device, with the chosen
                        // right-channel device as its only member.
                        SparseIntArray aDeviceList = new SparseIntArray();
                        int DeviceId = listener.chosen.getId();
                        aDeviceList.append(DeviceId, DeviceId);
                        setDeviceHost(new SetupCommand(device.getId(), aDeviceList, false) {
                            @Override
                            public void onFinished() {
                                clearDeviceHost();
                                // Checks once a second while the view is active. Once the group
                                // device reports a stereo pair, it dismisses progress and rebuilds
                                // the rows. While the change is still pending it checks again, and
                                // otherwise it stops.
                                UiThread.postOnMainDelayed(new Runnable() {
                                    public void run() {
                                        if (GroupOptionsView.this.isActive()) {
                                            // Looked up again by the current group id instead of
                                            // reusing the device captured when pairing began.
                                            final AiosDeviceWrapper device =
                                                    AiosDeviceManager.getDevice(getGroupId());
                                            if (device != null &&
                                                    device.getGroupType() ==
                                                            AiosDevice.GroupType.GT_STEREO_PAIR) {
                                                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                                                onVarietyChanged();
                                            } else if (getSource().isPendingChange()) {
                                                UiThread.postOnMainDelayed(this, 1000L);
                                            }
                                        }
                                    }
                                }, 1000);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Undoes bind: drops any registered command and stops listening to the page before the base
     * recycling runs.
     */
    @Override
    public void onRecycled() {
        clearDeviceHost();
        getSource().setListener(null);
        super.onRecycled();
    }


    /**
     * Device visitor that captures the group device when it is created. It picks the first visited
     * device that the group device zone-leads, sets that device to the right channel and stops the
     * iteration. chosen stays null when nothing matches.
     */
    private class RightChannelListener extends BasePage<AiosDeviceWrapper> {
        private final AiosDeviceWrapper device;
        private AiosDeviceWrapper chosen;

        public RightChannelListener() {
            device = AiosDeviceManager.getDevice(getGroupId());
        }

        /**
         * Work on the given device.
         *
         * @param aDevice The device to work on.
         */
        @Override
        public void handle(AiosDeviceWrapper aDevice) {
            if (device != null && device.isZoneLeaderOf(aDevice)) {
                int result =
                        aDevice.setGroupChannel(AiosDevice.GroupChannel.GC_STEREO_RIGHT);
                AppLog.logInfo("StereoPair", String.format(Locale.US, "%s.setDesiredGroupChannel(GC_STEREO_RIGHT)=%d",
                        aDevice.toString(), result));
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createError(result));
                }
                // Recorded even when setting the channel failed, so createGroup still goes ahead
                // with this device.
                chosen = aDevice;
                stop();
            }
        }
    }
}
