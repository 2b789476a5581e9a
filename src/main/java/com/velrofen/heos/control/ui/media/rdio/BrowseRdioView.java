/*
 * Handles taps and long presses in a list of streaming-service media shown by an RdioBrowseScreen.
 * A tap is dispatched on the list item's type. Tracks and stations open an action sheet. Albums,
 * playlists and genres open a new RdioBrowseScreen, fed by an RdioBrowseBase that pages results
 * from the service. Artists open an ArtistMenu. A long press offers rename or delete on
 * playlist-track screens, or removal on the favourites page. The condition markers read with
 * isExpanded on the current screen are copied with markExpanded onto child screens, so the same
 * menus stay available deeper in the browse.
 */
package com.velrofen.heos.control.ui.media.rdio;

import app.source.ServiceProvider;

import rdio.RenamePlaylistScreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.devices.PlayerController;

import app.rdio.MediaRemoveController;
import app.rdio.RdioSource;
import app.rdio.RemoveTrackController;

import app.source.ServiceWrapper;

import app.ui.item.AlbumItem;
import app.ui.item.ArtistItem;
import app.ui.item.GenreItem;
import app.ui.item.ListItem;
import app.ui.item.RdioPlaylistCell;
import app.ui.item.RdioStationCell;
import app.ui.item.TrackTimeItem;

import app.user.UserManager;

import actionsheet.ActionSheet;
import actionsheet.MenuAction;
import actionsheet.StationPlayer;

import rdio.RdioBrowseBase;
import rdio.RdioBrowseScreen;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.util.ProgressRequest;
import app.util.ResourceHelper;

/**
 * Receives item long clicks from the list view once bind has registered it; ordinary taps arrive
 * through the inherited onItemClick override.
 */
