/*
 * List view for a single track that adds actions to open the track's album and its publisher. Each
 * action first uses what the TrackBrowser source already holds. When the album is missing,
 * AlbumLoader fetches it, and its callback stores the album on the source before continuing.
 * Opening an album, or an artist's albums or tracks, builds a BaseMediaBrowser whose sendRequest
 * asks the Ximalaya service for one chunk; the result is wrapped in a browse page, the browse is
 * started and the page is pushed. Recycling the view sets albumLoadCancelled so a late album
 * result is ignored.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.source.XimalayaMusicSource;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import app.browse2.BrowseItem;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.media.pages.SimpleListPage;

import app.status.ErrorController;

import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

import ximalaya.browse.BaseMediaBrowser;
import ximalaya.browse.TrackBrowser;

public class XimalayaTrackView extends BaseDataListView
{
	/**
	 * Set true in onRecycled and false once an album request returns success. onAlbumLoaded skips
	 * the callback while it is true, so a recycled view does not act on a stale album.
	 */
	private boolean albumLoadCancelled;

	public XimalayaTrackView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Builds an item whose tap opens a filter browse of the artist's albums. The source id is
	 * captured now because the action runs later, when the view may show other data.
	 */
	private IconItem createAlbumsItem(int stringRsId, boolean showBullet, final String artistId)
	{
		final int position = getSourceId();
		IconItem atomicItem = (IconItem) new IconItem(ResourceHelper.getString(stringRsId), 0).setArrowVisible(showBullet).setAction(new Runnable()
		{

			@Override
			public void run()
			{
				BaseRequestPage page = (new BaseMediaBrowser()
				{

					@Override
					protected int sendRequest(int origin, int chunkSize)
					{
						XimalayaMusicSource source = ServiceProvider.getXimalayaService();
						// The service is looked up on every chunk request. If it is absent, the
						// request returns INVALID_NULL_ARG instead of sending anything.
						if (source != null)
						{
							return source.getAlbumsByArtist(
								origin, chunkSize, this,
								artistId);
						}
						else
						{
							return Status.Result.INVALID_NULL_ARG.getValue();
						}

					}

				});
				BaseItem content = new XimalayaFilterBrowse(page)
				{
					@Override
					public String getTitle()
					{
						return " ";
					}
				};
				// Loading starts before the page is pushed onto the view stack.
				page.startBrowse();
				content.setPosition(position);
				ViewHandlerProvider.pushView(content);
			}

		});

		return atomicItem;
	}

	/**
	 * Same as createAlbumsItem, except that the request asks for the artist's tracks.
	 */
	private IconItem createTracksItem(int stringRsId, boolean showBullet, final String artistId)
	{
		final int position = getSourceId();
		IconItem atomicItem = (IconItem) new IconItem(ResourceHelper.getString(stringRsId), 0).setArrowVisible(showBullet).setAction(new Runnable()
		{

			@Override
			public void run()
			{
				BaseRequestPage page = (new BaseMediaBrowser()
				{

					@Override
					protected int sendRequest(int origin, int chunkSize)
					{
						XimalayaMusicSource source = ServiceProvider.getXimalayaService();
						if (source != null)
						{
							return source.getTracksByArtist(
								origin, chunkSize, this,
								artistId);
						}
						else
						{
							return Status.Result.INVALID_NULL_ARG.getValue();
						}

					}

				});
				BaseItem content = new XimalayaFilterBrowse(page)
				{
					@Override
					public String getTitle()
					{
						return " ";
					}
				};
				page.startBrowse();
				content.setPosition(position);
				ViewHandlerProvider.pushView(content);
			}

		});

		return atomicItem;
	}

	/**
	 * Asks the track for its album. On a successful call it raises a progress indicator, which the
	 * observer dismisses when the album arrives before passing the album on.
	 */
	private class AlbumLoader
		implements Runnable
	{
		private AlbumCallback callback;
		private Track track;

		public AlbumLoader(Track track, AlbumCallback callback)
		{
			this.track = track;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			int result = track.retrieveAlbum(new ServiceWrapper.AlbumObserver()
			{
				@Override
				public void onMetadataReady(int result)
				{
					ErrorController.showError(ErrorController
						.createErrorWithArg(result,
											-190000)
					);

				}

				@Override
				public void onAlbumLoaded(final Album album)
				{
					ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
					// The callback is skipped if the view was recycled after the request or if no
					// callback was given. The progress indicator is dismissed in both cases.
					if (!albumLoadCancelled)
					{
						if (callback != null)
						{
							callback.setAlbum(album);
							// The album is stored on the source before callback.run. Callbacks can
							// therefore read it through getSource().getAlbum(), and later taps use
							// it without loading again.
							getSource().setAlbum(album);
							callback.run();
						}
					}
				}

			});

			// On failure only the error is shown and no progress indicator is raised.
			if (!ErrorController.isSuccess(result))
			{
				ErrorController.showError(ErrorController.createErrorWithArg(
					result, -190000));
			}
			else
			{
				albumLoadCancelled = false;
				ProgressRequest.raise(new ProgressRequest(
					ProgressRequest.CLOSE_DONE));
			}

		}

	}

	/**
	 * AlbumLoader passes the loaded album in through setAlbum before calling run. album is null if
	 * onAlbumLoaded receives null.
	 */
	private abstract class AlbumCallback
		implements Runnable
	{

		public Album album;

		public void setAlbum(Album album)
		{
			this.album = album;
		}

	}

	/**
	 * Adds the publisher and album actions after the base binding. The back button is added only
	 * when getShowMore is false.
	 */
	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		ListItem viewAlbum = new IconItem(ResourceHelper.getString(R.string.view_album), 0);
		viewAlbum.setAction(new Runnable()
		{
			@Override
			public void run()
			{
				// Uses the cached album when present and otherwise loads it. AlbumLoader.run is
				// called directly on the current thread.
				if (getSource().getAlbum() != null)
				{
					openAlbum(getSource().getAlbum());
				}
				else
				{
					new AlbumLoader((Track) getSource().getTrack(), new AlbumCallback()
					{
						@Override
						public void run()
						{
							if (album != null)
							{
								openAlbum(album);
							}
						}
					}).run();
				}

			}

		});
		viewAlbum.setArrowVisible(true);

		ListItem viewArtist = new IconItem(ResourceHelper.getString(R.string.ximalaya_view_publisher), 0);
		viewArtist.setAction(new Runnable()
		{
			@Override
			public void run()
			{
				// The publisher id is taken from the track, then from the cached album, then from
				// a freshly loaded album. An empty id at the step that is reached ends the action
				// without opening anything.
				Media source = getSource().getTrack();
				if (!TextFormat.isEmpty(source
					.getMetadata(Media.MetadataKey.MD_ARTIST_ID)))
				{
					openArtistById(getSource().getTrack().getMetadata(
						Media.MetadataKey.MD_ARTIST_ID));
				}
				else if (getSource().getAlbum() != null)
				{
					String artistId = getSource().getAlbum().getMetadata(
						Media.MetadataKey.MD_ARTIST_ID);
					if (!TextFormat.isEmpty(artistId))
					{
						openArtistById(artistId);
					}
				}
				else
				{
					new AlbumLoader((Track) getSource().getTrack(), new AlbumCallback()
					{
						@Override
						public void run()
						{
							if (album != null)
							{
								// Reads the album through the source, which AlbumLoader set just
								// before this callback ran.
								String artistId = getSource().getAlbum().getMetadata(
									Media.MetadataKey.MD_ARTIST_ID);
								if (!TextFormat.isEmpty(artistId))
								{
									openArtistById(artistId);
								}
							}
						}
					}).run();
				}
			}
		});
		viewArtist.setArrowVisible(true);

		// The publisher action is listed before the album action.
		this.addItem(viewArtist);
		this.addItem(viewAlbum);
		if (!getSource().getShowMore())
		{
			this.addBackButton();
		}

	}

	/**
	 * Appended info is shown exactly when the source is in show-more mode.
	 */
	@Override
	protected boolean showsAppendedInfo()
	{
		if (getSource().getShowMore())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Opens the album's track list. Each chunk request reads the sort order stored by
	 * XimalayaAlbumBrowse.onSortSelected and sets the explicit index to match it.
	 */
	private void openAlbum(Album album)
	{
		final Album openedAlbum = album;
		BaseRequestPage page = (new BaseMediaBrowser()
		{

			@Override
			protected int sendRequest(int origin, int chunkSize)
			{

				// Any value other than DESCENDING, null included, takes the else branch and calls
				// setExplicitIndex(false, 1). That same value is passed on to getTracksByAlbum.
				ContentRequestParams.SortField field = (ContentRequestParams.SortField) getExtra(R.id.ximalaya_add_attachment_sort_order);
				if (field == ContentRequestParams.SortField.DESCENDING)
				{
					setExplicitIndex(true, 1);
				}
				else
				{
					setExplicitIndex(false, 1);
				}

				XimalayaMusicSource source = ServiceProvider.getXimalayaService();
				if (source != null)
				{
					return source.getTracksByAlbum(
						openedAlbum.getMetadata(Media.MetadataKey.MD_ID),
						field, origin, chunkSize, this);
				}
				else
				{
					return Status.Result.INVALID_NULL_ARG.getValue();
				}

			}

		});
		// The overrides show a count on every track, report the album as this page's media, and
		// make hasPosition return false.
		BaseItem item = new XimalayaAlbumBrowse(page)
		{
			@Override
			public void onItemBound(ListItem item)
			{
				item.setCountVisible(true);
				super.onItemBound(item);
			}

			@Override
			public Media getMedia()
			{
				return openedAlbum;
			}

			@Override
			public boolean hasPosition()
			{
				return false;
			}
		};
		page.startBrowse();
		item.setPosition(getSourceId());
		ViewHandlerProvider.pushView(item);
	}

	/**
	 * Builds a two-entry page for the artist, albums first and tracks second, both keyed by the
	 * artist's media id. isLoading always returns true for this page.
	 */
	private void openArtist(final Artist artist)
	{

		SimpleListPage page = new SimpleListPage()
		{
			@Override
			public Media getMedia()
			{
				return artist;
			}

			@Override
			public boolean isLoading()
			{
				return true;
			}
		};
		page.getItems().add(
			createAlbumsItem(R.string.albums, true,
							 artist.getMetadata(Media.MetadataKey.MD_ID)));
		page.getItems().add(
			createTracksItem(R.string.tracks, true,
							 artist.getMetadata(Media.MetadataKey.MD_ID)));
		page.setPosition(getSourceId());
		ViewHandlerProvider.pushView(page);
	}

	/**
	 * Asks the service for the artist and opens the artist page when a non-null artist arrives.
	 * Without a service it only logs.
	 */
	private void openArtistById(String artistId)
	{
		XimalayaMusicSource source = ServiceProvider.getXimalayaService();
		if (source != null)
		{
			ServiceWrapper.ArtistObserver observer = new ServiceWrapper.ArtistObserver()
			{
				@Override
				public void onMetadataReady(int result)
				{
					ErrorController.showError(ErrorController
						.createErrorWithArg(result,
											-190000)
					);

				}

				@Override
				public void onArtistLoaded(final Artist artist)
				{
					ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
					if (artist != null)
					{
						openArtist(artist);
					}
				}

			};

			// Progress is raised before the request here, whereas AlbumLoader raises it only after
			// a successful call.
			ProgressRequest.raise(new ProgressRequest(
				ProgressRequest.CLOSE_DONE));
			int result = source.getArtist(observer, artistId);
			if (!ErrorController.isSuccess(result))
			{
				ErrorController.showError(ErrorController.createErrorWithArg(
					result, -190000));
			}

		}
		else
		{
			AppLog.logInfo(ResourceHelper.getString(R.string.title_ximalaya), "Service object not found");
		}

	}

	/**
	 * Narrows the source type. Binding an item whose source is not a TrackBrowser fails here with
	 * ClassCastException.
	 */
	@Override
	public TrackBrowser getSource()
	{
		return (TrackBrowser) super.getSource();
	}

	@Override
	protected String[] getInfoLines(Media media)
	{
		// Two info lines: the title, then the artist name.
		return new String[] {
			media.getTitle(),
			media.getArtistName()
		};

	}

	@Override
	public void initViews(int contentLayoutRsId)
	{
		super.initViews(contentLayoutRsId);

	}

	@Override
	public void onRecycled()
	{
		// Marks any pending album load as cancelled and drops the action items added in bind
		// before the base recycling, so a reused view does not show stale or duplicate actions.
		albumLoadCancelled = true;
		this.clearItems();
		super.onRecycled();
	}

}
