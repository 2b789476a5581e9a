/*
 * Builds the browse page for one Deezer artist. It has five items: artist radio, add to or remove
 * from library, top tracks, albums and similar artists. The constructor starts an asynchronous
 * one-station radio request. Its observer callbacks fill radioStation or set radioUnavailable, and
 * each one dismisses the CLOSE_DONE progress that a radio tap may have raised. Each of the three
 * browse items builds an anonymous PlaylistListBase whose sendRequest calls a DeezerSource loader
 * for this artist. It wraps that list in a LibraryBrowsePage, starts the browse, then pushes the
 * page.
 */
package app.artist2;

import android.widget.Toast;

import app.browse2.BaseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.status.Notice;
import actionsheet.ActionSheet;
import app.ui.item.AlbumItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.deezer.ArtistView;
import com.velrofen.heos.phone.R;

import deezer.source.AddMediaRequest;
import deezer.source.AddToLibraryCallback;
import deezer.source.DeezerSource;

/**
 * Page for showing Deezer Artist.
 */
public class ArtistPage extends ItemListPage
{
    /**
     * The artist.
     */
    private Artist artist;

    /**
     * Radio station for this artist.
     */
    private Station radioStation;

    /**
     * Boolean indicating if radio station request was forced by user click.
     */
    private boolean radioRequested;

    /**
     * Boolean indicating if radio station for this artist could not be retrieved.
     */
    private boolean radioUnavailable;

