/*
 * Represents a room, which is one or more players grouped under a leader, as a card in the rooms
 * list. Member players and their ids are kept in two parallel lists, and the first id is the
 * leader. The title, now-playing entry, art entry and sort order are all read from that leader
 * through PlayerManager. Only the first member registers this item as its entry callback; a
 * changed entry clears the art, schedules a new album-art fetch and rebinds the view through
 * refresh. Drag, swap, selection and expansion flags are stored here, and swapPositions exchanges
 * two rooms' order values.
 */
package app.ui.item;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.albumart2.AlbumArtProvider;
import app.albumart2.AlbumArtTask;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AvrZoneWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.source.MediaSource;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.browse2.ViewHandlerProvider;
import analytics.EventParam;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Zone;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.control.ui.rooms.RoomsView;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootDialogBuilder;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class RoomItem extends ListItem implements PlayerController.EntryCallback
{
	protected boolean			selected;
	protected boolean				expanded;
	protected boolean				changed;
	/**
	 * The holder of the view this item owns; createHolder replaces it, and getRootView, ensureView
	 * and refresh read it. createView binds a separate holder and leaves this one unchanged.
	 */
	protected RoomHolder holder = new RoomHolder();
	/**
	 * Member players in join order; getMembers hands out a copy so callers can iterate without
	 * holding this lock.
	 */
	private final List<PlayerController> groups = new ArrayList<>();
	/**
	 * Set by the album-art callbacks and cleared to null whenever the entry changes.
	 */
	private Uri artUri = null;
	/**
	 * Player ids in the same order as groups; index 0 is the leader, so every method that reads
	 * get(0) needs at least one id.
	 */
	private ArrayList<Integer> zoneIds = new ArrayList<>();
	/**
	 * -1 means that no group index is assigned; resetGroupIndex restores this value.
	 */
	protected int groupIndex = -1;
	private boolean dragged;
	private boolean swapping;
	private RoomItem neighbor;

	@Override
	public RoomHolder createHolder(View root)
	{
		holder = new RoomHolder();
		// This class's bindHolder does not call the base version, so both calls are needed to fill
		// the base views and the room views.
		super.bindHolder(holder, root);
		bindHolder(holder, root);
		return holder;
	}

	public Uri getArtUri()
	{
		return artUri;
	}

	@Override
	public String getTitle()
	{
		PlayerController leader = getLeader();
		return (leader != null) ? leader.getNameForOption(MediaPlayer.NameOption.NAME_ZONE) : "";
	}

	public boolean isMinimised()
	{
		boolean result = false;
		PlayerController leader = getLeader();
		AiosDeviceWrapper gi = (leader != null) ? leader.getGroupInfo() : null;
		// For a zoned group, the leader's zone supplies the flag; if any link in the chain is
		// missing, the result stays false.
		if ((leader != null) && (gi != null) && gi.isZoned())
		{
			Zone zone = AiosDeviceManager.getZone(leader.getLeader().getId());
			result = (zone != null) ? zone.isMinimised() : false;
		}
		else
		{
			// If the room is not a zoned group, the leader id's device is looked up and its AVR
			// zone is asked; a missing device or AVR zone leaves the result false.
			SoundbarDevice dc = DeviceRegistry.getDevice(getZoneIds().get(0));
			AvrZoneWrapper az = (dc != null) ? dc.getAvrZone() : null;
			if (az != null)
			{
				result = az.isMinimised();
			}
		}
		return result;
	}

	@Override
	public void bindHolder(ListItemHolder b, View root)
	{
		RoomHolder holder = (RoomHolder) b;
		holder.root = root;
		holder.infoText = (TextView) root.findViewById(com.onesignal.R.id.info);
		holder.namesLayout = (LinearLayout) root.findViewById(R.id.names);
		holder.stateIcon = (ImageView) root.findViewById(R.id.state);
		holder.albumArt = (RoundedImageView) root.findViewById(R.id.album_art);
		holder.groupHintText = (TextView) root.findViewById(R.id.group_hint);
		holder.infoBox = root.findViewById(R.id.info_box);
		holder.subInfoBox = root.findViewById(R.id.sub_info_box);
		holder.rightArrow = (ImageView) root.findViewById(R.id.right_arrow);
		holder.powerIcon = (ImageView) root.findViewById(R.id.power);
		holder.collapseButton = (ImageView) root.findViewById(R.id.collapse_button);
		holder.roomButtonArea = root.findViewById(R.id.room_button_area);
		holder.singleZoneSwitch = (CustomSwitch) root.findViewById(R.id.single_zone_switch);
	}

	public int getGroupIndex()
	{
		return this.groupIndex;
	}

	public ArrayList<Integer> getZoneIds()
	{
		return zoneIds;
	}

	public View createView()
	{
		LayoutInflater inflater = ViewHandlerProvider.getInflater();
		View root = null;
		if (inflater != null)
		{
			// Returns null, with nothing bound, when no inflater is available.
			root = inflater.inflate(getLayoutRes(), null);
			RoomHolder holder = new RoomHolder();
			super.bindHolder(holder, root);
			bindHolder(holder, root);
			holder.inflated = true;
			root.setTag(R.id.holder, holder);
			root.setTag(this);
			// The detached copy is drawn at 60% opacity and is bound right away with the current
			// state.
			root.setAlpha(0.6F);
			bindView(root);
		}
		return root;
	}

	/**
	 * The initial group becomes the leader and is the only member registered for entry callbacks.
	 */
	public RoomItem(ViewInterceptor vi, PlayerController group)
	{
		super(R.layout.item_room);
		setCallback(vi);
		if (group != null)
		{
			synchronized (groups)
			{
				groups.add(group);
			}

			this.zoneIds.add(group.getId());
			group.setEntryCallback(this);
		}
	}

	public MediaEntry getNowPlaying()
	{
		PlayerController leader = getLeader();
		return (leader != null) ? leader.getCurrentEntry() : null;
	}

	public MediaEntry getArtEntry()
	{
		PlayerController leader = getLeader();
		return (leader != null) ? leader.getAlbumArtEntry() : null;
	}

	/**
	 * Unlike the constructor, this registers no entry callback, and it does not check for
	 * duplicate members.
	 */
	public void addMember(PlayerController member)
	{
		synchronized (groups)
		{
			groups.add(member);
		}
		this.zoneIds.add(member.getId());
	}
	public List<PlayerController> getMembers()
	{
		synchronized (groups)
		{
			return new ArrayList<>(groups);
		}
	}

	public int getSortIndex()
	{
		PlayerController leader = getLeader();
		// The leader's default-volume value serves as the ordering key; the result is -1 when the
		// leader cannot be resolved.
		return (leader != null) ? leader.getDefaultVolume() : -1;
	}

	public PlayerController getLeader()
	{
		// The leader is looked up again on each call from the first zone id rather than taken from
		// groups; callers here treat a null result as no leader.
		return PlayerManager.getPlayer(this.getZoneIds().get(0));
	}

	public View getRootView()
	{
		return (holder != null) ? holder.root : null;
	}

	public Media getMedia()
	{
		PlayerController leader = getLeader();
		return (leader != null) ? leader.getCurrentStream() : null;
	}

	public View ensureView(boolean refreshCache)
	{
		RoomHolder holder = this.holder;
		// The view is inflated again when asked, or when no view exists yet.
		if (refreshCache || (holder == null) || (holder.root == null))
		{
			LayoutInflater inflater = ViewHandlerProvider.getInflater();
			if (inflater != null)
			{
				View root = inflater.inflate(getLayoutRes(), null, false);
				// createHolder replaces this.holder as a side effect, so the code below reads
				// this.holder and not the local copy taken above.
				root.setTag(R.id.holder, createHolder(root));
				root.setTag(this);
			}
		}
		// Rebinds the view and reapplies the card margins on every call, including when the cached
		// view is reused.
		bindView(this.holder.root);

		int margin = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.rounded_room_margin_top_bottom);
		int side_margin = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.rounded_room_margin_left_right);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setMargins(side_margin, margin, side_margin, margin);
		this.holder.root.setLayoutParams(layout);

		return this.holder.root;
	}

	public void refresh()
	{
		// Rebinds the current view and invalidates it so it redraws; the entry, state and art
		// callbacks all come through here.
		ensureView(false).invalidate();
	}

	public boolean isAnyPlaying()
	{
		synchronized (groups)
		{
			for (PlayerController member : groups)
			{
				if (member.isActive())
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onEntryChanged(MediaEntry entry)
	{
		// The old art URI is dropped before the new fetch is scheduled, so the rebind that follows
		// has no art until a fetch callback sets one.
		setArtUri(null);
		scheduleArtFetch();
		onStateChanged();
	}

	public boolean isSelected()
	{
		return selected;
	}

	@Override
	public void onStateChanged()
	{
		refresh();
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public boolean isChanged()
	{
		return changed;
	}

	public boolean hasMultipleMembers()
	{
		return groups.size() > 1;
	}

	public void clearGroup()
	{
		synchronized (groups)
		{
			if (!groups.isEmpty())
			{
				// Unregisters only the leader, the one member given a callback. zoneIds is left as
				// it is, so getLeader still resolves the old leader.
				groups.get(0).setEntryCallback(null);
			}
			groups.clear();
		}
		setCallback(null);
	}

	public void resetGroupIndex()
	{
		groupIndex = -1;
	}

	public void scheduleArtFetch()
	{
		// Does nothing when the leader has no art entry.
		MediaEntry entry = getArtEntry();
		if (entry != null)
		{
			// The title is captured once, when the fetch is scheduled, and the task's log lines
			// use that value.
			String title = getTitle();
			AlbumArtTask task = new AlbumArtTask(entry, AlbumArtTask.ArtScreen.ROOM)
			{
				@Override
				public String getSubtype()
				{
					return String.format(Locale.US, "GetImageTask[ROOM:%s]", title);
				}

				@Override
				public void onImageReady(String name)
				{
					AppLog.logInfo("AlbumArt", String.format(Locale.US,
						"Room [%s]: got Image %s", title, name));
					Uri uri = Uri.parse(name);
					setArtUri(uri);
					refresh();
				}

				@Override
				public boolean isValidFor(Media media)
				{
					// An image is accepted only while its media key matches the current art
					// entry's key, ignoring case and requiring non-empty keys, and while the room
					// still has members. After clearGroup, every late result is rejected.
					String nowPlayingMediaKey = PlayerController.buildMediaKey(getArtEntry());
					String mediaKeyToMatch = PlayerController.buildMediaKey(media);
					boolean isValid = false;
					synchronized (groups)
					{
						isValid = !groups.isEmpty();
					}
					return (TextFormat.equalsIgnoreCaseNonEmpty(nowPlayingMediaKey, mediaKeyToMatch) && isValid);
				}

				@Override
				public void onNoImage()
				{
					AppLog.logInfo("AlbumArt", String.format(Locale.US,
						"Room [%s]: no Image", title));
					// With no image found, the art falls back to the entry's own URI from
					// MediaSource.
					setArtUri(MediaSource.getUri(entry));
					refresh();
				}
			};
			AppLog.logInfo("AlbumArt", String.format(Locale.US,
				"Room [%s]: Schedule for %s", title, entry.getTitle()));
			AlbumArtProvider.requestAlbumArt(task);
		}
	}

	public void setArtUri(Uri uri)
	{
		artUri = uri;
	}

	public void setMinimised(boolean value)
	{
		// The result starts as an invalid-argument code, so if no zone or AVR zone is found, the
		// check at the end shows an error.
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		PlayerController leader = getLeader();
		AiosDeviceWrapper gi = (leader != null) ? leader.getGroupInfo() : null;
		if ((leader != null) && (gi != null) && gi.isZoned())
		{
			Zone zone = AiosDeviceManager.getZone(leader.getLeader().getId());
			if (zone != null)
			{
				int groupId = RoomsView.getGroupId(gi);
				// A group id of 0 minimises the zone directly. Any other id sets the result to OK,
				// so only the not-supported dialog appears and not a second, generic error.
				if (groupId == 0)
				{
					result = zone.minimise(value);
				}
				else
				{
					result = Status.Result.OK.getValue();
					ErrorController.showError(new TroubleshootDialogBuilder()
							.setTitle(ResourceHelper
									.getString(R.string.cloud_control_feature_not_supported_title))
							.setMessage(String.format(Locale.getDefault(), ResourceHelper
									.getString(R.string.cloud_control_feature_not_supported_message_generic),
									zone.getName()))
							.setSource(EventParam.CODD_RESTRICT_COLLAPSE_GROUP.getName())
							.setToken(groupId)
							.build());
				}
			}
			AppLog.logInfo("Room", String.format(Locale.US, "%s.minimizeZone(%s)=%d",
				gi, value, result));
		}
		else
		{
			// Rooms that are not zoned groups go through the leader id's device and its AVR zone.
			SoundbarDevice dc = DeviceRegistry.getDevice(getZoneIds().get(0));
			if (dc != null)
			{
				AvrZoneWrapper az = dc.getAvrZone();
				if (az != null)
				{
					result = az.minimise(value);
				}
				AppLog.logInfo("Room", String.format(Locale.US, "%s.minimizeAVR(%s)=%d",
					gi, value, result));
			}
		}
		// Any result that is not a success, including the initial invalid-argument value, is shown
		// as an error.
		if (!ErrorController.isSuccess(result))
		{
			ErrorController.showError(ErrorController.createError(result));
		}
	}

	public void setSelected2(boolean isSelected)
	{
		selected = isSelected;
	}

	public void setGroupIndex(int index)
	{
		this.groupIndex = index;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}

	/**
	 * A dragged room keeps its place in the list as an empty cell while its view floats.
	 */
	public boolean isDragged()
	{
		return dragged;
	}

	public void setDragged(boolean dragged)
	{
		this.dragged = dragged;
	}

	/**
	 * True while the room animates into its new place after a swap; it is then no drop target.
	 */
	public boolean isFading()
	{
		return swapping;
	}

	public void setSwapping(boolean swapping)
	{
		this.swapping = swapping;
	}

	/**
	 * The room that took this room's former place in the list.
	 */
	public void setNeighbor(RoomItem neighbor)
	{
		this.neighbor = neighbor;
	}

	public void swapPositions(RoomItem other)
	{
		// Both values are read before either is written, so none is lost; leaders with 3 and 7 end
		// with 7 and 3. If one leader is missing, only the other one is updated.
		int sortIndex = this.getSortIndex();
		int otherSortIndex = other.getSortIndex();
		PlayerController group = this.getLeader();
		if (group != null)
		{
			group.setDefaultVolume(otherSortIndex);
		}
		PlayerController otherGroup = other.getLeader();
		if (otherGroup != null)
		{
			otherGroup.setDefaultVolume(sortIndex);
		}
	}

	public static class RoomHolder extends ListItemHolder
	{
		public View root;
		public TextView infoText;
		public TextView groupHintText;
		public RoundedImageView albumArt;
		public LinearLayout namesLayout;
		public ImageView stateIcon;
		public ImageView rightArrow;
		public View infoBox;
		public ImageView powerIcon;
		public View subInfoBox;
		public ImageView collapseButton;
		public View roomButtonArea;
		public CustomSwitch singleZoneSwitch;
		/**
		 * True for holders built by createView.
		 */
		public boolean inflated;
	}
}
