/*
 * Builds the root menu of the Tidal browse section from five icon entries. Each entry's action
 * builds a new page and pushes it, and does nothing in demo mode. Pages that load data pair a
 * TidalListBase subclass, whose sendRequest picks the TidalRequests call for a given index and
 * range, with a TidalBrowsePage that supplies the title and the row arrows. Private factory
 * methods build the second-level entries and search result pages from a media type and a string
 * resource, which the anonymous classes capture. For most pages the list's startBrowse is called
 * just before pushView.
 */
package app.tidal;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.tabs.ListContainer;
import app.tabs.SearchPage;
import app.media.pages.SimpleListPage;
import app.source.TidalRequests;
import app.ui.item.GenreItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.DeviceController;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.tidal.RootTidalView;
import com.velrofen.heos.phone.R;

public class TidalRootPage extends ItemListPage
{
	/**
	 * Field initializers run before the constructor body, so this entry and the four below already
	 * exist when the constructor calls addItem.
	 */
	private IconItem searchItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.search), R.drawable.search_magnifying_glass)
			.setArrowVisible(true).setAction(new Runnable()
			{
				@Override
				public void run()
				{
					// In demo mode the tap is ignored: no page is built or pushed, and the same
					// guard opens every root entry's action.
					if (DeviceController.isDemoMode())
						return;

					ListContainer resultsListPage = new SearchPage(ResourceHelper.getString(R.string.search))
					{

						@Override
						public String getSearchLabel()
						{
							// The search label is supplied by TidalRequests rather than by a
							// string resource.
							return TidalRequests.getSearchTitle();
						}

					};

					// Adds one result page per media type. Artists, albums and playlists pass true
					// for row arrows, and tracks, added last, pass false.
					resultsListPage.addPage(searchResultPage(Media.MediaType.MEDIA_ARTIST, R.string.artists, true));
					resultsListPage.addPage(searchResultPage(Media.MediaType.MEDIA_ALBUM, R.string.albums, true));
					resultsListPage.addPage(searchResultPage(Media.MediaType.MEDIA_PLAYLIST, R.string.playlists, true));
					resultsListPage.addPage(searchResultPage(Media.MediaType.MEDIA_TRACK, R.string.tracks, false));

					ViewHandlerProvider.pushView(resultsListPage);
				}
			});
	/**
	 * What's New is a fixed list of three featured entries (playlists, albums, tracks), and
	 * nothing is requested until one of them is tapped.
	 */
	private IconItem whatsNewItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.whatsnew), R.drawable.tidal_icon_whats_new).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			if (DeviceController.isDemoMode())
				return;

			ItemListPage whatsNewPage = new SimpleListPage()
			{
				@Override
				public String getTitle()
				{
					return ResourceHelper.getString(R.string.whatsnew);
				}
			};

			whatsNewPage.getItems().add(featuredGenreItem(Media.MediaType.MEDIA_PLAYLIST, R.string.playlists, R.drawable.tidal_icon_playlists, true));
			whatsNewPage.getItems().add(featuredGenreItem(Media.MediaType.MEDIA_ALBUM, R.string.albums, R.drawable.tidal_icon_albums, true));
			whatsNewPage.getItems().add(featuredGenreItem(Media.MediaType.MEDIA_TRACK, R.string.tracks, R.drawable.tidal_icon_tracks, true));

			ViewHandlerProvider.pushView(whatsNewPage);
		}
	});
	private IconItem playlistsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.playlists), R.drawable.tidal_icon_playlists).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			if (DeviceController.isDemoMode())
				return;

			// Requests playlists one index-and-range window at a time through
			// TidalRequests.getPlaylists, passing the list itself as the third argument.
			TidalListBase list = new TidalListBase()
			{
				@Override
				protected int sendRequest(int index, int range)
				{
					return TidalRequests.getPlaylists(index, range, this);
				}
			};

			ItemListPage playlistsPage = new TidalBrowsePage(list)
			{
				@Override
				public void onItemBound(ListItem item)
				{
					// Every row on this page gets an arrow, set before the base binding runs.
					item.setArrowVisible(true);
					super.onItemBound(item);
				}

				@Override
				public String getTitle()
				{
					return ResourceHelper.getString(R.string.playlists);
				}
			};

			playlistsPage.markExpanded(R.id.browse_condition_mood_genres);

			// startBrowse is called on the same list instance the page was built with, so the
			// request is already issued when the page is pushed.
			list.startBrowse();
			ViewHandlerProvider.pushView(playlistsPage);
		}
	});
	private IconItem genresItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.genres), R.drawable.tidal_icon_genres).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			if (DeviceController.isDemoMode())
				return;
			// Follows the playlists pattern but requests via getGenres, and this page is given no
			// expanded condition.
			TidalListBase list = new TidalListBase()
			{
				@Override
				protected int sendRequest(int index, int range)
				{
					return TidalRequests.getGenres(index, range, this);
				}
			};

			TidalBrowsePage genresPage = new TidalBrowsePage(list)
			{

				@Override
				public void onItemBound(ListItem item)
				{
					item.setArrowVisible(true);
					super.onItemBound(item);
				}

				@Override
				public String getTitle()
				{
					return ResourceHelper.getString(R.string.genres);
				}

			};

			list.startBrowse();
			ViewHandlerProvider.pushView(genresPage);
		}
	});
	/**
	 * My Collection holds one playlists entry that opens a filter page and three favourites
	 * entries for artists, albums and tracks.
	 */
	private IconItem myCollectionItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.my_collection), R.drawable.tidal_icon_my_music).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			if (DeviceController.isDemoMode())
				return;
			ItemListPage favoritesPage = new SimpleListPage()
			{
				@Override
				public String getTitle()
				{
					return ResourceHelper.getString(R.string.my_collection);
				}
			};

			favoritesPage.getItems().add(playlistCollectionItem(Media.MediaType.MEDIA_PLAYLIST, R.string.playlists, R.drawable.tidal_icon_playlists, true));
			favoritesPage.getItems().add(favouriteMediaItem(Media.MediaType.MEDIA_ARTIST, R.string.artists, R.drawable.tidal_icon_artists, true));
			favoritesPage.getItems().add(favouriteMediaItem(Media.MediaType.MEDIA_ALBUM, R.string.albums, R.drawable.tidal_icon_albums, true));
			favoritesPage.getItems().add(favouriteMediaItem(Media.MediaType.MEDIA_TRACK, R.string.tracks, R.drawable.tidal_icon_tracks, true));

			ViewHandlerProvider.pushView(favoritesPage);
		}
	});

	/**
	 * Adds the five entries in declaration order: search, what's new, playlists, genres, my
	 * collection.
	 */
	public TidalRootPage()
	{
		addItem(searchItem);
		addItem(whatsNewItem);
		addItem(playlistsItem);
		addItem(genresItem);
		addItem(myCollectionItem);
	}

	/**
	 * Builds a My Collection entry that opens the favourites of one media type. mediaType,
	 * stringRes and isArrowVisible are final because the anonymous classes capture them, while
	 * iconRes is used only here. In the shown code it is called only from the My Collection
	 * action, which has already checked demo mode.
	 */
	private IconItem favouriteMediaItem(final Media.MediaType mediaType, final int stringRes, int iconRes, final boolean isArrowVisible)
	{
		return (IconItem) new IconItem(ResourceHelper.getString(stringRes), iconRes).setArrowVisible(isArrowVisible).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				TidalListBase list = new TidalListBase()
				{
					@Override
					protected int sendRequest(int index, int range)
					{
						return TidalRequests.getFavorites(index, range, this, mediaType);
					}

					@Override
					protected String getNoInfoMessage()
					{
						// Artist and track each have their own empty-list message. Every other
						// type, including MEDIA_ALBUM, falls back to the albums message.
						if (mediaType == Media.MediaType.MEDIA_ARTIST)
						{
							return ResourceHelper.getString(R.string.error_no_artist_available);
						}
						if (mediaType == Media.MediaType.MEDIA_TRACK)
						{
							return ResourceHelper.getString(R.string.error_no_tracks_available);
						}
						return ResourceHelper.getString(R.string.error_no_albums_available);
					}
				};

				ItemListPage favoritesPage = new TidalBrowsePage(list)
				{
					@Override
					public void onItemBound(ListItem item)
					{
						item.setArrowVisible(isArrowVisible);
						super.onItemBound(item);
					}

					@Override
					public String getTitle()
					{
						return ResourceHelper.getString(stringRes);
					}
				};

				// Every favourites page gets the favourite-page condition, and track pages also
				// get the library-tracks one. For example, MEDIA_ALBUM ends with one marked id and
				// MEDIA_TRACK with two.
				favoritesPage.markExpanded(R.id.browse_condition_favourite_page);

				if (mediaType == Media.MediaType.MEDIA_TRACK)
					favoritesPage.markExpanded(R.id.browse_condition_library_tracks);

				list.startBrowse();
				ViewHandlerProvider.pushView(favoritesPage);
			}
		});
	}

	/**
	 * Builds the Playlists entry of My Collection, whose page shows two filter rows.
	 * isArrowVisible only sets this entry's own arrow and is not captured, so it need not be
	 * final.
	 */
	private IconItem playlistCollectionItem(final Media.MediaType mediaType, final int stringRes, int iconRes, boolean isArrowVisible)
	{
		return (IconItem) new IconItem(ResourceHelper.getString(stringRes), iconRes).setArrowVisible(isArrowVisible).setAction(new Runnable()
		{

			@Override
			public void run()
			{
				TidalListBase list = new TidalListBase()
				{
					@Override
					protected int sendRequest(int index, int range)
					{
						return TidalRequests.getFavorites(index, range, this, mediaType);
					}

					@Override
					protected String getNoInfoMessage()
					{
						return ResourceHelper.getString(R.string.error_no_playlist_available);
					}

				};
				ItemListPage favoritesPage = new TidalBrowsePage(list)
				{
					@Override
					public String getTitle()
					{
						return ResourceHelper.getString(stringRes);
					}
				};

				// The filter rows are added straight to the page's items, and each opens its own
				// list when tapped.
				favoritesPage.getItems().add(playlistFilterItem(R.string.created_by_me, true));
				favoritesPage.getItems().add(playlistFilterItem(R.string.favorited, true));

				ViewHandlerProvider.pushView(favoritesPage);

			}
		});
	}

	/**
	 * Builds one filter row with icon resource 0. stringRes alone decides both the request and the
	 * page condition, so any value other than R.string.favorited takes the created-by-me path.
	 */
	private IconItem playlistFilterItem(final int stringRes, boolean bArrowVisible)
	{
		return (IconItem) new IconItem(ResourceHelper.getString(stringRes), 0).setArrowVisible(bArrowVisible).setAction(new Runnable()
		{

			@Override
			public void run()
			{
				TidalListBase list = new TidalListBase()
				{
					@Override
					protected int sendRequest(int index, int range)
					{
						// Checked on each request. For example, R.string.favorited fetches
						// favourite playlists, while R.string.created_by_me goes to getPlaylists.
						if (stringRes == R.string.favorited)
							return TidalRequests.getFavorites(index, range, this, Media.MediaType.MEDIA_PLAYLIST);
						else
							return TidalRequests.getPlaylists(index, range, this);
					}

				};
				ItemListPage filteredPlaylist = new TidalBrowsePage(list)
				{
					@Override
					public String getTitle()
					{
						return ResourceHelper.getString(stringRes);
					}
				};

				// The same test picks the flag: favorited pages get the favourite-page condition,
				// and all others get the delete-playlist-tracks condition.
				if (stringRes == R.string.favorited)
					filteredPlaylist.markExpanded(R.id.browse_condition_favourite_page);
				else
					filteredPlaylist.markExpanded(R.id.browse_condition_delete_playlist_tracks);

				list.startBrowse();
				ViewHandlerProvider.pushView(filteredPlaylist);
			}
		});
	}

	/**
	 * Builds one search result page for a media type. Unlike the menu entries, it returns the page
	 * to the caller instead of pushing it, and the caller adds it to the search container.
	 */
	private TidalBrowsePage searchResultPage(final Media.MediaType mediaType, final int stringRes, final boolean arrowVisible)
	{
		TidalListBase list = new TidalListBase()
		{

			@Override
			protected String getNoInfoMessage()
			{
				// Artist, track and playlist each get their own empty-result message, and any
				// other type, such as MEDIA_ALBUM, gets the albums message.
				if (mediaType == Media.MediaType.MEDIA_ARTIST)
				{
					return ResourceHelper.getString(R.string.error_no_artist_available);
				}
				else if (mediaType == Media.MediaType.MEDIA_TRACK)
				{
					return ResourceHelper.getString(R.string.error_no_tracks_available);
				}
				else if (mediaType == Media.MediaType.MEDIA_PLAYLIST)
				{
					return ResourceHelper.getString(R.string.error_no_playlist_available);
				}
				return ResourceHelper.getString(R.string.error_no_albums_available);
			}

			@Override
			protected int sendRequest(int index, int range)
			{
				// The search term is read from the list's extras under
				// request_attachment_search_term on every request, so it has to be attached before
				// a fetch. The cast throws if a non-String is stored there.
				return TidalRequests.searchMedia(index, range, this, (String) getExtra(R.id.request_attachment_search_term), mediaType);
			}
		};

		TidalBrowsePage searchResultPage = new TidalBrowsePage(list)
		{
			@Override
			public String getTitle()
			{
				return ResourceHelper.getString(stringRes);
			}

			@Override
			public void onItemBound(ListItem item)
			{
				item.setArrowVisible(arrowVisible);
				super.onItemBound(item);
			}

			@Override
			public boolean isVisible()
			{
				// Every result page built here reports itself as not visible.
				return false;
			}
		};

		return searchResultPage;
	}

	/**
	 * Builds a What's New entry that requests featured content for one media type through
	 * getGenreFeatured.
	 */
	private IconItem featuredGenreItem(final Media.MediaType mediaType, final int stringRes, int iconRes, final boolean bArrowVisible)
	{
		return (IconItem) new IconItem(ResourceHelper.getString(stringRes), iconRes).setArrowVisible(bArrowVisible).setAction(new Runnable()
		{

			@Override
			public void run()
			{
				TidalListBase list = new TidalListBase()
				{
					@Override
					protected int sendRequest(int index, int range)
					{
						return TidalRequests.getGenreFeatured(index, range, this, mediaType);
					}

					// Genre results on this list become GenreItem rows.
					@Override
					public ListItem newGenreItem(Genre genre)
					{
						return new GenreItem(genre);
					}
				};

				TidalBrowsePage genreItemPage = new TidalBrowsePage(list)
				{
					@Override
					public String getTitle()
					{
						return ResourceHelper.getString(stringRes);
					}
				};
				// Both the condition flag and the featured media type are set on the page before
				// the list starts and the page is pushed.
				genreItemPage.markExpanded(R.id.browse_condition_featured_genres);
				genreItemPage.setFeaturedMediaType(mediaType);
				list.startBrowse();
				ViewHandlerProvider.pushView(genreItemPage);
			}
		});
	}

	@Override
	public RootTidalView getView()
	{
		// The root layout must inflate to a RootTidalView or the cast throws ClassCastException,
		// and initViews receives the same layout id.
		RootTidalView view = (RootTidalView) createInflater().inflate(rootLayoutResource(), null);
		view.initViews(rootLayoutResource());
		return view;
	}

	@Override
	public String getTitle()
	{
		return "";
	}

	public int rootLayoutResource()
	{
		return R.layout.tidal_view_root;
	}

}
