/*
 * Builds the menu page shown for one album, track or station. When station media is set, the menu
 * offers an add-to-favourites entry; otherwise it offers an add/remove library toggle. Albums then
 * get view-artist, review and track entries, and tracks get view-artist, view-album and all-tracks
 * entries. The items are rebuilt on each reset. Artist and album lookups run asynchronously: a
 * failed start shows an error at once, while a started one raises a progress dialog that the
 * observer dismisses before opening the next page. The nested actions reuse this page's position
 * and Rhapsody flag, so the pages they open keep the same context.
 */
package com.velrofen.heos.control.ui.media.rhapsody;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

import app.browse.AlbumReviewPage;
import app.browse.ArtistPage;
import app.browse.BrowseList;
import app.browse.BrowseMediaPage;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.musicsource.RhapsodyActions;
import app.musicsource.RhapsodyAddStationAction;
import app.musicsource.RemoveServiceObserver;
import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.user.UserManager;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

public class MediaActions extends ItemListPage {

	/**
	 * True when the menu was opened from within the Rhapsody library. It picks the toggle's first
	 * label and decides whether a successful removal exits this page.
	 */
	private boolean inRhapsody;
	/**
	 * Set after a successful add from this menu, so the next toggle tap removes the media instead.
	 */
	boolean added;
	/**
	 * Held per menu, so the completion callbacks update the toggle of the menu that started them.
	 */
	private IconItem toggleItem;
	private ChangeListener changeListener;
	/**
	 * Set to null by cancel; getMedia, getTitle and the menu builder read it.
	 */
	private Media media;
	/**
	 * When non-null, the menu offers add-to-favourites for this media in place of the library
	 * toggle.
	 */
	private Media stationMedia;
	/**
	 * ID of the last metadata request started for the album review.
	 */
	private int requestId;

	public void setInRhapsody(boolean inRhapsody)
	{
		this.inRhapsody = inRhapsody;
	}

	public MediaActions(Media media)
	{
		this.media = media;
	}

