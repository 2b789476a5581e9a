/*
 * Builds the top-level music-service menu of seven icon tabs. Each tab's action does nothing in
 * demo mode; otherwise it pushes a sub-page. Some tabs push the MyMusicPage or RadioPage menus.
 * Others push a started BrowseMediaPage over a paged BrowseList request (genres, new releases,
 * featured playlists). Charts and search push a ListContainer of three sub-pages (artists, albums,
 * tracks), built by createChartList and createSearchList. All requests pass the page size, offset
 * and themselves to a RhapsodyActions call.
 */
package app.browse;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.rhapsody.RootView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.musicsource.RhapsodyActions;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.DeviceController;
import app.util.ResourceHelper;

import java.util.Locale;

import app.tabs.ListContainer;
import app.tabs.SearchPage;

public class RootPage extends ItemListPage
{
	private IconItem myMusicTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.my_music), R.drawable.services_icon_music).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			// In demo mode every tab's action returns here, so tapping it opens nothing.
			if (DeviceController.isDemoMode())
			{
				return;
			}
			ViewHandlerProvider.pushView(new MyMusicPage());
		}
	});

	private IconItem genresTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.genres), R.drawable.services_icon_genres).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			if (DeviceController.isDemoMode())
			{
				return;
			}
			BaseRequestPage request = new BrowseList()
			{
				@Override
				protected int sendRequest(int pageSize, int offset)
				{
					return RhapsodyActions.getGenres(pageSize, offset, this, null);
				}
			};

			BrowseMediaPage browsePage = new BrowseMediaPage(request)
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
			request.startBrowse();
			ViewHandlerProvider.pushView(browsePage);
		}
	});

	private IconItem chartsTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.charts), R.drawable.services_icon_toplists).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			if (DeviceController.isDemoMode())
			{
				return;
			}
			// The charts container holds artist, album and track pages in that order. Track items
			// get no arrow, while artists and albums do.
			ListContainer container = new ListContainer(ResourceHelper.getString(R.string.charts));
			container.addPage(createChartList(Media.MediaType.MEDIA_ARTIST, R.string.artists, true));
			container.addPage(createChartList(Media.MediaType.MEDIA_ALBUM, R.string.albums, true));
			container.addPage(createChartList(Media.MediaType.MEDIA_TRACK, R.string.tracks, false));
			ViewHandlerProvider.pushView(container);
		}
	});

	private IconItem searchTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.search), R.drawable.search_magnifying_glass).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			if (DeviceController.isDemoMode())
			{
				return;
			}
			ListContainer container = new SearchPage(ResourceHelper.getString(R.string.search))
			{
				@Override
				public String getSearchLabel()
				{
					// The label is the search string, a space, then the service name: with
					// "Search" and a service named "X", it gives "Search X".
					return String.format("%s %s", ResourceHelper.getString(R.string.search), RhapsodyActions.getServiceName());
				}
			};

			// These search pages are not started here; each request reads its search term from a
			// request extra when it sends.
			container.addPage(createSearchList(Media.MediaType.MEDIA_ARTIST, R.string.artists, true));
			container.addPage(createSearchList(Media.MediaType.MEDIA_ALBUM, R.string.albums, true));
			container.addPage(createSearchList(Media.MediaType.MEDIA_TRACK, R.string.tracks, false));
			ViewHandlerProvider.pushView(container);
		}
	});

	/**
	 * The label is chosen once, when RootPage is constructed, from the two radio strings by
	 * isRhapsody.
	 */
	private IconItem radioTab = (IconItem) new IconItem(ResourceHelper.getString(RhapsodyActions.isRhapsody() ? R.string.rhapsody_radio : R.string.napster_radio), R.drawable.services_icon_radio).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			if (DeviceController.isDemoMode())
			{
				return;
			}
			ViewHandlerProvider.pushView(new RadioPage());
		}
	});

	private IconItem newReleasesTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.new_releases), R.drawable.services_icon_new_releases).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			if (DeviceController.isDemoMode())
			{
				return;
			}
			BaseRequestPage request = new BrowseList()
			{
				@Override
				protected int sendRequest(int pageSize, int offset)
				{
					return RhapsodyActions.getNewAlbums(pageSize, offset, this);
				}
			};
			// New releases are capped at 100 items.
			request.setMaxItems(100);
			BrowseMediaPage browsePage = new BrowseMediaPage(request)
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
					return ResourceHelper.getString(R.string.new_releases);
				}
			};
			request.startBrowse();
			ViewHandlerProvider.pushView(browsePage);
		}
	});

	private IconItem featuredPlaylistsTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.featured_playlists), R.drawable.services_icon_playlists).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			if (DeviceController.isDemoMode())
			{
				return;
			}
			BaseRequestPage request = new BrowseList()
			{
				@Override
				protected int sendRequest(int pageSize, int offset)
				{
					return RhapsodyActions.getFeaturedPlaylists(pageSize, offset, this);
				}
			};
			// Featured playlists get an arrow on every bound item, like the tab that opens them.
			BrowseMediaPage browAlbumsPage = new BrowseMediaPage(request)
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
					return ResourceHelper.getString(R.string.featured_playlists);
				}
			};
			request.startBrowse();
			ViewHandlerProvider.pushView(browAlbumsPage);
		}
	});

	/**
	 * The tabs are listed in this order (search first, my music last), not in the order the fields
	 * are declared.
	 */
	public RootPage()
	{
		addItem(searchTab);
		addItem(genresTab);
		addItem(newReleasesTab);
		addItem(chartsTab);
		addItem(radioTab);
		addItem(featuredPlaylistsTab);
		addItem(myMusicTab);
	}

	/**
	 * Makes one search result page of the given media type. Its items show an arrow only if
	 * shouldShowArrow is true, it reports itself as not visible and not expanded, and results are
	 * capped at 100. The search term is not passed in; it is read from the request's extra on each
	 * send.
	 */
	private BrowseMediaPage createSearchList(final Media.MediaType mediaType, final int titleRes, final boolean shouldShowArrow)
	{
		BaseRequestPage request = new BrowseList()
		{
			@Override
			protected int sendRequest(int pageSize, int offset)
			{
				// The term is read anew for every page request, so a changed extra applies to the
				// next page fetched.
				final String searchTerm = (String) this.getExtra(R.id.request_attachment_search_term);
				return RhapsodyActions.searchMedia(pageSize, offset, this, searchTerm, mediaType);
			}

			@Override
			protected String getNoInfoMessage()
			{
				String searchTerm = (String) this.getExtra(R.id.request_attachment_search_term);
				// The no-result text is formatted with the default locale, putting the search term
				// into the resource string.
				return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.error_no_search_result), searchTerm);
			}
		};

		BrowseMediaPage browsePage = new BrowseMediaPage(request)
		{
			@Override
			public String getTitle()
			{
				return ResourceHelper.getString(titleRes);
			}

			@Override
			public void onItemBound(ListItem item)
			{
				item.setArrowVisible(shouldShowArrow);
				super.onItemBound(item);
			}

			@Override
			public boolean isVisible()
			{
				// Both factory pages report isVisible false; they are only shown as pages inside a
				// ListContainer.
				return false;
			}

			@Override
			protected boolean isExpandedMode()
			{
				return false;
			}
		};
		// The cap is set on the request; the browse is left unstarted.
		request.setMaxItems(100);
		return browsePage;
	}

	/**
	 * Makes one chart page for the given media type, using the same pattern as createSearchList.
	 * There is no search term, each item shows its count, and the arrow appears only if showArrow
	 * is true.
	 */
	private BrowseMediaPage createChartList(final Media.MediaType mediaType, final int titleRes, final boolean showArrow)
	{
		BaseRequestPage request = new BrowseList()
		{
			@Override
			protected int sendRequest(int pageSize, int offset)
			{
				return RhapsodyActions.getTopByType(mediaType, pageSize, offset, this);
			}
		};
		BrowseMediaPage browsePage = new BrowseMediaPage(request)
		{
			@Override
			public String getTitle()
			{
				return ResourceHelper.getString(titleRes);
			}

			@Override
			public void onItemBound(ListItem item)
			{
				// Chart items show their count; whether an arrow appears depends on the media type
				// given.
				item.setCountVisible(true);
				item.setArrowVisible(showArrow);
				super.onItemBound(item);
			}

			@Override
			public boolean isVisible()
			{
				return false;
			}

			@Override
			protected boolean isExpandedMode()
			{
				return false;
			}
		};
		request.setMaxItems(100);
		return browsePage;
	}

	@Override
	public RootView getView()
	{
		// The root of the inflated layout must be a RootView, or the cast fails.
		final RootView view = (RootView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId()
	{
		return R.layout.rhapsody_view_root;
	}

	@Override
	public String getTitle()
	{
		// The root page returns an empty title rather than a resource string.
		return "";
	}
}
