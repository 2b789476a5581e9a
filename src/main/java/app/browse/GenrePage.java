/*
 * Builds the menu page for one genre with seven fixed entries, each of which opens a paged list
 * from a genre request in RhapsodyActions. The entries are IconItem fields whose initializers run
 * before the constructor body, so genre is still null at that point; their actions therefore read
 * it through getMedia only when tapped. Each tap builds an anonymous BrowseList around one
 * request, wraps it in an anonymous BrowseMediaPage titled with the genre name and the entry
 * label, starts the list and pushes the page. cancel clears the genre, and getTitle then falls
 * back to the plain genre string.
 */
package app.browse;

import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.rhapsody.GenreView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.musicsource.RhapsodyActions;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

public class GenrePage extends ItemListPage
{

	private Genre genre;
	
	/**
	 * Key artists: setMaxItems(100), a custom no-info message and an arrow on every row.
	 */
	private IconItem keyArtistsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.key_artists), 0).setArrowVisible(true).setAction(new Runnable() {
		
		@Override
		public void run() {
			// Copying the genre into a final local at tap time lets the list and page closures
			// keep it even if cancel later clears the field.
			final Genre genre = getMedia();
			BrowseList listPage = new BrowseList() {

				@Override
				protected String getNoInfoMessage()
				{
					return ResourceHelper.getString(R.string.error_no_artist_available);
				}
				
				@Override
				protected int sendRequest(int offset, int requestedCount)
				{
					return RhapsodyActions.getGenreArtists(offset, requestedCount, this, genre);
				}
				
			};
			listPage.setMaxItems(100);
			// None of these pages is set expanded, so isSearchable and supportsSelection report
			// false on them.
			BrowseMediaPage browse = new BrowseMediaPage(listPage) {
				
				@Override
				public void onItemBound(ListItem item)
				{
					item.setArrowVisible(true);
					super.onItemBound(item);
				}
				
				@Override
				public String getTitle()
				{
					// With a genre titled Jazz and a label reading Key Artists, the title becomes
					// Jazz Key Artists.
					return String.format("%s %s", genre.getTitle(), ResourceHelper.getString(R.string.key_artists));
				}
				
				@Override
				public Media getMedia()
				{
					return genre;
				}
				
			};
			
			listPage.startBrowse();
			ViewHandlerProvider.pushView(browse);
        }
	});
	/**
	 * Top artists: same shape as key artists, but it requests getGenreTopArtists.
	 */
	private IconItem topArtistsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.top_artists), 0).setArrowVisible(true).setAction(new Runnable() {
		
		@Override
        public void run() {
			final Genre genre = getMedia();
			BrowseList listPage = new BrowseList() {

				@Override
				protected String getNoInfoMessage()
				{
					return ResourceHelper.getString(R.string.error_no_artist_available);
				}
				
				@Override
				protected int sendRequest(int offset, int requestedCount)
				{
					return RhapsodyActions.getGenreTopArtists(offset, requestedCount, this, genre);
				}
				
			};
			listPage.setMaxItems(100);
			BrowseMediaPage browse = new BrowseMediaPage(listPage) {
				
				@Override
				public void onItemBound(ListItem item)
				{
					item.setArrowVisible(true);
					super.onItemBound(item);
				}
				
				@Override
				public String getTitle()
				{
					return String.format("%s %s", genre.getTitle(), ResourceHelper.getString(R.string.top_artists));
				}
				
				@Override
				public Media getMedia()
				{
					return genre;
				}
				
			};
			
			listPage.startBrowse();
			ViewHandlerProvider.pushView(browse);
        }
	});
	/**
	 * Top albums: setMaxItems(100), the no-albums message and arrows on rows.
	 */
	private IconItem topAlbumsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.top_albums), 0).setArrowVisible(true).setAction(new Runnable() {
		
		@Override
        public void run() {
			final Genre genre = getMedia();
			BrowseList listPage = new BrowseList() {

				@Override
				protected String getNoInfoMessage()
				{
					return ResourceHelper.getString(R.string.error_no_albums_available);
				}
				
				@Override
				protected int sendRequest(int offset, int requestedCount)
				{
					return RhapsodyActions.getGenreTopAlbums(offset, requestedCount, this, genre);
				}
				
			};
			listPage.setMaxItems(100);
			BrowseMediaPage browse = new BrowseMediaPage(listPage) {
				
				@Override
				public void onItemBound(ListItem item)
				{
					item.setArrowVisible(true);
					super.onItemBound(item);
				}
				
				@Override
				public String getTitle()
				{
					return String.format("%s %s", genre.getTitle(), ResourceHelper.getString(R.string.top_albums));
				}
				
				@Override
				public Media getMedia()
				{
					return genre;
				}
				
			};
			
			listPage.startBrowse();
			ViewHandlerProvider.pushView(browse);
        }
	});
	/**
	 * Top tracks uses a limit of 101 rather than 100, adds no row arrows and reports hasParent
	 * false, matching the artist top-tracks page.
	 */
	private IconItem topTracksItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.top_tracks), 0).setArrowVisible(true).setAction(new Runnable() {
		
		@Override
        public void run() {
			final Genre genre = getMedia();
			BrowseList listPage = new BrowseList() {

				@Override
				protected String getNoInfoMessage()
				{
					return ResourceHelper.getString(R.string.error_no_top_tracks_available);
				}
				
				@Override
				protected int sendRequest(int offset, int requestedCount)
				{
					return RhapsodyActions.getGenreTopTracks(offset, requestedCount, this, genre);
				}
			};
			listPage.setMaxItems(101);
			BaseItem browse = new BrowseMediaPage(listPage) {
				
				@Override
				public String getTitle()
				{
					return String.format("%s %s", genre.getTitle(), ResourceHelper.getString(R.string.top_tracks));
				}
				
				@Override
				public Media getMedia()
				{
					return genre;
				}
				
				@Override
				protected boolean hasParent()
				{
					return false;
				}
			};
			
			listPage.startBrowse();
			ViewHandlerProvider.pushView(browse);
        }
	});
	/**
	 * Radio sets no item limit and no custom no-info message, so both come from the base list; its
	 * rows get no arrow.
	 */
	private IconItem radioItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.radio), 0).setArrowVisible(true).setAction(new Runnable() {
		
		@Override
        public void run() {
			final Genre genre = getMedia();
			BrowseList listPage = new BrowseList() {

				@Override
				protected int sendRequest(int offset, int requestedCount)
				{
					return RhapsodyActions.getGenreStations(offset, requestedCount, this, genre);
				}
				
			};
			BrowseMediaPage browse = new BrowseMediaPage(listPage) {
				
				@Override
				public String getTitle()
				{
					return String.format("%s %s", genre.getTitle(), ResourceHelper.getString(R.string.radio));
				}
				
				@Override
				public Media getMedia()
				{
					return genre;
				}
				
			};
			
			listPage.startBrowse();
			ViewHandlerProvider.pushView(browse);
        }
	});
	/**
	 * New releases: a limit of 100, the base no-info message and arrows on rows.
	 */
	private IconItem newReleasesItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.new_releases), 0).setArrowVisible(true).setAction(new Runnable() {
		
		@Override
        public void run() {
			final Genre genre = getMedia();
			BrowseList listPage = new BrowseList() {

				@Override
				protected int sendRequest(int offset, int requestedCount)
				{
					return RhapsodyActions.getGenreNewAlbums(offset, requestedCount, this, genre);
				}
				
			};
			listPage.setMaxItems(100);
			BrowseMediaPage browse = new BrowseMediaPage(listPage) {
				
				@Override
				public void onItemBound(ListItem item)
				{
					item.setArrowVisible(true);
					super.onItemBound(item);
				}
				
				@Override
				public String getTitle()
				{
					return String.format("%s %s", genre.getTitle(), ResourceHelper.getString(R.string.new_releases));
				}
				
				@Override
				public Media getMedia()
				{
					return genre;
				}
				
			};
			
			listPage.startBrowse();
			ViewHandlerProvider.pushView(browse);
        }
	});
	/**
	 * Subgenres passes the current genre to getGenres and sets no item limit.
	 */
	private IconItem subgenresItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.subgenres), 0).setArrowVisible(true).setAction(new Runnable() {
		
		@Override
        public void run() {
			final Genre genre = getMedia();
			BrowseList listPage = new BrowseList()
			{
				@Override
				protected int sendRequest(int offset, int requestedCount)
				{
					return RhapsodyActions.getGenres(offset, requestedCount, this, genre);
				}
			};
			BrowseMediaPage browse = new BrowseMediaPage(listPage) {
				
				@Override
				public void onItemBound(ListItem item)
				{
					item.setArrowVisible(true);
					super.onItemBound(item);
				}
				
				@Override
				public String getTitle()
				{
					return String.format("%s %s", genre.getTitle(), ResourceHelper.getString(R.string.subgenres));
				}
				
				@Override
				public Media getMedia()
				{
					return genre;
				}
				
			};
			
			listPage.startBrowse();
			ViewHandlerProvider.pushView(browse);
        }
	});
	
	/**
	 * The addItem calls fix the menu order; the item fields are already initialized when this body
	 * runs.
	 */
	public GenrePage(Genre genre)
	{
		this.genre = genre;
		addItem(keyArtistsItem);
		addItem(topArtistsItem);
		addItem(topAlbumsItem);
		addItem(topTracksItem);
		addItem(radioItem);
		addItem(newReleasesItem);
		addItem(subgenresItem);
	}

	@Override
	public Genre getMedia()
	{
		return genre;
	}

	@Override
	public GenreView getView()
	{
		// Inflated with no parent, then initialized with the same layout id.
		GenreView view = (GenreView) createInflater().inflate(getGenreLayoutId(), null);
		view.initViews(getGenreLayoutId());
		return view;
	}

	@Override
	public void cancel()
	{
		// Only the field is cleared; closures started earlier keep their own final copy of the
		// genre.
		genre = null;
		super.cancel();
	}

	@Override
	public String getTitle()
 {
		// After cancel the genre is null, so the title falls back to the generic genre string.
		return genre == null ? ResourceHelper.getString(R.string.genre) : genre.getTitle();
	}
	
	public int getGenreLayoutId()
	{
		return R.layout.rhapsody_view_genre;
	}

}