public class BrowseRdioView
	extends BrowseContentView
	implements AdapterView.OnItemLongClickListener
{
	public BrowseRdioView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The cast throws ClassCastException if this view is ever bound to a source that is not an
	 * RdioBrowseScreen.
	 */
	@Override
	public RdioBrowseScreen getSource()
	{
		return (RdioBrowseScreen) super.getSource();
	}

	/**
	 * Runs after super.bind so that getListView and getSource refer to the newly bound item. It
	 * then updates the view for that source through onVarietyChanged. The selection listener set
	 * here is cleared again in onRecycled.
	 */
	@Override
	public void bind(BrowseItem browseItem)
	{
		super.bind(browseItem);
		getListView().setOnItemLongClickListener(this);

		getSource().setSelectionListener(this);
		onVarietyChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Every adapter entry is expected to be a ListItem; the instanceof chain below decides
		// which branch handles it.
		ListItem e = (ListItem) parent.getAdapter().getItem(position);
		// The three flags are read once and kept final so the anonymous menu actions and screens
		// below can capture them after this method returns.
		final boolean myPlaylists = getSource().isExpanded(R.id.browse_condition_favourite_page);
		final boolean myPlaylistTracks = getSource().isExpanded(R.id.browse_condition_delete_playlist_tracks);
		final boolean otherPlaylistTracks = getSource().isExpanded(R.id.browse_condition_someone_elses_paylist_tracks);

		// Only tracks whose MD_PLAYABLE metadata is true get an action sheet; other tracks show an
		// error notice instead.
		if (e instanceof TrackTimeItem)
		{
			final Track x = ((TrackTimeItem) e).getSourceMedia();
			final boolean isPlayable = x.getBoolMetadata(Media.MetadataKey.MD_PLAYABLE);
			if (isPlayable)
			{
				final ServiceWrapper rdio = ServiceProvider.getRdioService();
				// With no service available the tap does nothing at all, not even an error.
				if (rdio != null)
				{
					// Trial users get a station-based sheet: start a station from the track, More,
					// and add that station to favourites. Other users get the usual play options
					// followed by More.
					final boolean trial = rdio.isTrialForCurrentUser();
					MenuAction more = new MenuAction(ResourceHelper.getString(R.string.more))
					{
						@Override
						public void run()
						{
							// The track is passed with no station, and the title is overridden to
							// the generic song label. The same pattern is used for stations with
							// the arguments swapped.
							RdioMoreOptions view = new RdioMoreOptions(x, null, false)
							{
								@Override
								public String getTitle()
								{
									return ResourceHelper.getString(R.string.song);
								}
							};

							// Forwarding the favourites marker lets the more-options screen behave
							// as if it were opened from the favourites page.
							if (myPlaylists)
							{
								view.markExpanded(R.id.browse_condition_favourite_page);
							}
							ViewHandlerProvider.pushView(view);
						}
					};

					ActionSheet actionSheet = new ActionSheet(x.getTitle());
					if (trial)
					{
						// The task first creates a station from track x. onStationCreated then
						// receives that station and plays it now; the sibling task adds it to
						// favourites instead.
						actionSheet.addAction(new RdioSource.CreateStationTask(ResourceHelper.getString(R.string.rdio_start_track_station), x)
						{
							@Override
							public void onStationCreated(Station station)
							{
								StationPlayer.play(station, PlayerController.PlayAction.PLAY_NOW, -70000);
							}
						});
						actionSheet.addAction(more);
						actionSheet.addAction(new RdioSource.CreateStationTask(ResourceHelper.getString(R.string.add_to_heos_favourites_station), x)
						{
							@Override
							public void onStationCreated(Station station)
							{
								UserManager.addToFavorites(station);
							}
						});
					}
					else
					{
						actionSheet.addPlayOptions(x, -120000);
						actionSheet.addAction(more);
					}
					ViewHandlerProvider.showDialog(actionSheet);
				}
			}
			else
			{
				ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_unavailable_for_streaming)));
			}
		}
		else if (e instanceof RdioStationCell)
		{
			// Stations always get play options, More, and the station-specific options, in that
			// order; trial status is not checked here.
			final Station x = ((RdioStationCell) e).getSourceMedia();

			ActionSheet actionSheet = new ActionSheet(x.getTitle());
			actionSheet.addPlayOptions(x, -120000);
			actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.more))
			{
				@Override
				public void run()
				{
					// The media slot passed to the constructor is null, so getMedia is overridden
					// to hand back the station itself.
					RdioMoreOptions view = new RdioMoreOptions(null, x, false)
					{
						@Override
						public Media getMedia()
						{
							return x;
						}

						@Override
						public String getTitle()
						{
							return ResourceHelper.getString(R.string.station);
						}
					};

					if (myPlaylists)
					{
						view.markExpanded(R.id.browse_condition_favourite_page);
					}
					ViewHandlerProvider.pushView(view);
				}
			});
			actionSheet.addStationOptions(x);
			ViewHandlerProvider.showDialog(actionSheet);
		}
		else if (e instanceof AlbumItem)
		{
			// Album tracks are paged by the album's MD_ID. sendRequest returns the
			// INVALID_NULL_ARG status value when no service exists, so the browse gets a failure
			// code rather than an exception.
			final Album u = ((AlbumItem) e).getSourceMedia();
			final RdioBrowseBase browse = new RdioBrowseBase()
			{
				@Override
				protected int sendRequest(int firstIndex, int itemCount)
				{

					RdioSource rdio = ServiceProvider.getRdioService();
					if (rdio != null)
					{
						return rdio.getAlbumTracks(firstIndex, itemCount, this, u.getMetadata(Media.MetadataKey.MD_ID));
					}
					return Status.Result.INVALID_NULL_ARG.getValue();
				}

				@Override
				public ListItem newTrackItem(Track track)
				{
					// Album tracks use the numbered layout, and the screen's onItemBound turns the
					// count on before the base binding runs.
					ListItem cell = new TrackTimeItem(track);
					cell.setLayoutRes(R.layout.item_title_with_number);
					return cell;
				}
			};
			RdioBrowseScreen screen = new RdioBrowseScreen(browse)
			{
				@Override
				public void onItemBound(ListItem item)
				{
					item.setCountVisible(true);
					super.onItemBound(item);
				}

				@Override
				public boolean isLoading()
				{
					return true;
				}

				@Override
				public Media getMedia()
				{
					return u;
				}

				@Override
				public String getTitle()
				{
					return u.getTitle();
				}
			};

			if (myPlaylists)
			{
				screen.markExpanded(R.id.browse_condition_favourite_page);
			}

			// Position and the first page request are both set up before the screen is pushed, so
			// loading starts as the screen appears.
			screen.setPosition(getSourceId());
			browse.startBrowse();
			ViewHandlerProvider.pushView(screen);
		}
		else if (e instanceof ArtistItem)
		{
			final Artist artist = ((ArtistItem) e).getSourceMedia();

			ArtistMenu menu = new ArtistMenu(artist);
			if (myPlaylists)
			{
				menu.markExpanded(R.id.browse_condition_favourite_page);
			}

			menu.setPosition(getSourceId());
			ViewHandlerProvider.pushView(menu);
		}
		else if (e instanceof RdioPlaylistCell)
		{
			// Playlist screens inherit the two playlist-track markers and not the favourites
			// marker. That is what lets onItemLongClick on the new screen offer track deletion.
			final Playlist u = ((RdioPlaylistCell) e).getSourceMedia();
			final RdioBrowseBase browse = new RdioBrowseBase()
			{
				@Override
				protected int sendRequest(int firstIndex, int itemCount)
				{
					RdioSource rdio = ServiceProvider.getRdioService();
					if (rdio != null)
					{
						return rdio.getPlaylistTracks(firstIndex, itemCount, this, u.getMetadata(Media.MetadataKey.MD_ID));
					}
					return Status.Result.INVALID_NULL_ARG.getValue();
				}
			};
			RdioBrowseScreen screen = new RdioBrowseScreen(browse)
			{
				@Override
				public boolean isLoading()
				{
					return true;
				}

				@Override
				public Media getMedia()
				{
					return u;
				}

				@Override
				public String getTitle()
				{
					return u.getTitle();
				}
			};

			if (myPlaylistTracks)
			{
				screen.markExpanded(R.id.browse_condition_delete_playlist_tracks);
			}
			if (otherPlaylistTracks)
			{
				screen.markExpanded(R.id.browse_condition_someone_elses_paylist_tracks);
			}

			browse.startBrowse();
			screen.setPosition(getSourceId());
			ViewHandlerProvider.pushView(screen);
		}
		else if (e instanceof GenreItem)
		{
			// A genre opens a screen of that genre's stations. It copies no markers and sets no
			// position.
			final Genre u = ((GenreItem) e).getSourceMedia();
			final RdioBrowseBase browse = new RdioBrowseBase()
			{
				@Override
				protected int sendRequest(int firstIndex, int itemCount)
				{
					RdioSource rdio = ServiceProvider.getRdioService();
					if (rdio != null)
					{
						return rdio.getGenreStations(firstIndex, itemCount, this, u.getMetadata(Media.MetadataKey.MD_ID));
					}
					return Status.Result.INVALID_NULL_ARG.getValue();
				}
			};
			RdioBrowseScreen screen = new RdioBrowseScreen(browse)
			{
				@Override
				public String getTitle()
				{
					return u.getTitle();
				}
			};

			browse.startBrowse();
			ViewHandlerProvider.pushView(screen);

		}
		else
		{
			// Item types not matched above fall back to BrowseContentView's handling.
			super.onItemClick(parent, view, position, id);
		}
	}

	/**
	 * Returns true once a sheet is shown and false for null media, so onItemLongClick reports the
	 * press as unconsumed. The Rename action casts x to Playlist, so callers must pass a playlist.
	 * Delete sends a remove request typed as a playlist with the item's MD_ID. onRequestResult
	 * shows the could-not-remove notice, and onRequestFinished shows the removed notice, whose OK
	 * button calls registerStationFilterIndex1.
	 */
	private Boolean showPlaylistMenu(final Media x)
	{
		if (x != null)
		{
			ActionSheet actionSheet = new ActionSheet(x.getTitle());
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

			actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.rename))
			{
				@Override
				public void run()
				{
					ViewHandlerProvider.pushView(new RenamePlaylistScreen((Playlist) x));
				}
			});

			actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.delete))
			{
				@Override
				public void run()
				{
					final ServiceWrapper rdio = ServiceProvider.getRdioService();
					if (rdio != null)
					{
						ContentRequestParams params = ContentRequestParamsFactory.create();
						params.setType(Media.MediaType.MEDIA_PLAYLIST);
						params.setId(x.getMetadata(Media.MetadataKey.MD_ID));

						rdio.remove(params, new ServiceRequestObserver()
						{
							@Override
							public void onRequestResult(ContentService contentService, int result, Metadata m)
							{
								ErrorController.showError(new Notice(String.format(
									ResourceHelper.getString(R.string.error_controller_generic_couldnt_remove_message),
									x.getTitle(),
									ResourceHelper.getString(R.string.title_rdio)))
									.addAction(new AlertButton(
										ResourceHelper.getString(R.string.ok),
										null,
										AlertButton.ButtonType.POSITIVE)));
							}

							@Override
							public void onRequestFinished(ContentService contentService, Metadata m)
							{
								ErrorController.showError(new Notice(String.format(
									ResourceHelper.getString(R.string.error_controller_generic_removed_message),
									x.getTitle(),
									ResourceHelper.getString(R.string.title_rdio)))
									.addAction(new AlertButton(
										ResourceHelper.getString(R.string.ok),
										new AlertButton.ButtonListener()
										{
											@Override
											public void onSelected()
											{
												RdioSource.registerStationFilterIndex1();
											}
										},
										AlertButton.ButtonType.POSITIVE)));
							}
						});
					}
				}
			});
			ViewHandlerProvider.showDialog(actionSheet);
			return true;
		}
		return false;
	}

	/**
	 * Deletes a track from the playlist shown by the current screen. The context id comes from
	 * getSource().getMedia(), so the source must return the playlist there, as the playlist screen
	 * built in onItemClick does. A progress request is raised before the call, and a non-success
	 * code returned synchronously by remove is shown as an error.
	 */
	private Boolean showTrackMenu(final Media x)
	{
		if (x != null)
		{
			ActionSheet actionSheet = new ActionSheet(x.getTitle());
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

			actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.delete))
			{
				@Override
				public void run()
				{
					final ServiceWrapper rdio = ServiceProvider.getRdioService();
					if (rdio != null)
					{
						ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
						ContentRequestParams params = ContentRequestParamsFactory.create();
						params.setType(Media.MediaType.MEDIA_TRACK);
						params.setId(x.getMetadata(Media.MetadataKey.MD_ID));
						params.setContextType(Media.MediaType.MEDIA_PLAYLIST);
						params.setContextId(getSource().getMedia().getMetadata(Media.MetadataKey.MD_ID));

						int result = rdio.remove(params, new RemoveTrackController(x));
						if (!ErrorController.isSuccess(result))
						{
							ErrorController.showError(ErrorController.createErrorWithArg(result, -120000));
						}
					}
				}
			});
			ViewHandlerProvider.showDialog(actionSheet);
			return true;
		}
		return false;
	}

	/**
	 * The order of the checks matters. Playlist cells on a delete-playlist-tracks screen, and
	 * tracks on either playlist-tracks screen, are tested before the plain type checks and get
	 * their own menus. Every other artist, album, station, playlist or track only collects its
	 * media for the favourites check below. Returning false leaves the press unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		ListItem item = getAdapter().getItem(position);
		Media media = null;
		if (item instanceof ArtistItem)
		{
			media = ((ArtistItem) item).getSourceMedia();
		}
		else if (item instanceof AlbumItem)
		{
			media = ((AlbumItem) item).getSourceMedia();
		}
		else if (item instanceof RdioStationCell)
		{
			media = ((RdioStationCell) item).getSourceMedia();
		}
		else if ((item instanceof RdioPlaylistCell) && getSource().isExpanded(R.id.browse_condition_delete_playlist_tracks))
		{
			return showPlaylistMenu(((RdioPlaylistCell) item).getSourceMedia());
		}
		else if (item instanceof RdioPlaylistCell)
		{
			media = ((RdioPlaylistCell) item).getSourceMedia();
		}
		else if ((item instanceof TrackTimeItem) &&
			(getSource().isExpanded(R.id.browse_condition_delete_playlist_tracks) || getSource().isExpanded(R.id.browse_condition_someone_elses_paylist_tracks)))
		{
			return showTrackMenu(((TrackTimeItem) item).getSourceMedia());
		}
		else if (item instanceof TrackTimeItem)
		{
			media = ((TrackTimeItem) item).getSourceMedia();
		}

		// On the favourites page a long press offers removing the item
		if (media != null && getSource().isExpanded(R.id.browse_condition_favourite_page))
		{
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			final Media x = media;
			ActionSheet actionSheet = new ActionSheet(media.getTitle());
			actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.delete))
			{
				@Override
				public void run()
				{
					final RdioSource rdio = ServiceProvider.getRdioService();
					if (rdio != null)
					{
						// On accepted success, registerStationFilterIndex1 is called before the
						// base controller's own success handling.
						rdio.removeFavorite(x, new MediaRemoveController(x)
						{
							@Override
							protected void onSuccessAccepted()
							{
								RdioSource.registerStationFilterIndex1();
								super.onSuccessAccepted();
							}
						});
					}
				}
			});
			ViewHandlerProvider.showDialog(actionSheet);
			return true;
		}

		return false;
	}

	/**
	 * The returned listener opens an AlbumPlaylistMenu for the current screen's media at this
	 * view's source position.
	 */
	@Override
	protected View.OnClickListener getItemClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BaseItem playlistMenu = new AlbumPlaylistMenu(getSource().getMedia());
				playlistMenu.setPosition(getSourceId());
				ViewHandlerProvider.pushView(playlistMenu);
			}
		};
	}

	/**
	 * Clears the selection listener set in bind before the base class recycles, so the source no
	 * longer refers to this view.
	 */
	@Override
	public void onRecycled()
	{
		getSource().setSelectionListener(null);
		super.onRecycled();
	}
}
