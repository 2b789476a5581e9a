/*
 * Builds the menu page for one artist and opens sub-pages from it. onReset rebuilds the menu. In
 * compact mode the menu offers only tracks and albums. Otherwise it first starts loading the
 * artist's radio station, then adds radio, bio, top tracks, albums by release type and similar
 * artists by category. The list entries share one pattern: an anonymous BrowseList whose
 * sendRequest calls RhapsodyActions for this artist, wrapped in an anonymous BrowseMediaPage that
 * supplies title and media, followed by startBrowse and pushView. Radio state lives in
 * radioStation, radioRequested and radioFailed, which the Radio tap and loadRadioStation's
 * callbacks both read and write.
 */
package app.browse;

import android.widget.Toast;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaRequestObserver;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.rhapsody.ArtistView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BaseRequestPage;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.media.pages.ArtistBioPage;
import app.musicsource.RhapsodyActions;
import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.AlbumItem;
import app.ui.item.ArtistItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import actionsheet.ActionSheet;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

public class ArtistPage extends ItemListPage
{

	/**
	 * Read by buildMenu through isCompact, so setCompact only changes the menu if it runs before
	 * onReset.
	 */
	private boolean compact;
	
	/**
	 * Set by a Radio tap that arrives before the station has loaded, so onStationLoaded plays the
	 * station as soon as it comes; onReset clears it.
	 */
	private boolean radioRequested;
	/**
	 * Set by either failure path in loadRadioStation. Once true, a Radio tap with no station shows
	 * the no-info error instead of raising another progress dialog.
	 */
	private boolean radioFailed;
	
	/**
	 * Holds the return of retrieveMetadata. A value that fails ErrorController.isSuccess is a
	 * status code, either ALREADY_POPULATED or an error to report.
	 */
	private int bioRequestId;
	
	private Artist artist;
	/**
	 * Stays null until onStationLoaded delivers a station; playRadio and the Radio tap test it,
	 * and cancel clears it.
	 */
	private Station radioStation;
	
	/**
	 * Only stores the artist; the menu is built later by onReset, not here.
	 */
	public ArtistPage(Artist artist)
	{
		this.artist = artist;
	}

