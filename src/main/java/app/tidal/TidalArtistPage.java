/*
 * Builds a Tidal artist page with six rows: top tracks, albums, EPs and singles, other albums,
 * similar artists, and biography. Each of the first five rows, when tapped, creates a
 * TidalListBase whose sendRequest calls a different TidalRequests query with the artist's ID. It
 * wraps that base in a TidalBrowsePage with a fixed title, starts the browse and pushes the page.
 * The biography row instead loads the artist through an observer, shows progress while waiting,
 * and pushes an ArtistBioPage when a non-null artist arrives. Every pushed page copies this page's
 * position, and the artist media is read through getMedia each time a row is tapped.
 */
package app.tidal;

import app.browse2.BaseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.media.pages.ArtistBioPage;
import app.source.ServiceWrapper;
import app.source.TidalRequests;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.tidal.ArtistView;
import com.velrofen.heos.phone.R;

/**
 * Main artist page.
 */
public class TidalArtistPage extends ItemListPage {
    /**
     * Stored for the view; -1 until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /**
     * Cleared by cancel; every row action reads the artist ID from it through getMedia.
     */
    private Media artistMedia;

    /**
     * The section fields are built by the field initialisers before this body runs, so each
     * addItem gets a ready row; the calls add them in this order.
     */
    public TidalArtistPage(Media mediaArtist) {
        artistMedia = mediaArtist;

        addItem(tracksSection);
        addItem(albumsSection);
        addItem(epsSingleSection);
        addItem(otherAlbumsSection);
        addItem(similarSection);
        addItem(biographySection);
    }

    private IconItem tracksSection = (IconItem) new IconItem(ResourceHelper.getString(R.string.tracks), 0)
            .setArrowVisible(true)
            .setAction(new Runnable() {
                @Override
                public void run() {
                    // The ID is captured in a final local so the anonymous list base can reuse it
                    // for every page request it sends.
                    final String mediaId = getMedia().getMetadata(Media.MetadataKey.MD_ID);

                    final TidalListBase listBase = new TidalListBase() {

                        @Override
                        public ListItem newTrackItem(Track track) {
                            final ListItem item = super.newTrackItem(track);
                            // Top tracks switch to a layout with an album subtitle in place of the
                            // artist subtitle that TidalListBase sets.
                            item.setLayoutRes(R.layout.item_title_with_album_subtitle);
                            return item;
                        }

                        @Override
                        protected String getNoInfoMessage() {
                            return ResourceHelper.getString(R.string.error_no_tracks_available);
                        }

                        @Override
                        protected int sendRequest(int start, int count) {
                            // Called for each page with the start index and count chosen by the
                            // request base.
                            return TidalRequests.getArtistTopTracks(start, count, this, mediaId);
                        }
                    };
                    final BaseItem item = new TidalBrowsePage(listBase) {
                        @Override
                        public String getTitle() {
                            return ResourceHelper.getString(R.string.tracks);
                        }
                    };

                    // Browsing is started before the page is pushed; the pushed page takes this
                    // artist page's position, since a Runnable has no getPosition of its own.
                    listBase.startBrowse();
                    item.setPosition(getPosition());
                    ViewHandlerProvider.pushView(item);

                }
            });

