package com.velrofen.heos.control.ui.settings;

import android.util.SparseIntArray;

import com.velrelor.aios.aci.AiosDevice;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.pages.BasePage;
import app.pages.JobPage;
import app.pages.PageStack;
import app.setup.WizardManager;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import ui.rooms.RoomsPage;
import app.devices.SoundbarDevice;

/**
 * The GroupOptionsPage class is a controller for grouping devices.
 */
public class GroupOptionsPage
    extends ItemListPage
{
    private int deviceId;
    private int targetId;
    private int stereoPairId;

    private boolean pendingChange;

    private GroupMemberCollector memberCandidates;

    private GroupOptionsListener listener;
    private DeviceHost deviceHost = new DeviceHost();


    /**
     * Create a GroupOptionsPage object.
     * A player leading a stereo pair becomes the stereo pair id, any other player the device id.
     * The first member of the pair, or of the zone, that is not a HEOS sub becomes the target.
     * @param source    A player controller.
      */
	public GroupOptionsPage(PlayerController source)
	{
        // Only one of stereoPairId or deviceId is set; the other stays 0, which getActiveGroupId
        // relies on.
        int playerId = source.getPlayerId();

        resetPosition();

        final AiosDeviceWrapper adw = AiosDeviceManager.getDevice(playerId);
		if (adw != null)
        {
            if ((adw.getGroupType() == AiosDevice.GroupType.GT_STEREO_PAIR) && adw.isGroupLeader())
            {
                setStereoPairId(playerId);
                AiosDeviceManager.forEachDevice(new BasePage<AiosDeviceWrapper>()
                {
                    @Override
                    public void handle(AiosDeviceWrapper is)
                    {
                        // stop() ends the walk at the first member that is not a sub. If none is
                        // found, targetId stays 0.
                        if (adw.isGroupMemberOf(is))
                        {
                            SoundbarDevice dc = DeviceRegistry.getDevice(is.getId());
                            if ((dc != null) && !dc.isHeosSub())
                            {
                                setTargetId(is.getId());
                                stop();
                            }
                        }
                    }
                });
            }
            else
            {
                setDeviceId(playerId);
                AiosDeviceManager.forEachDevice(new BasePage<AiosDeviceWrapper>()
                {
                    @Override
                    public void handle(AiosDeviceWrapper is)
                    {
                        if (adw.isZoneLeaderOf(is))
                        {
                            SoundbarDevice dc = DeviceRegistry.getDevice(is.getId());
                            if ((dc != null) && !dc.isHeosSub())
                            {
                                setTargetId(is.getId());
                                stop();
                            }
                        }
                    }
                });
            }
        }
	}

    /**
     * This method determines the group id for a device.
     * @return  An AiosDevice group id.
     */
    private int getActiveGroupId()
    {
        return ((stereoPairId != 0) ? stereoPairId : deviceId);
    }

    /**
     * This method updates the collection of items (list) in a group, based on events and the group status.
     * @param id    A device id.
     * @param gs    A group status (true if a group member).
     */
    private void handleGroupStatusChange(int id, boolean gs)
    {

        // Any change in membership drops the cached candidates so they are rebuilt on the next
        // request.
        if (gs)
        {
            AiosDeviceWrapper adw = AiosDeviceManager.getDevice(id);
            AiosDeviceWrapper ag = AiosDeviceManager.getDevice(getActiveGroupId());
            // Skipped when the active group's device is no longer known.
            if ((ag != null) && ag.isGroupMemberOf(adw))
            {
                clearMemberCandidates();
                if (listener != null)
                    listener.onVarietyChanged();
            }
        }
        else if (memberCandidates != null)
        {
            // A device that leaves invalidates the cache only if it was one of the collected
            // candidates.
            for (int i = 0; i < memberCandidates.members.size(); i++)
            {
                if (memberCandidates.members.valueAt(i) == id)
                {
                    clearMemberCandidates();
                    if (listener != null)
                        listener.onVarietyChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onVisible()
    {
        // Events are handled only while the page is not visible: the host is registered in onReset
        // and removed here.
        HostProvider.unregisterHost(deviceHost);
        super.onVisible();
    }

    /**
     * This method navigates to the Rooms (page), pops the browse history,
     * and/or updates the page stack.
     */
	public void navigateToRooms()
	{
		if (!WizardManager.isAnyWizardShowing())
		{
			// Dismisses CLOSE_SUCCESS before leaving.
			ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);

			// Outside a wizard, pops pages back to the Rooms page. While a wizard is showing, the
			// page stack is edited instead of the visible view.
			ViewHandlerProvider.tryExitWith(new JobPage()
					{
						@Override
						public boolean isOverLimit(BrowseItem item)
						{
							return (item instanceof RoomsPage);
						}
					}
			);

		}
		else
		{
			PageStack.applyTo(PageStack.PageKind.Rooms, new JobPage()
			{
				@Override
				public PageStack.PageKind getKind()
				{
					return PageStack.PageKind.Rooms;
				}

				@Override
				protected boolean accepts(BrowseItem browseItem)
				{
					return (browseItem instanceof GroupOptionsPage);
				}

				@Override
				public boolean isOverLimit(BrowseItem item)
				{
					return (item instanceof RoomsPage);
				}
			});
		}
	}

	// get
    public int getStereoPairId()
    {
        return stereoPairId;
    }

    public int getDeviceId()
    {
        return deviceId;
    }

    public int getTargetId()
    {
        return targetId;
    }

    /**
     * Gets an instance of a <em>GroupMemberCollector</em> object. Used to build and iterate over a collection.
     * @param deviceId  A device id.
     * @return  An instance of a GroupMemberCollector object.
     * @see GroupMemberCollector
     */
    public GroupMemberCollector getMemberCandidates(int deviceId)
    {
        // Cached per page. Passing a different deviceId later returns the first collection until
        // clearMemberCandidates is called.
        if (memberCandidates == null)
        {
            AiosDeviceWrapper ag = AiosDeviceManager.getDevice(deviceId);
            memberCandidates = new GroupMemberCollector(ag);
            AiosDeviceManager.forEachDevice(memberCandidates);
        }
        return memberCandidates;
    }

    /**
     * Gets the view for the group options page.
     * @return The view for group options.
     * @see GroupOptionsView
     */
    @Override
	public GroupOptionsView getView()
	{
		GroupOptionsView view = (GroupOptionsView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

    /**
     * Checks if a list group change is pending.
     * @return  True if a pending change has occurred in a group, otherwise false.
     */
    public boolean isPendingChange()
    {
        return pendingChange;
    }

    // Set
    public void clearMemberCandidates()
    {
        memberCandidates = null;
    }
    public void setStereoPairId(int stereoPairId)
    {
        this.stereoPairId = stereoPairId;
    }
    public void setListener(GroupOptionsListener l)
    {
        listener = l;
    }
    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }
    public void setPendingChange(boolean pendingChange)
    {
        this.pendingChange = pendingChange;
    }
    public void setTargetId(int targetId)
    {
        this.targetId = targetId;
    }

    /**
     * Gets the (string) title for the group options page.
     * @return The (string) title for the group options page.
     * @see ResourceHelper
     */
	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.edit_group);
	}

	@Override
	public void onReset()
	{
		super.onReset();

		HostProvider.registerHost(deviceHost);
	}

    /**
     * Gets a layout id.
     * @return The layout id for group options, R.layout.group_options_view.
     */
	public int getLayoutId()
	{
		return R.layout.group_options_view;
	}

    /**
     * The DeviceHost class updates groups when the state changes.
     * @see CapabilityProvider
     */
    private class DeviceHost
            extends CapabilityProvider {
        @Override
        public void handleEvent(int deviceId, EventType event) {
            AppLog.logInfo("GroupOptionsPage", String.format(Locale.US, "GODeviceHost.update(%d, %s)", deviceId, event.name()));
            if (event == EventType.ZONE_STATUS) {
                // A device leaving leadership closes this page, unless a change made by the user
                // is still pending.
                if (deviceId == GroupOptionsPage.this.deviceId) {
                    final AiosDeviceWrapper device = AiosDeviceManager.getDevice(deviceId);
                    if (device == null)
                        navigateToRooms();
                    else {
                        final boolean busy = isPendingChange();
                        if (!busy) {
                            AiosDevice.GroupStatus groupStatus = device.getGroupStatus(false);
                            AiosDevice.ZoneStatus zoneStatus = device.getZoneStatus(false);
                            Locale l = Locale.US;
                            AppLog.logInfo("GroupOptionsPage", String.format(l, "  - %s.(groupStatus=%s, zoneStatus=%s)", device.toString(), groupStatus.name(), zoneStatus.name()));
                            if ((zoneStatus != AiosDevice.ZoneStatus.ZS_LEAD)
                                    && (groupStatus != AiosDevice.GroupStatus.GS_LEADER))
                                navigateToRooms();
                        }
                    }
                }
            } else if (event == EventType.GROUP_STATUS) {
                // Events from other devices only update the candidate cache. Events from the
                // page's own device or its target may close the page or turn it into a stereo
                // pair.
                if ((deviceId != GroupOptionsPage.this.deviceId) && (deviceId != GroupOptionsPage.this.targetId)) {
                    boolean gs = false;
                    final AiosDeviceWrapper adw = AiosDeviceManager.getDevice(deviceId);
                    if (adw != null)
                        gs = (adw.getGroupStatus(false) == AiosDevice.GroupStatus.GS_MEMBER);
                    handleGroupStatusChange(deviceId, gs);
                } else {
                    final AiosDeviceWrapper device = AiosDeviceManager.getDevice(deviceId);
                    if (device != null) {
                        AiosDevice.GroupStatus groupStatus = device.getGroupStatus(false);
                        AiosDevice.ZoneStatus zoneStatus = device.getZoneStatus(false);
                        Locale l = Locale.US;
                        AppLog.logInfo("GroupOptionsPage", String.format(l, "  - %s.(groupStatus=%s, zoneStatus=%s)", device.toString(), groupStatus.name(), zoneStatus.name()));
                        // Becoming a group leader switches the page to that device's stereo pair.
                        if (groupStatus == AiosDevice.GroupStatus.GS_LEADER) {
                            clearMemberCandidates();
                            setStereoPairId(deviceId);
                            if (listener != null)
                                listener.onVarietyChanged();
                        } else if (((zoneStatus == AiosDevice.ZoneStatus.ZS_NO_ZONE) || (groupStatus == AiosDevice.GroupStatus.GS_NONE))
                                && !isPendingChange())
                            navigateToRooms();
                    } else
                        navigateToRooms();
                }
            } else if (event == EventType.AIOS_OUT)
                handleGroupStatusChange(deviceId, false);

        }

        @Override
        public boolean isUserSelectable() {
        return false;
    }

        @Override
        public int getEventMask() {
            // Must cover every event type handled above, or those branches never run.
            return EventType.GROUP_STATUS.getValue() | EventType.ZONE_STATUS.getValue() | EventType.AIOS_OUT.getValue();
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getName() {
        return "StereoPair Page.IDeviceHost";
    }

    }

    /**
     * This interface defines the method that needs to be implemented; onVarietyChanged()
     * is a callback that must be invoked when the variety changes.
     */
    public interface GroupOptionsListener {
        void onVarietyChanged();
    }

    /**
     * Extends <em>BasePage</em>. Overrides the handle() method to collect the leader's group
     * members that are HEOS subs.
     */
    public static class GroupMemberCollector extends BasePage<AiosDeviceWrapper> {
        private int memberCount;
        public SparseIntArray members = new SparseIntArray();

        private AiosDeviceWrapper leader;

        public GroupMemberCollector(AiosDeviceWrapper dw) {
            leader = dw;
        }

        @Override
        public void begin() {
            super.begin();

            memberCount = 0;
            members.clear();
        }

        @Override
        public void handle(AiosDeviceWrapper is) {
            if ((is.getId() != leader.getId()) && leader.isGroupMemberOf(is)) {
                SoundbarDevice dc = DeviceRegistry.getDevice(is.getId());
                if ((dc != null) && dc.isHeosSub()) {
                    // The first sub is keyed 3 and every later sub is keyed 4, so later subs
                    // overwrite one another and at most two entries remain.
                    members.append((memberCount > 0) ? 4 : 3, is.getId());
                    memberCount++;
                }
            }
        }
    }
}