	/**
	 * Reads stationMedia and inRhapsody, so their setters must run before the page resets.
	 */
	private void addMenuItems()
	{
		final Media media = getMedia();

		if (stationMedia != null) {
			ListItem item = new IconItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0);
			item.setAction(new Runnable() {
				@Override
				public void run()
				{
					if (DeviceController.isDemoMode()) {
						return;
					}
					UserManager.addToFavorites(stationMedia);
				}
			});
			addItem(item);
		} else {
			toggleItem = (IconItem)new IconItem(ResourceHelper.getString(inRhapsody ? R.string.remove_from_rhapsody : R.string.add_to_rhapsody), 0)
					.setAction(new Runnable() {
						@Override
						public void run()
						{
							if (DeviceController.isDemoMode()) {
								return;
							}
							// Removes when the media was in the library on entry or was added from
							// this menu; otherwise adds.
							if (inRhapsody || added) {
								ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(RhapsodyActions.getRemoveProgressText(
										media)));
								RhapsodyActions.removeFromService(media, new RemoveServiceObserver(media) {
									@Override
									protected void onSuccessAccepted()
									{
										toggleItem.setTitle(ResourceHelper.getString(R.string.add_to_rhapsody));
										// Removing from inside the library exits this page and
										// clears the player cards. Otherwise only the local state
										// flips back and the listener is told to refresh.
										if (inRhapsody) {
											ViewHandlerProvider.tryExit();
											RhapsodyActions.clearPlayerCards();
										} else {
											added = false;
											if (changeListener != null) {
												changeListener.onVarietyChanged();
											}
										}

										super.onSuccessAccepted();
									}
								});
							} else {
								ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(RhapsodyActions.getAddProgressText(media)));
								RhapsodyActions.addToLibrary(media, new RhapsodyAddStationAction(media) {
									@Override
									protected void onSuccessAccepted()
									{
										// After an add, the toggle offers removal and added makes
										// the next tap remove.
										toggleItem.setTitle(ResourceHelper.getString(R.string.remove_from_rhapsody));
										added = true;
										if (changeListener != null) {
											changeListener.onVarietyChanged();
										}

										super.onSuccessAccepted();
									}
								});
							}
						}
					});
			addItem(toggleItem);
		}

		ListItem viewArtistItem = null;
		if (media.isAlbum() || media.isMusicAlbum()) {
			// View-artist is added unless the release type equals Compilation, compared without
			// regard to case.
			if (!TextFormat.equalsIgnoreCaseNonEmpty(media.getMetadata(Media.MetadataKey.MD_RELEASE_TYPE), "Compilation")) {
				viewArtistItem = new IconItem(ResourceHelper.getString(R.string.view_artist), 0);
				viewArtistItem.setArrowVisible(true);
				viewArtistItem.setAction(new ViewArtistAction((Album)media));
				addItem(viewArtistItem);
			}

			IconItem albumReview = new IconItem(ResourceHelper.getString(R.string.album_review), 0);
			albumReview.setArrowVisible(true);
			albumReview.setAction(new Runnable() {
				@Override
				public void run()
				{
					if (DeviceController.isDemoMode()) {
						return;
					}

					final Runnable showReview = new Runnable() {
						@Override
						public void run()
						{
							if (DeviceController.isDemoMode()) {
								return;
							}
							AlbumReviewPage reviewPage = new AlbumReviewPage((Album)media);
							reviewPage.setPosition(MediaActions.this.getPosition());
							reviewPage.setFlagged(isInRhapsody());
							ViewHandlerProvider.pushView(reviewPage);
						}
					};
					// With no description yet, the review page opens only after a metadata fetch,
					// posted to the main thread from the callback. A NO_RESULTS failure still
					// opens the page, where ReviewView then shows its not-available text; other
					// failures show an error.
					if (TextFormat.isEmpty(media.getMetadata(Media.MetadataKey.MD_DESC))) {
						requestId = media.retrieveMetadata(new MediaRequestObserver() {
							@Override
							public void onRequestFailed(Media media, int errorNumber)
							{
								if (errorNumber == Status.Result.NO_RESULTS.getValue()) {
									ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
									UiThread.postOnMain(showReview);
								} else {
									ErrorController.showError(ErrorController.createError(errorNumber));
								}
							}

							@Override
							public void onRequestComplete(Media media)
							{
								ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
								UiThread.postOnMain(showReview);
							}

						}, true);
						// A failed request start shows the error at once; a progress dialog with
						// CLOSE_SUCCESS is raised only when the request started.
						if (!ErrorController.isSuccess(requestId)) {
							ErrorController.showError(ErrorController.createErrorWithArg(requestId, RhapsodyActions.getServiceMode()));
						} else {
							ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_retrieve_album)));
						}

					} else {
						// The description is already present, so the review opens at once.
						showReview.run();
					}
				}
			});
			addItem(albumReview);

			IconItem viewAlbum = new IconItem(ResourceHelper.getString(R.string.album_tracks), 0);
			viewAlbum.setArrowVisible(true);
			viewAlbum.setAction(new Runnable() {
				@Override
				public void run()
				{
					if (DeviceController.isDemoMode()) {
						return;
					}

					BrowseMediaPage albumTracks = createAlbumTracksView((Album)media);
					albumTracks.setExpanded(isInRhapsody());
					albumTracks.setPosition(MediaActions.this.getPosition());
					// Browsing starts before the push, as with the other track pages.
					albumTracks.getDataSource().startBrowse();
					ViewHandlerProvider.pushView(albumTracks);
				}
			});
			addItem(viewAlbum);
		} else if (media.isMusicTrack()) {
			// For a track, the view-album and all-tracks entries first fetch the album, then hand
			// it to OpenAlbumAction or AlbumTracksAction.
			final Track track = (Track)media;
			viewArtistItem = new IconItem(ResourceHelper.getString(R.string.view_artist), 0);
			viewArtistItem.setArrowVisible(true);
			viewArtistItem.setAction(new ViewArtistAction(track));
			addItem(viewArtistItem);

			IconItem viewAlbum = new IconItem(ResourceHelper.getString(R.string.view_album), 0);
			viewAlbum.setArrowVisible(true);
			viewAlbum.setAction(new ViewAlbumAction(track, new OpenAlbumAction(this)));
			addItem(viewAlbum);

			IconItem viewTracks = new IconItem(ResourceHelper.getString(R.string.all_tracks_from_album), 0);
			viewTracks.setArrowVisible(true);
			viewTracks.setAction(new ViewAlbumAction(track, new AlbumTracksAction(this)));
			addItem(viewTracks);
		}

		// Gives the row just above view-artist a separator background. For example, with the
		// toggle at index 0 and view-artist at 1, row 0 gets the separator; at index 0 there is no
		// row above, so nothing changes.
		if (viewArtistItem != null) {
			int seperatorIndex = getItems().indexOf(viewArtistItem);
			if (seperatorIndex > 0) {
				getItems().get(seperatorIndex - 1).setBackgroundRes(R.drawable.item_cell_background_separator);
			}
		}
	}

	/**
	 * Builds an album track page whose getMedia returns the album. Callers set the flag and
	 * position and start browsing themselves.
	 */
	BrowseMediaPage createAlbumTracksView(final Album album)
	{
		BrowseList browseList = new AlbumTracksSource(album);

		return new BrowseMediaPage(browseList) {

			@Override
			public Media getMedia()
			{
				return album;
			}
		};
	}

	public boolean isInRhapsody()
	{
		return inRhapsody;
	}

	@Override
	public MoreView getView()
	{
		// Inflates the layout with no parent, then initialises it with the same layout ID.
		MoreView moreView = (MoreView)createInflater().inflate(getLayoutId(), null);
		moreView.initViews(getLayoutId());
		return moreView;
	}

	public void setChangeListener(ChangeListener listener)
	{
		this.changeListener = listener;
	}

	public void setStationMedia(Media stationMedia)
	{
		this.stationMedia = stationMedia;
	}

	@Override
	public void cancel()
	{
		media = null;

		super.cancel();
	}

	@Override
	public String getTitle()
	{
		// Any media for which isAlbum is false is titled Track.
		return ResourceHelper.getString(media.isAlbum() ? R.string.album : R.string.track);
	}

	@Override
	public boolean isLoading()
	{
		return true;
	}

	@Override
	public void onReset()
	{
		super.onReset();
		// The menu is rebuilt after each base reset.
		addMenuItems();
	}

	@Override
	public Media getMedia()
	{
		return media;
	}

	public int getLayoutId()
	{
		return R.layout.rhapsody_view_more;
	}

	/**
	 * Notified when this menu adds or removes its media without leaving the page.
	 */
	public interface ChangeListener {
		void onVarietyChanged();
	}

	/**
	 * Opens an artist page for an album or a track; the constructor used sets only one of the two
	 * fields.
	 */
	private class ViewArtistAction implements Runnable {
		private Album album;
		private Track track;

		public ViewArtistAction(Album album)
		{
			this.album = album;
		}

		public ViewArtistAction(Track track)
		{
			this.track = track;
		}

		@Override
		public void run()
		{
			if (DeviceController.isDemoMode()) {
				return;
			}

			// The album path uses this observer, which opens an artist page compacted by the
			// Rhapsody flag. The track path uses ArtistCallback, which can fall back to the album.
			ServiceWrapper.ArtistObserver artistObserver = new ServiceWrapper.ArtistObserver() {
				@Override
				public void onMetadataReady(int errorNumber)
				{
					ErrorController.showError(ErrorController.createErrorWithArg(errorNumber, RhapsodyActions.getServiceMode()));
				}

				@Override
				public void onArtistLoaded(Artist artist)
				{
					ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
					if (artist != null) {
						ArtistPage artistPage = new ArtistPage(artist);
						artistPage.setCompact(isInRhapsody());
						artistPage.setPosition(MediaActions.this.getPosition());
						ViewHandlerProvider.pushView(artistPage);
					} else {
						ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
					}
				}
			};
			int requestId = 0;
			if (album != null) {
				requestId = album.retrieveArtist(artistObserver);
			} else if (track != null) {
				requestId = track.retrieveArtist(new ArtistCallback(track));
			}
			// A failed start shows the error now. A started request raises a CLOSE_DONE dialog
			// that onArtistLoaded dismisses.
			if (!ErrorController.isSuccess(requestId)) {
				ErrorController.showError(ErrorController.createErrorWithArg(requestId, RhapsodyActions.getServiceMode()));
			} else {
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist)));
			}
		}
	}

	/**
	 * Artist observer for a track. When no artist comes back, it looks the artist up through the
	 * track's album instead.
	 */
	private class ArtistCallback extends ServiceWrapper.ArtistObserver {
		private Track track;

		public ArtistCallback(Track track)
		{
			this.track = track;
		}

		@Override
		public void onMetadataReady(int errorNumber)
		{
			ErrorController.showError(ErrorController.createErrorWithArg(errorNumber, RhapsodyActions.getServiceMode()));
		}

		@Override
		public void onArtistLoaded(Artist artist)
		{
			ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
			// The album lookup raises its own progress dialog, so dismissing CLOSE_DONE first
			// avoids leaving the old one open.
			if (artist == null) {
				// Without an artist, look it up through the track's album
				new ViewAlbumAction(track, new AlbumCallback() {

					@Override
					public void run()
					{
						if (DeviceController.isDemoMode()) {
							return;
						}

						// A null album ends the fallback chain without any notice.
						if (album != null) {
							new ViewArtistAction(album).run();
						}
					}
				}).run();
				return;
			}

			ArtistPage artistPage = new ArtistPage(artist);
			// Artist pages reached through a track's own artist are never compact, unlike those
			// opened by the album path.
			artistPage.setCompact(false);
			artistPage.setPosition(MediaActions.this.getPosition());
			ViewHandlerProvider.pushView(artistPage);
		}
	}

	/**
	 * Fetches the track's album and hands it, possibly null, to the callback; progress dialogs use
	 * CLOSE_DONE.
	 */
	private class ViewAlbumAction implements Runnable {
		private Track track;
		private AlbumCallback callback;

		public ViewAlbumAction(Track track, AlbumCallback callback)
		{
			this.track = track;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			if (DeviceController.isDemoMode()) {
				return;
			}

			// Errors reported by the service go to onMetadataReady. The callback is optional; when
			// it is null, a loaded album only dismisses the dialog.
			int requestId = track.retrieveAlbum(new ServiceWrapper.AlbumObserver() {
				@Override
				public void onMetadataReady(int errorNumber)
				{
					ErrorController.showError(ErrorController.createErrorWithArg(errorNumber, RhapsodyActions.getServiceMode()));
				}

				@Override
				public void onAlbumLoaded(Album album)
				{
					ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
					if (callback != null) {
						callback.setAlbum(album);
						callback.run();
					}
				}
			});
			if (!ErrorController.isSuccess(requestId)) {
				ErrorController.showError(ErrorController.createErrorWithArg(requestId, RhapsodyActions.getServiceMode()));
			} else {
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_album)));
			}
		}
	}

	/**
	 * Base for actions that run once a track's album is known. ViewAlbumAction sets album,
	 * possibly null, just before each run. Because the class is an inner class, subclasses outside
	 * it need the qualified outer.super() call.
	 */
	abstract class AlbumCallback implements Runnable {
		public Album album;

		public void setAlbum(Album album)
		{
			this.album = album;
		}
	}
}