    private IconItem albumsSection = (IconItem) new IconItem(ResourceHelper.getString(R.string.albums), 0)
            .setArrowVisible(true)
            .setAction(new Runnable() {
                @Override
                public void run() {
                    final String mediaId = getMedia().getMetadata(Media.MetadataKey.MD_ID);
                    final TidalListBase listBase = new TidalListBase() {
                        @Override
                        public ListItem newAlbumItem(Album album) {
                            // Keeps TidalListBase's album cell and swaps its layout for one with
                            // album art.
                            final ListItem albumItem = super.newAlbumItem(album);
                            albumItem.setArrowVisible(true);
                            albumItem.setLayoutRes(R.layout.item_title_with_album_art);
                            return albumItem;
                        }

                        @Override
                        protected String getNoInfoMessage() {
                            return ResourceHelper.getString(R.string.error_no_albums_available);
                        }

                        @Override
                        protected int sendRequest(int start, int count) {
                            return TidalRequests.getArtistAlbums(start, count, this, mediaId);
                        }

                        @Override
                        protected boolean supportsPartialLoad() {
                            return false;
                        }
                    };
                    final BaseItem item = new TidalBrowsePage(listBase) {
                        @Override
                        public String getTitle() {
                            return ResourceHelper.getString(R.string.albums);
                        }
                    };

                    listBase.startBrowse();
                    item.setPosition(getPosition());
                    ViewHandlerProvider.pushView(item);
                }
            });

    private IconItem epsSingleSection = (IconItem) new IconItem(ResourceHelper.getString(R.string.eps_singles), 0)
            .setArrowVisible(true)
            .setAction(new Runnable() {
                @Override
                public void run() {
                    final String mediaId = getMedia().getMetadata(Media.MetadataKey.MD_ID);
                    final TidalListBase listBase = new TidalListBase() {
                        @Override
                        public ListItem newAlbumItem(Album album) {
                            final ListItem albumItem = super.newAlbumItem(album);
                            albumItem.setLayoutRes(R.layout.item_title_with_album_art);
                            return albumItem;
                        }

                        @Override
                        protected String getNoInfoMessage() {
                            return ResourceHelper.getString(R.string.error_no_albums_available);
                        }

                        @Override
                        protected int sendRequest(int start, int count) {
                            // EPs and singles come from the detailed-albums query; their page
                            // forces the arrow on in onItemBound for every bound item, whatever
                            // its type.
                            return TidalRequests.getArtistDetailedAlbums(start, count, this, mediaId);
                        }

                        @Override
                        protected boolean supportsPartialLoad() {
                            return false;
                        }
                    };
                    final BaseItem item = new TidalBrowsePage(listBase) {

                        @Override
                        public void onItemBound(ListItem item) {
                            item.setArrowVisible(true);
                            super.onItemBound(item);
                        }

                        @Override
                        public String getTitle() {
                            return ResourceHelper.getString(R.string.eps_singles);
                        }

                    };

                    listBase.startBrowse();
                    item.setPosition(getPosition());
                    ViewHandlerProvider.pushView(item);
                }
            });


    private IconItem otherAlbumsSection = (IconItem) new IconItem(ResourceHelper.getString(R.string.other_albums), 0)
            .setArrowVisible(true)
            .setAction(new Runnable() {
                @Override
                public void run() {
                    final String mediaId = getMedia().getMetadata(Media.MetadataKey.MD_ID);
                    final TidalListBase listBase = new TidalListBase() {

                        @Override
                        protected String getNoInfoMessage() {
                            return ResourceHelper.getString(R.string.error_no_albums_available);
                        }


                        @Override
                        protected int sendRequest(int start, int count) {
                            // Other albums come from the discover-albums query and keep the base
                            // album cell with its artist-subtitle layout.
                            return TidalRequests.getArtistDiscoverAlbums(start, count, this, mediaId);
                        }

                        @Override
                        protected boolean supportsPartialLoad() {
                            return false;
                        }
                    };
                    final BaseItem item = new TidalBrowsePage(listBase) {
                        @Override
                        public void onItemBound(ListItem item) {
                            item.setArrowVisible(true);
                            super.onItemBound(item);
                        }

                        @Override
                        public String getTitle() {
                            return ResourceHelper.getString(R.string.other_albums);
                        }

                    };

                    listBase.startBrowse();
                    item.setPosition(getPosition());
                    ViewHandlerProvider.pushView(item);
                }
            });