    /**
     * Construct a new {@link ArtistPage} from a given {@link Artist}.
     * @param artist the artist for which to create the page.
     */
    public ArtistPage(Artist artist)
    {
        // The two flags drive the radio item's three-way branch: station ready, still loading, or
        // unavailable.
        this.artist = artist;
        radioRequested = false;
        radioUnavailable = false;

        // If the Artist supports radio, we have to load it as this is done asynchronously.
        if (artist.getBoolMetadata(Media.MetadataKey.MD_RADIO_AVAILABLE))
        {
            // Runs before any item is added. A failure inside loadRadioStation sets
            // radioUnavailable synchronously, so the radio tap already sees it.
            loadRadioStation(this.artist);
        }
        else
        {
            // Without the metadata flag no request is made, so a tap on the radio item goes
            // straight to the error notice.
            radioUnavailable = true;
        }

        // Example: if the tap comes while the request is pending, radioStation is null and
        // radioUnavailable is false. The progress is raised, and playback waits for
        // onStationLoaded.
        addItem(new IconItem(ResourceHelper.getString(R.string.radio), 0)
                .setAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A non-null station means onStationLoaded has already run, so the radio
                        // can play at once.
                        if (radioStation != null)
                        {
                            playArtistRadio(ArtistPage.this.artist.getTitle());
                        }
                        else if (!radioUnavailable)
                        {
                            // Marks the tap so onStationLoaded starts playback itself; the
                            // CLOSE_DONE is dismissed by every outcome of the load.
                            radioRequested = true;
                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                                    .setMessage(ResourceHelper
                                            .getString(R.string.progress_retrieve_artist_radio)));
                        }
                        else
                        {
                            // Reached when the artist has no radio metadata, the request failed to
                            // start, or onMetadataReady reported no station.
                            ErrorController.showError(new Notice(
                                    ResourceHelper.getString(R.string.error_no_radio_channel_available)));
                        }
                    }
                }));

        // Add to library.
        ListItem addToLibrary =  new IconItem(ResourceHelper.getString(
                    artist.isLibraryMedia() ? R.string.remove_from_my_artists : R.string.add_to_my_artists), 
                    0);
        // Only this item gets the separator background, so it visually closes the radio and
        // library group.
        addToLibrary.setBackgroundRes(R.drawable.item_cell_background_separator);
        // The label is chosen once, at construction. The action re-reads isLibraryMedia on each
        // tap to pick both the progress message and the call.
        addToLibrary.setAction(new Runnable() {
      	  @Override
      	  public void run() {
      		  // When the Deezer service is absent nothing happens: no progress is raised and no
      		  // request is sent.
      		  DeezerSource source = ServiceProvider.getDeezerService();
          		if (source != null) {
          		  int mesgId = ArtistPage.this.artist.isLibraryMedia() ? 
          			  R.string.progress_remove_artist_from_library : R.string.progress_add_artist_to_library;
          		  // CLOSE_SUCCESS is raised here but not dismissed in this class.
          		  ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(
	    				  ResourceHelper.getString(mesgId)));
          		  // Removal passes an AddMediaRequest built with two true flags, while addition
          		  // passes an AddToLibraryCallback. Both carry the same artist.
          		  if (ArtistPage.this.artist.isLibraryMedia()) {
                      source.removeFromFavourites(ArtistPage.this.artist,
                              new AddMediaRequest(ArtistPage.this.artist, true, true));
                  } else {
                      source.addToFavourites(ArtistPage.this.artist,
                              new AddToLibraryCallback(ArtistPage.this.artist));
                  }
          		}
          	  }
       	  });
        addItem(addToLibrary);
        // Top tracks: a new list and page are built on each tap, so nothing is cached between
        // visits.
        addItem(new IconItem(ResourceHelper.getString(R.string.top_tracks), 0)
                .setArrowVisible(true)
                .setAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // sendRequest returns the loader's int result. Without a Deezer service it
                        // returns the UNCLASSIFIED_ERROR value instead of a request result.
                        PlaylistListBase topTracksListBase = new PlaylistListBase()
                        {
                            @Override
                            protected String getNoInfoMessage()
                            {
                                return ResourceHelper.getString(R.string.error_no_top_tracks_available);
                            }

                            @Override
                            protected int sendRequest(int startIndex, int numItems)
                            {
                                DeezerSource source = ServiceProvider.getDeezerService();
                                if (source != null)
                                {
                                    return source.loadArtistTopTracks(
                                            startIndex, numItems, this, ArtistPage.this.artist);
                                }
                                else
                                {
                                    return Status.Result.UNCLASSIFIED_ERROR.getValue();
                                }
                            }
                        };

                        // Example title: an artist titled "Adele" with the tracks string "Tracks"
                        // gives "Adele Tracks".
                        BaseItem page = new LibraryBrowsePage(topTracksListBase)
                        {
                            @Override
                            public String getTitle()
                            {
                                return String.format("%s %s",
                                        ArtistPage.this.artist.getTitle(),
                                        ResourceHelper.getString(R.string.tracks));
                            }

                            @Override
                            public Media getMedia()
                            {
                                return ArtistPage.this.artist;
                            }

                            // Returns false for hasParent, overriding whatever the base page would
                            // report.
                            @Override
                            protected boolean hasParent()
                            {
                                return false;
                            }
                        };

                        // The new page takes this page's position. The browse starts before the
                        // push, so the first request is already sent when the view appears.
                        page.setPosition(getPosition());
                        topTracksListBase.startBrowse();
                        ViewHandlerProvider.pushView(page);
                    }
                }));
        addItem(new IconItem(ResourceHelper.getString(R.string.albums), 0)
                .setArrowVisible(true)
                .setAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Each row pairs a raw release-type key with its localized label, in
                        // display order. It is final so the anonymous page can return it from
                        // getSortFields.
                        final String[][] groupTitles = new String[][]{
                                {"album", ResourceHelper.getString(R.string.albums)},
                                {"ep", ResourceHelper.getString(R.string.category_album_ep)},
                                {"single", ResourceHelper.getString(R.string.category_album_single)},
                                {"featured", ResourceHelper.getString(R.string.category_album_featured)}
                        };

                        PlaylistListBase albumsListBase = new PlaylistListBase()
                        {
                            @Override
                            protected String getNoInfoMessage()
                            {
                                return ResourceHelper.getString(R.string.error_no_albums_available);
                            }

                            @Override
                            protected int sendRequest(int startIndex, int numItems)
                            {
                                DeezerSource source = ServiceProvider.getDeezerService();
                                if (source != null)
                                {
                                    return source.loadArtistAlbums(startIndex, numItems, this,
                                            ArtistPage.this.artist);
                                }
                                else
                                {
                                    return Status.Result.UNCLASSIFIED_ERROR.getValue();
                                }
                            }
                        };

                        // The albums page adds arrows to its rows, groups albums by release type
                        // and shows an aggregate.
                        BaseItem page = new LibraryBrowsePage(albumsListBase)
                        {
                            @Override
                            public void onItemBound(ListItem item)
                            {
                                // The arrow is set before super.onItemBound, so the base binding
                                // sees the item already marked as navigable.
                                item.setArrowVisible(true);
                                super.onItemBound(item);
                            }

                            @Override
                            public String getTitle()
                            {
                                return String.format("%s %s",
                                        ArtistPage.this.artist.getTitle(),
                                        ResourceHelper.getString(R.string.albums));
                            }

                            @Override
                            protected String getSectionKey(ListItem item)
                            {
                                // Only an AlbumItem with source media is grouped by
                                // MD_RELEASE_TYPE. Anything else, or an album whose media is null,
                                // falls back to the base section key.
                                if (item instanceof AlbumItem)
                                {
                                    AlbumItem albumItem = (AlbumItem) item;
                                    Media media = albumItem.getSourceMedia();
                                    if (media != null)
                                    {
                                        return media
                                                .getMetadata(Media.MetadataKey.MD_RELEASE_TYPE);
                                    }
                                }
                                return super.getSectionKey(item);
                            }

                            @Override
                            public Media getMedia()
                            {
                                return ArtistPage.this.artist;
                            }

                            @Override
                            protected String[][] getSortFields()
                            {
                                return groupTitles;
                            }

                            // Returns true here, where the top tracks page keeps the base
                            // behaviour.
                            @Override
                            protected boolean shouldShowAggregate()
                            {
                                return true;
                            }
                        };
                        page.setPosition(getPosition());
                        albumsListBase.startBrowse();
                        ViewHandlerProvider.pushView(page);
                    }
                }));
        // Similar artists reuses the same list-and-page pattern, with arrows on its rows and a
        // Deezer-prefixed title.
        addItem(new IconItem(ResourceHelper.getString(R.string.similar_artists), 0)
                .setArrowVisible(true)
                .setAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        PlaylistListBase similarArtistListBase = new PlaylistListBase()
                        {
                            @Override
                            protected String getNoInfoMessage()
                            {
                                return ResourceHelper.getString(R.string.error_no_similar_artists_available);
                            }

                            @Override
                            protected int sendRequest(int startIndex, int numItems)
                            {
                                DeezerSource source = ServiceProvider.getDeezerService();
                                if (source != null)
                                {
                                    return source.loadSimilarArtists(
                                            startIndex, numItems, this, ArtistPage.this.artist);
                                }
                                else
                                {
                                    return Status.Result.UNCLASSIFIED_ERROR.getValue();
                                }
                            }
                        };

                        BaseItem page = new LibraryBrowsePage(similarArtistListBase)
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
                                // Example: the Deezer label, the artist "Adele" and the label
                                // "Similar artists" give "Deezer: Adele Similar artists".
                                return String.format("%s: %s %s",
                                        ResourceHelper.getString(R.string.deezer),
                                        ArtistPage.this.artist.getTitle(),
                                        ResourceHelper.getString(R.string.similar_artists));
                            }

                            @Override
                            public Media getMedia()
                            {
                                return ArtistPage.this.artist;
                            }
                        };
                        page.setPosition(getPosition());
                        similarArtistListBase.startBrowse();
                        ViewHandlerProvider.pushView(page);
                    }
                }));
    }

    /**
     * Asks for one station starting at index 0. The observer's callbacks run later. If the service
     * is missing or the request returns a non-success code, the failure branch runs at once
     * instead.
     */
    private void loadRadioStation(final Artist artist)
    {
        DeezerSource source = ServiceProvider.getDeezerService();

        if (source == null || !ErrorController.isSuccess(source.loadArtistStations(0, 1,
                new ServiceWrapper.StationObserver()
                {
                    @Override
                    public void onMetadataReady(int numStations)
                    {
                        // onMetadataReady marks the radio unavailable and closes the progress. A
                        // later tap then shows the no-channel notice.
                        radioUnavailable = true;
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                    }

                    @Override
                    public void onStationLoaded(Station station)
                    {
                        // The station is stored before the progress is dismissed. Playback starts
                        // here only if the user tapped while it was loading.
                        radioStation = station;
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        if (radioRequested)
                        {
                            playArtistRadio(artist.getTitle());
                        }
                    }
                }, artist)))
        {
            radioUnavailable = true;
            // Dismissing here clears any progress raised by a tap that came before the failure was
            // known.
            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        }
    }

    /**
     * Shows the radio through an action sheet titled with the given text. With no station it shows
     * a short toast instead.
     */
    private void playArtistRadio(String radioTitle)
    {
        if (radioStation != null)
        {
            // prefetch is called on the station before the sheet is shown.
            radioStation.prefetch();

            ActionSheet actionSheet = new ActionSheet(radioTitle);
            // The value -50000 matches PlaylistListBase.getBaseOffset, so radio media uses the
            // same offset as the Deezer lists.
            actionSheet.setMedia(radioStation, -50000);
            actionSheet.setRadioMedia(radioStation);
            ViewHandlerProvider.showDialog(actionSheet);
        }
        else
        {
            Toast.makeText(ContextRegistry.getApplicationContext(),
                    R.string.error_controller_generic_artist_radio_not_available, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public Artist getMedia()
    {
        return artist;
    }

    public int getLayoutResId()
    {
        return R.layout.deezer_view_artist;
    }

    @Override
    public ArtistView getView()
    {
        // Inflates with a null parent. initViews then receives the same layout id, so both steps
        // must agree on getLayoutResId.
        ArtistView view = (ArtistView) createInflater().inflate(
                getLayoutResId(), null);
        view.initViews(getLayoutResId());
        return view;
    }

    @Override
    public void cancel()
    {
        // artist is cleared before the base cancel. getTitle dereferences it, so getTitle must not
        // be called after cancel.
        artist = null;
        super.cancel();
    }

    @Override
    public String getTitle()
    {
        return artist.getTitle();
    }

    @Override
    public boolean isLoading()
    {
        // Reports loading unconditionally, whatever the state of the radio request.
        return true;
    }
}