	/**
	 * Called from onReset after any radio load has started. It only adds items, and the compact
	 * flag decides which of the two menus is added.
	 */
	private void buildMenu()
	{
		if (isCompact())
		{
			// Compact Tracks entry: the list pages through getTracksInContext with the artist as a
			// MEDIA_ARTIST context. The pushed page is titled with the artist name and the tracks
			// string, so an artist titled Blue gives Blue Tracks if that string reads Tracks.
			addItem(new IconItem(ResourceHelper.getString(R.string.tracks), 0).setArrowVisible(true).setAction(new Runnable() {

				@Override
				public void run()
				{
					BrowseList listPage = new BrowseList() {

						@Override
						protected int sendRequest(int offset, int requestedCount)
						{
							return RhapsodyActions.getTracksInContext(offset, requestedCount, this, artist, Media.MediaType.MEDIA_ARTIST, true);
						}
						
					};
					BrowseMediaPage browse = new BrowseMediaPage(listPage) {
						
						@Override
						public String getTitle()
						{
							return String.format("%s %s", artist.getTitle(), ResourceHelper.getString(R.string.tracks));
						}
						
						@Override
						public Media getMedia()
						{
							return artist;
						}
					};
					// Expanded makes isCompact on the pushed page return true, which turns on
					// isSearchable and supportsSelection there.
					browse.setExpanded(true);
					browse.setPosition(getPosition());
					browse.setExpanded(true);
					
					listPage.startBrowse();
					ViewHandlerProvider.pushView(browse);
				}
			}));
			// Compact Albums entry: same shape as Tracks, but it uses getArtistAlbums with the
			// final flag true, where the full menu passes false, and shows an arrow on every row.
			addItem(new IconItem(ResourceHelper.getString(R.string.albums), 0).setArrowVisible(true).setAction(new Runnable() {

				@Override
				public void run()
				{
					BrowseList listPage = new BrowseList() {

						@Override
						protected String getNoInfoMessage()
						{
							return ResourceHelper.getString(R.string.error_no_albums_available);
						}
						
						@Override
						protected int sendRequest(int offset, int requestedCount)
						{
							return RhapsodyActions.getArtistAlbums(offset, requestedCount, this, artist, true);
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
							return String.format("%s %s", artist.getTitle(), ResourceHelper.getString(R.string.albums));
						}
						
						@Override
						public Media getMedia()
						{
							return artist;
						}
						
						
					};
					browse.setExpanded(true);
					browse.setPosition(getPosition());
					browse.setExpanded(true);
					
					listPage.startBrowse();
					ViewHandlerProvider.pushView(browse);
				}
			}));
		}
		else
		{
			// Radio is the only full-menu entry with a separator background and no arrow. Tapping
			// it leads to playRadio rather than pushing a page.
			IconItem radio = new IconItem(ResourceHelper.getString(R.string.radio), 0);
			radio.setBackgroundRes(R.drawable.item_cell_background_separator);
			radio.setAction(new Runnable() {
				
				@Override
				public void run() {
					// There are three outcomes. If the station is loaded, play it now. If the load
					// is still pending, wait for onStationLoaded behind CLOSE_DONE. If the
					// load failed, report that no info is available.
					if (radioStation != null)
					{
						// The artist title passed here becomes the action sheet's title.
						playRadio(artist.getTitle());
					}
					else if (!radioFailed)
                    {
                        radioRequested = true;
                        // This progress dialog has no dismiss of its own here. loadRadioStation
                        // dismisses CLOSE_DONE on success, on a callback failure, or on a
                        // synchronous failure.
                        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist_radio)));
                    }
                    else
                    {	ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_no_info_available)));
					}
                }
			});
			addItem(radio);
			// Artist bio entry: opens ArtistBioPage at once when the description metadata is
			// present. Otherwise it fetches the metadata first behind a CLOSE_SUCCESS progress
			// dialog.
			addItem(new IconItem(ResourceHelper.getString(R.string.artist_bio), 0).setArrowVisible(true).setAction(new Runnable() {

				@Override
				public void run()
				{
					// Shared by the immediate path, both opening callbacks and the
					// ALREADY_POPULATED case, so the bio page is built the same way from each.
					final Runnable showBio = new Runnable() {
						
						@Override
						public void run()
						{
							ArtistBioPage artistBio = new ArtistBioPage(artist);
							artistBio.setPosition(ArtistPage.this.getPosition());
							ViewHandlerProvider.pushView(artistBio);
						}
					};
					if (TextFormat.isEmpty(artist.getMetadata(Media.MetadataKey.MD_DESC)))
                    {
                    	ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist)));
                    	// The observer answers later, while the value returned now is kept in
                    	// bioRequestId and tested synchronously just below.
                    	bioRequestId = artist.retrieveMetadata(new MediaRequestObserver()
                        {
                            @Override
                            public void onRequestComplete(Media target)
                            {
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                            	// The callback hands showBio to UiThread.postOnMain instead of
                            	// running it inline, unlike the synchronous paths below.
                            	UiThread.postOnMain(showBio);
                            }

                            @Override
                            public void onRequestFailed(Media target, int errorCode)
                            {
                            	// NO_RESULTS still opens the bio page, which then shows whatever
                            	// it has. Any other code dismisses CLOSE_SUCCESS and shows an error.
                            	if (errorCode == Status.Result.NO_RESULTS.getValue()) 
                            	{
                                    ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                                	UiThread.postOnMain(showBio);
                                } 
                            	else 
                            	{
                            		ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                            		// The error is built with the current service mode as
                            		// argument, the same way as for the synchronous failure below.
                            		ErrorController.showError(ErrorController.createErrorWithArg(errorCode, RhapsodyActions.getServiceMode()));
                                }
                            }
                        }, true);
                    
                    	// A non-success return is handled here. The dialog is dismissed,
                    	// ALREADY_POPULATED opens the bio directly, and any other code is shown as
                    	// an error with the service mode.
                    	if(!ErrorController.isSuccess(bioRequestId))
                    	{
                    		ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                    		if(bioRequestId != Status.Result.ALREADY_POPULATED.getValue()) ErrorController.showError(ErrorController.createErrorWithArg(bioRequestId, RhapsodyActions.getServiceMode()));
                    		else showBio.run();
                    	}
                    } 
                    else 
                    {
                    	showBio.run();
                    }
                }
			}));
			// Top tracks entry: the list gets setMaxItems(101), rows get no arrow, and the page
			// reports hasParent false, while the full Albums page reports true.
			addItem(new IconItem(ResourceHelper.getString(R.string.top_tracks), 0).setArrowVisible(true).setAction(new Runnable() {

				@Override
				public void run()
				{
					BaseRequestPage listPage = new BrowseList() {

						@Override
						protected String getNoInfoMessage()
						{
							return ResourceHelper.getString(R.string.error_no_top_tracks_available);
						}
						
						@Override
						protected int sendRequest(int offset, int requestedCount)
						{
							return RhapsodyActions.getTopTracksForArtist(offset, requestedCount, this, artist);
						}
						
					};
					listPage.setMaxItems(101);
					BaseItem browse = new BrowseMediaPage(listPage) {
						
						@Override
						public String getTitle()
						{
							return String.format("%s %s", artist.getTitle(), ResourceHelper.getString(R.string.tracks));
						}
						
						@Override
						public Media getMedia()
						{
							return artist;
						}
						
						@Override
						protected boolean hasParent()
						{
							return false;
						}
					};
					browse.setPosition(getPosition());
					
					listPage.startBrowse();
					ViewHandlerProvider.pushView(browse);
				}
			}));
			// Full Albums entry: requests albums with the final flag false and groups rows into
			// sections keyed by each album's release-type metadata.
			addItem(new IconItem(ResourceHelper.getString(R.string.albums), 0).setArrowVisible(true).setAction(new Runnable() {

				@Override
				public void run()
				{
					// Release type keys paired with their section titles
					String[][] fields = { 
		                    { "Main Release", ResourceHelper.getString(R.string.main_releases) },
		                    { "Single and Extended Play", ResourceHelper.getString(R.string.singles_ep) },
		                    { "Compilation", ResourceHelper.getString(R.string.compilations) }
					};
					BrowseList listPage = new BrowseList() {

						@Override
						protected String getNoInfoMessage()
						{
							return ResourceHelper.getString(R.string.error_no_albums_available);
						}
						
						@Override
						protected int sendRequest(int offset, int requestedCount)
						{
							return RhapsodyActions.getArtistAlbums(offset, requestedCount, this, artist, false);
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
							return String.format("%s %s", artist.getTitle(), ResourceHelper.getString(R.string.albums));
						}
						
						@Override
						protected String getSectionKey(ListItem item)
						{
							// Album rows with source media use their MD_RELEASE_TYPE value as
							// section key, so an album whose value is Compilation falls under the
							// compilations title paired with it in fields. Any other row, or an
							// album without media, uses the base key.
							if (item instanceof AlbumItem)
							{
								Media album = ((AlbumItem) item).getSourceMedia();
								if (album != null) return album.getMetadata(Media.MetadataKey.MD_RELEASE_TYPE);
							}
							
							return super.getSectionKey(item);
						}
						
						@Override
						public Media getMedia()
						{
							return artist;
						}
						
						// Returns the table built in run, so each tap builds a fresh table from
						// the current string resources.
						@Override
						protected String[][] getSortFields()
						{
							return fields;
						}
						
						@Override
						protected boolean shouldShowAggregate()
						{
							return true;
						}
						
						@Override
						protected boolean hasParent()
						{
							return true;
						}
					};
					browse.setPosition(getPosition());
					
					listPage.startBrowse();
					ViewHandlerProvider.pushView(browse);
				}
			}));
	        // Similar artists entry: rows are grouped by each artist's MD_CATEGORY metadata using
	        // the four category keys above, with an arrow on every row.
	        addItem(new IconItem(ResourceHelper.getString(R.string.similar_artists), 0).setArrowVisible(true).setAction(new Runnable() {

				@Override
				public void run()
				{
					// Category keys paired with their section titles
					String[][] fields = { 
		                    { "contemporary", ResourceHelper.getString(R.string.contemporaries) },
		                    { "influence", ResourceHelper.getString(R.string.influences) },
		                    { "follower", ResourceHelper.getString(R.string.followers) },
		                    { "related", ResourceHelper.getString(R.string.related_projects) }
					};
					BrowseList listPage = new BrowseList() {

						@Override
						protected String getNoInfoMessage()
						{
							return ResourceHelper.getString(R.string.error_no_similar_artists_available);
						}
						
						@Override
						protected int sendRequest(int offset, int requestedCount)
						{
							return RhapsodyActions.getSimilarArtists(offset, requestedCount, this, artist);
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
							return String.format("%s %s", artist.getTitle(), ResourceHelper.getString(R.string.similar_artists));
						}
						
						@Override
						protected String getSectionKey(ListItem item)
						{
							// An artist row whose category is influence lands under the influences
							// title. Rows that are not artists, or that lack media, use the base
							// section key.
							if (item instanceof ArtistItem)
							{
								Media subArtist = ((ArtistItem) item).getSourceMedia();
								if (subArtist != null) return subArtist.getMetadata(Media.MetadataKey.MD_CATEGORY);
							}
							
							return super.getSectionKey(item);
						}
						
						@Override
						public Media getMedia()
						{
							return artist;
						}
						
						@Override
						protected String[][] getSortFields()
						{
							return fields;
						}
						
						@Override
						protected boolean shouldShowAggregate()
						{
							return true;
						}
						
					};
					browse.setPosition(getPosition());
					
					listPage.startBrowse();
					ViewHandlerProvider.pushView(browse);
				}
			}));
		}
		
	}
	
	/**
	 * Asks only for the first station (offset 0, count 1). Both callbacks and a synchronous
	 * failure dismiss CLOSE_DONE, so a pending Radio tap always ends.
	 */
	private void loadRadioStation(final Artist target)
	{
		// getArtistStations is asked for offset 0 and count 1 for the target artist. Its returned
		// code is tested at once, while the observer may answer later.
		boolean success = ErrorController.isSuccess(RhapsodyActions.getArtistStations(0, 1, new ServiceWrapper.StationObserver() {
			
			// Marks the load failed whatever errorCode arrives, so any call here ends a pending
			// Radio tap with the dialog gone, and later taps show the error.
			@Override
			public void onMetadataReady(int errorCode) {
				radioFailed = true;
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
			}
			
			@Override
			public void onStationLoaded(Station station)
			{
				// The station is stored before the dialog closes, so a later tap plays it directly
				// through the radioStation branch.
				radioStation = station;
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				// Plays only if the user tapped Radio while the load was pending; a load that
				// finishes first just waits for a tap.
				if (radioRequested)
				{
					// Takes the title from its own target parameter, not from the artist field
					// that cancel clears.
					playRadio(target.getTitle());
				}
			}
		}, target));
		
		// A synchronous failure is handled the same way as onMetadataReady: the flag is set and
		// CLOSE_DONE is dismissed.
		if (!success)
		{
			radioFailed = true;
			ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
		}
		
	}
	
	private void playRadio(String title)
	{
		// With a station, the station is prefetched and shown in an action sheet titled with the
		// artist name, carrying the service's add action. Without one, a short toast reports that
		// artist radio is not available.
		if (radioStation != null) {
			radioStation.prefetch();
			ActionSheet sheet = new ActionSheet(title);
			
			sheet.setMedia(radioStation, RhapsodyActions.getServiceMode());
			sheet.addAction(RhapsodyActions.createAddAction(radioStation));
			sheet.setSourceMedia(radioStation);
			ViewHandlerProvider.showDialog(sheet);
		} else {
			Toast.makeText(ContextRegistry.getApplicationContext(),R.string.error_controller_generic_artist_radio_not_available, Toast.LENGTH_SHORT).show();
        }
	}
	
	public boolean isCompact()
	{
		return compact;
	}

	@Override
	public Artist getMedia()
	{
		return artist;
	}

	@Override
	public ArtistView getView()
	{
		// The layout is inflated with no parent, and the same layout id is passed to initViews;
		// getArtistLayoutId is the single source of that id.
		ArtistView view = (ArtistView) createInflater().inflate(getArtistLayoutId(), null);
		view.initViews(getArtistLayoutId());
		return view;
	}

	public void setCompact(boolean compact)
	{
		this.compact = compact;
	}

	@Override
	public void cancel()
	{
		// Drops the artist and station before the base cancel runs.
		this.artist = null;
		this.radioStation = null;
		super.cancel();
	}

	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.artist);
	}

	@Override
	public void onReset()
	{
		// The base reset runs first. radioRequested is then cleared so an earlier tap does not
		// start playback, the station load starts only for the full menu, and the menu is built
		// last.
		super.onReset();
		
		radioRequested = false;
		if (!isCompact())
		{
			loadRadioStation(getMedia());
		}
		buildMenu();
	}

	public int getArtistLayoutId()
	{
		return R.layout.rhapsody_view_artist;
	}

	@Override
	public boolean isLoading()
	{
		return true;
	}
}
