/*
 * Builds the "my music" menu: five arrowed tabs, each of which, when tapped, creates a paged
 * BrowseList request, wraps it in a BrowseMediaPage with its own title, starts the browse and
 * pushes the page. Each request's sendRequest passes the page size, offset and the request itself
 * to a RhapsodyActions call, so results come back to that request. The tabs differ in which
 * library call they make, whether bound items get an arrow, whether the page is expanded, and
 * whether a result cap or a custom empty-result message applies.
 */
package app.browse;

import com.velrofen.heos.control.ui.media.rhapsody.MyMusicView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.musicsource.RhapsodyActions;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

public class MyMusicPage extends ItemListPage
{
	/**
	 * Playlists tab: the tab and every bound playlist item show an arrow, and an empty result
	 * shows the no-playlist message.
	 */
	private IconItem playlistsTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.playlists), 0).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			BaseRequestPage request = new BrowseList()
			{
				@Override
				protected int sendRequest(int pageSize, int offset)
				{
					// The int from the library call is returned to the paging base unchanged; this
					// request is the callback that receives the results.
					return RhapsodyActions.getLibraryPlaylists(pageSize, offset, this);
				}

				@Override
				protected String getNoInfoMessage()
				{
					return ResourceHelper.getString(R.string.error_no_playlist_available);
				}
			};

			BrowseMediaPage browsePage = new BrowseMediaPage(request)
			{
				@Override
				public String getTitle()
				{
					return ResourceHelper.getString(R.string.playlists);
				}

				@Override
				public void onItemBound(ListItem item)
				{
					// The arrow is set before the base binding runs, so the base sees the item
					// already changed.
					item.setArrowVisible(true);
					super.onItemBound(item);
				}
			};
			// The browse is started before the page is pushed, so the request is already under way
			// when the page is shown.
			browsePage.setExpanded(true);
			request.startBrowse();
			ViewHandlerProvider.pushView(browsePage);
		}
	});

	private IconItem radioTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.radio), 0).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			BaseRequestPage request = new BrowseList()
			{
				@Override
				protected int sendRequest(int pageSize, int offset)
				{
					return RhapsodyActions.getLibraryStations(pageSize, offset, this);
				}

				// When there are no stations, this message replaces the default empty text.
				@Override
				protected String getNoInfoMessage()
				{
					return ResourceHelper.getString(R.string.error_no_stations_available);
				}
			};

			BrowseMediaPage browsePage = new BrowseMediaPage(request)
			{
				@Override
				public String getTitle()
				{
					// The page title reads "stations" although the tab that opens it is labelled
					// "radio".
					return ResourceHelper.getString(R.string.stations);
				}
			};
			browsePage.setExpanded(true);
			request.startBrowse();
			ViewHandlerProvider.pushView(browsePage);
		}
	});

	private IconItem libraryTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.library), 0).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			BaseRequestPage request = new BrowseList()
			{
				@Override
				protected int sendRequest(int pageSize, int offset)
				{
					// The library tab lists the artists in the user's library, each with an arrow.
					return RhapsodyActions.getLibraryArtists(pageSize, offset, this);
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
					return ResourceHelper.getString(R.string.library);
				}

				@Override
				protected boolean isExpandedMode()
				{
					return false;
				}
			};
			browsePage.setExpanded(true);
			request.startBrowse();
			ViewHandlerProvider.pushView(browsePage);
		}
	});

	private IconItem suggestionsTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.suggestions), 0).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			BaseRequestPage request = new BrowseList()
			{
				@Override
				protected int sendRequest(int pageSize, int offset)
				{
					return RhapsodyActions.getDiscoverAlbums(pageSize, offset, this);
				}
			};
			// Suggestions are capped at 100 items. The page gets no setExpanded call, unlike the
			// tabs above.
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
					return ResourceHelper.getString(R.string.suggestions);
				}
			};
			request.startBrowse();
			ViewHandlerProvider.pushView(browsePage);
		}
	});

	private IconItem listeningHistoryTab = (IconItem) new IconItem(ResourceHelper.getString(R.string.listening_history), 0).setArrowVisible(true).setAction(new Runnable()
	{
		@Override
		public void run()
		{
			BaseRequestPage request = new BrowseList()
			{
				@Override
				protected int sendRequest(int pageSize, int offset)
				{
					// The history request lists tracks. Its page does not override item binding,
					// so items keep their default arrow setting.
					return RhapsodyActions.getHistoryTracks(pageSize, offset, this);
				}
			};

			BrowseMediaPage browsePage = new BrowseMediaPage(request)
			{
				@Override
				public String getTitle()
				{
					return ResourceHelper.getString(R.string.listening_history);
				}

				@Override
				protected boolean isExpandedMode()
				{
					return false;
				}
			};
			// The page is set as not expanded and also reports non-expanded mode through its
			// override.
			browsePage.setExpanded(false);
			request.startBrowse();
			ViewHandlerProvider.pushView(browsePage);
		}
	});

	/**
	 * The order of addItem calls is the order in which the tabs are listed.
	 */
	public MyMusicPage()
	{
		addItem(playlistsTab);
		addItem(radioTab);
		addItem(libraryTab);
		addItem(suggestionsTab);
		addItem(listeningHistoryTab);
	}

	@Override
	public MyMusicView getView()
	{
		// The root of the inflated layout must be a MyMusicView, or the cast fails. The view is
		// inflated with no parent, then initialised with the same layout id.
		final MyMusicView view = (MyMusicView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.my_music);
	}

	public int getLayoutId()
	{
		return R.layout.rhapsody_view_my_music;
	}
}