    private IconItem similarSection = (IconItem) new IconItem(ResourceHelper.getString(R.string.similar), 0)
            .setArrowVisible(true)
            .setAction(new Runnable() {
                @Override
                public void run() {
                    final String mediaId = getMedia().getMetadata(Media.MetadataKey.MD_ID);
                    final TidalListBase listBase = new TidalListBase() {

                        @Override
                        protected String getNoInfoMessage() {
                            // Similar artists get an artist-specific empty message and keep
                            // partial loading from the base, which TidalListBase leaves on unless
                            // isFullList is overridden.
                            return ResourceHelper.getString(R.string.error_no_artist_available);
                        }

                        @Override
                        protected int sendRequest(int start, int count) {
                            return TidalRequests.getSimilarArtists(start, count, this, mediaId);
                        }
                    };
                    final BaseItem item = new TidalBrowsePage(listBase) {

                        @Override
                        public void onItemBound(ListItem item) {
                            // Forces the arrow on each bound row before the inherited binding
                            // runs.
                            item.setArrowVisible(true);
                            super.onItemBound(item);
                        }

                        @Override
                        public String getTitle() {
                            return ResourceHelper.getString(R.string.similar);
                        }

                    };

                    listBase.startBrowse();
                    item.setPosition(getPosition());
                    ViewHandlerProvider.pushView(item);
                }
            });

    private IconItem biographySection = (IconItem) new IconItem(ResourceHelper.getString(R.string.biography), 0)
            .setArrowVisible(true)
            .setAction(new Runnable() {
                @Override
                public void run() {
                    final String mediaId = getMedia().getMetadata(Media.MetadataKey.MD_ID);

                    // onMetadataReady shows an error built from whatever status it receives, while
                    // onArtistLoaded opens the biography.
                    final ServiceWrapper.ArtistObserver artistObserver = new ServiceWrapper.ArtistObserver() {
                        @Override
                        public void onMetadataReady(int status) {
                            // show error
                            ErrorController.showError(ErrorController.createErrorWithArg(status, TidalRequests.getServiceState()) );
                        }

                        @Override
                        public void onArtistLoaded(final Artist result) {
                            // Closes the progress shown with the same CLOSE_DONE before the
                            // request. A null artist opens no page.
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                            if (result != null) {
                                final BaseItem item = new ArtistBioPage(result) {
                                    @Override
                                    public String getTitle() {
                                        // The title joins the artist title and the biography
                                        // label; an artist titled X gives "X - Biography".
                                        final String sTitle = result.getTitle();
                                        return String.format("%s - %s", sTitle, ResourceHelper.getString(R.string.biography)
                                                );
                                    }
                                };
                                // Qualified with TidalArtistPage.this so the position comes from
                                // the artist page and not from any member of the observer type.
                                item.setPosition(TidalArtistPage.this.getPosition());
                                ViewHandlerProvider.pushView(item);
                            }
                        }
                    };

                    // show progress while the artist loads
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist)));

                    // A failing status is shown at once; a successful request delivers its result
                    // through the observer's callbacks.
                    int nStatus = TidalRequests.getArtist(artistObserver, mediaId);
                    // The error shown closes the progress raised above.
                    if ( !ErrorController.isSuccess(nStatus)) {
                        ErrorController.showError(
                                ErrorController.createErrorWithArg(nStatus,
                                        TidalRequests.getServiceState()));
                    }
                }
            });

    @Override
    public BaseDataView getView() {
        // Inflates the Tidal artist layout and initialises the view with the same layout id.
        final ArtistView av = (ArtistView) createInflater().inflate(getArtistLayout(), null);
        av.initViews(getArtistLayout());
        return av;
    }

    public int getArtistLayout() {
        return R.layout.tidal_view_artist;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public void cancel() {
        // Drops the artist reference before the inherited cancel; any row action run afterwards
        // gets null from getMedia.
        artistMedia = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.artist);
    }

    @Override
    public Media getMedia() { return artistMedia; }

    @Override
    public boolean isLoading() {
        return true;
    }
}
