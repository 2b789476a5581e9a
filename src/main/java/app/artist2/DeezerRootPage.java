/*
 * Builds the root menu of the music service browser out of nine fixed IconItem entries. Each
 * entry's Runnable builds a data source, wraps it in a page or dialog, and shows it through
 * ViewHandlerProvider. Every entry except Flow returns at once in demo mode. Each data source
 * looks up ServiceProvider.getDeezerService() inside sendRequest, so the service is fetched when a
 * request is made. A missing service becomes an INVALID_NULL_ARG result code rather than an
 * exception. The constructor fixes the row order, and the two private factories build the hidden
 * tab pages used by search and recommendations.
 */
package app.artist2;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.deezer.RootView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import app.ui.item.ArtistItem;
import app.ui.item.DeezerPlaylistItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.status.ErrorController;

import app.util.DeviceController;
import app.util.ResourceHelper;

import deezer.source.DeezerSource;

import app.tabs.ListContainer;
import app.tabs.SearchPage;

import actionsheet.ActionSheet;

import java.util.Locale;

public class DeezerRootPage extends ItemListPage {
    /**
     * Search entry: opens a tabbed SearchPage holding three hidden result pages, in the tab order
     * tracks, albums, artists.
     */
    private IconItem searchItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.search),
            R.drawable.search_magnifying_glass).setArrowVisible(true)
            .setAction(new Runnable() {
                @Override
                public void run() {
                    // In demo mode nothing is opened, so no request reaches the service.
                    if(DeviceController.isDemoMode()) {
                        return;
                    }

                    // The anonymous subclass only changes the search field label, which joins the
                    // search string and the service name with a single space.
                    ListContainer searchContainer = new SearchPage(ResourceHelper.getString(R.string.search)) {
                        @Override
                        public String getSearchLabel() {
                            return String.format("%s %s", ResourceHelper.getString(R.string.search),
                                    ResourceHelper.getString(R.string.deezer));
                        }
                    };
                    // Each tab gets its own page and data source. The search term is read from a
                    // request extra inside createSearchPage, not passed in here.
                    searchContainer.addPage(createSearchPage(Media.MediaType.MEDIA_TRACK, R.string.tracks));
                    searchContainer.addPage(createSearchPage(Media.MediaType.MEDIA_ALBUM, R.string.albums));
                    searchContainer.addPage(createSearchPage(Media.MediaType.MEDIA_ARTIST, R.string.artists));
                    ViewHandlerProvider.pushView(searchContainer);
                }
            });

    /**
     * Flow entry: it has no arrow because it opens an action sheet dialog rather than pushing a
     * page.
     */
    private IconItem flowItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.deezer_root_flow),
            R.drawable.deezer_flow).setAction(new Runnable() {
                @Override
                public void run() {
                    // Flow loads a single exclusive station starting at index 0. Nothing is
                    // loaded when no service is available.
                    DeezerSource deezer = ServiceProvider.getDeezerService();
                    if (deezer == null) {
                        return;
                    }
                    // Asks for one exclusive station starting at index 0. The observer below
                    // handles the reply.
                    deezer.loadExclusiveStations(0, 1,
                            new ServiceWrapper.StationObserver() {
                                @Override
                                public void onMetadataReady(int requestId) {
                                    // This callback only reports an error built from the request
                                    // id; it never opens the sheet.
                                    ErrorController.showError(ErrorController.createErrorWithArg(requestId, -50000));
                                }

                                @Override
                                public void onStationLoaded(Station station) {
                                    // A null station is ignored. Otherwise the station is
                                    // prefetched, then it supplies both the sheet's actions and
                                    // its title media before the sheet is shown as a dialog.
                                    if (station != null) {
                                        station.prefetch();
                                        ActionSheet menu = new ActionSheet(ResourceHelper.getString(R.string.deezer_flow));
                                        menu.addActions(station, -50000);
                                        menu.setTitleMedia(station);
                                        ViewHandlerProvider.showDialog(menu);
                                    }
                                }
                            });
                }
            });

    /**
     * Picks entry: a paged list from loadHotGenres, marked with the genre-follows-albums
     * condition.
     */
    private IconItem picksItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.deezer_root_deezer_picks),
            R.drawable.deezer_picks).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            if(DeviceController.isDemoMode()) {
                return;
            }

            // sendRequest is called with a start index and count for each page of results. It
            // returns the service's result code, or INVALID_NULL_ARG when no service is present.
            PlaylistListBase source = new PlaylistListBase() {
                @Override
                protected int sendRequest(int startIndex, int count) {
                    DeezerSource deezer = ServiceProvider.getDeezerService();

                    if (deezer != null) {
                        return deezer.loadHotGenres(startIndex, count, this);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }
            };
            // Each bound row gets an arrow before the base binding runs, so
            // LibraryBrowsePage.onItemBound can still disable unplayable or unshared rows
            // afterwards.
            ItemListPage deezerPicks = new LibraryBrowsePage(source) {
                @Override
                public void onItemBound(ListItem item) {
                    item.setArrowVisible(true);
                    super.onItemBound(item);
                }

                @Override
                public String getTitle() {
                    return String.format("%s", ResourceHelper.getString(R.string.deezer_root_deezer_picks));
                }
            };
            // The condition is marked before startBrowse, so it already holds when any result is
            // bound.
            deezerPicks.markExpanded(R.id.browse_condition_genre_follows_albums);
            source.startBrowse();
            ViewHandlerProvider.pushView(deezerPicks);
        }
    });

    /**
     * What's Hot entry: the same loadHotGenres request as Picks, but no condition is marked and
     * the title is the plain string.
     */
    private IconItem whatsHotItem =  (IconItem) new IconItem(ResourceHelper.getString(R.string.deezer_root_whats_hot),
            R.drawable.deezer_whats_hot).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            if(DeviceController.isDemoMode()) {
                return;
            }

            PlaylistListBase source = new PlaylistListBase() {
                @Override
                protected int sendRequest(int startIndex, int count) {
                    DeezerSource deezer = ServiceProvider.getDeezerService();

                    if (deezer != null) {
                        return deezer.loadHotGenres(startIndex, count, this);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }
            };
            LibraryBrowsePage whatsHot = new LibraryBrowsePage(source) {

                @Override
                public void onItemBound(ListItem item) {
                    item.setArrowVisible(true);
                    super.onItemBound(item);
                }

                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.deezer_root_whats_hot);
                }
            };
            source.startBrowse();
            ViewHandlerProvider.pushView(whatsHot);
        }
    });

    /**
     * Radio entry: a list from loadFeaturedGenres with two conditions and a favourite-radio row
     * added before browsing starts.
     */
    private IconItem radioItem =  (IconItem) new IconItem(ResourceHelper.getString(R.string.deezer_root_radio_channels),
            R.drawable.deezer_radio_channels).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            if(DeviceController.isDemoMode()) {
                return;
            }

            PlaylistListBase source = new PlaylistListBase() {
                @Override
                protected int sendRequest(int startIndex, int count) {
                    DeezerSource deezer = ServiceProvider.getDeezerService();

                    if (deezer != null) {
                        return deezer.loadFeaturedGenres(startIndex, count, this);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }
            };

            ItemListPage radioChannels = new LibraryBrowsePage(source) {
                @Override
                public void onItemBound(ListItem item) {
                    item.setArrowVisible(true);
                    super.onItemBound(item);
                }

                @Override
                public String getTitle() {
                    return String.format("%s", ResourceHelper.getString(R.string.deezer_root_radio_channels));
                }
            };
            // The deezer_radio condition also makes LibraryBrowsePage.clear add the favourite
            // radio row back, so that row is present again after any clear.
            radioChannels.markExpanded(R.id.browse_condition_genre_follows_stations);
            radioChannels.markExpanded(R.id.browse_condition_deezer_radio);
            // Added before startBrowse begins loading results.
            radioChannels.addItem(DeezerSource.createFavouriteRadioItem());
            source.startBrowse();
            ViewHandlerProvider.pushView(radioChannels);
        }
    });

    /**
     * Recommendations entry: a plain ListContainer holding two hidden category pages, playlists
     * then albums. This code does not call startBrowse on either source.
     */
    private IconItem recommendationsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.deezer_root_recommendations),
            R.drawable.deezer_recommendations).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            if(DeviceController.isDemoMode()) {
                return;
            }

            ListContainer recommendationsContainer = new ListContainer(ResourceHelper.getString(R.string.deezer_root_recommendations));
            recommendationsContainer.addPage(createCategoryPage(Media.MediaType.MEDIA_PLAYLIST, R.string.playlists));
            recommendationsContainer.addPage(createCategoryPage(Media.MediaType.MEDIA_ALBUM, R.string.albums));
            ViewHandlerProvider.pushView(recommendationsContainer);
        }
    });

    /**
     * My playlists entry: reuses the shared playlist picker with friend playlists kept
     * (skipFriends false) and selection turned off.
     */
    private IconItem myPlaylistsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.deezer_root_myplaylists),
            R.drawable.deezer_my_playlists).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            if(DeviceController.isDemoMode()) {
                return;
            }

            // newPlaylistPicker returns a PlaylistPickerPage, so the two casts below always
            // succeed.
            ItemListPage myPlaylists = PlaylistPickerPage.newPlaylistPicker(R.string.deezer_playlists, false);
            ((PlaylistPickerPage)myPlaylists).setSelectable(false);
            ((PlaylistPickerPage)myPlaylists).getDataSource().startBrowse();
            ViewHandlerProvider.pushView(myPlaylists);
        }
    });

    /**
     * My albums entry: library albums with an album-specific empty message. The favourite_page
     * condition makes LibraryBrowsePage attach remove-from-library actions and turns on search and
     * selection.
     */
    private IconItem myAlbumsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.deezer_root_myalbums),
            R.drawable.deezer_my_albums).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            if(DeviceController.isDemoMode()) {
                return;
            }

            PlaylistListBase source = new PlaylistListBase() {
                @Override
                protected String getNoInfoMessage() {
                    return ResourceHelper.getString(R.string.error_no_albums_available);
                }

                @Override
                protected int sendRequest(int startIndex, int count) {
                    DeezerSource deezer = ServiceProvider.getDeezerService();

                    if (deezer != null) {
                        return deezer.loadLibraryAlbums(startIndex, count, this);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }
            };

            ItemListPage myAlbums = new LibraryBrowsePage(source) {
                @Override
                public void onItemBound(ListItem item) {
                    item.setArrowVisible(true);
                    super.onItemBound(item);
                }

                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.deezer_root_myalbums);
                }
            };
            myAlbums.markExpanded(R.id.browse_condition_favourite_page);
            source.startBrowse();
            ViewHandlerProvider.pushView(myAlbums);
        }
    });

    /**
     * Favourite artists entry: the same pattern as My albums, using loadLibraryArtists and an
     * artist-specific empty message.
     */
    private IconItem favouriteArtistsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.deezer_root_favourite_artists),
            R.drawable.deezer_favorite_artist).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            if(DeviceController.isDemoMode()) {
                return;
            }

            PlaylistListBase source = new PlaylistListBase() {
                @Override
                protected String getNoInfoMessage() {
                    return ResourceHelper.getString(R.string.error_no_artist_available);
                }

                @Override
                protected int sendRequest(int startIndex, int count) {
                    DeezerSource deezer = ServiceProvider.getDeezerService();

                    if (deezer != null) {
                        return deezer.loadLibraryArtists(startIndex, count, this);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }
            };

            ItemListPage favouriteArtists = new LibraryBrowsePage(source) {
                @Override
                public void onItemBound(ListItem item) {
                    // Only artist rows switch to the album-art layout and get an arrow; other row
                    // types are passed on unchanged.
                    if(item instanceof ArtistItem) {
                        item.setLayoutRes(R.layout.item_artist_with_album_art);
                        item.setArrowVisible(true);
                    }
                    super.onItemBound(item);
                }

                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.deezer_root_favourite_artists);
                }
            };
            favouriteArtists.markExpanded(R.id.browse_condition_favourite_page);
            source.startBrowse();
            ViewHandlerProvider.pushView(favouriteArtists);
        }
    });

    /**
     * Rows appear in this order: search, Flow, picks, what's hot, radio, recommendations,
     * playlists, albums, artists.
     */
    public DeezerRootPage() {

        addItem(searchItem);
        addItem(flowItem);
        addItem(picksItem);
        addItem(whatsHotItem);
        addItem(radioItem);
        addItem(recommendationsItem);
        addItem(myPlaylistsItem);
        addItem(myAlbumsItem);
        addItem(favouriteArtistsItem);
    }

    /**
     * Builds one hidden recommendation tab of the given media type, fed by loadPicks. The caller
     * adds it to a container.
     */
    private LibraryBrowsePage createCategoryPage(final Media.MediaType mediaType, final int titleRes) {
        PlaylistListBase source = new PlaylistListBase() {
            @Override
            protected int sendRequest(int startIndex, int count) {
                DeezerSource deezer = ServiceProvider.getDeezerService();

                if (deezer != null) {
                    return deezer.loadPicks(mediaType, startIndex, count, this);
                } else {
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }
            }
        };

        LibraryBrowsePage page = new LibraryBrowsePage(source) {
            @Override
            public String getTitle() {
                return ResourceHelper.getString(titleRes);
            }

            // This override works on onItemAdded rather than onItemBound. Playlist rows lose their
            // count, and every row gets an arrow as it enters the list.
            @Override
            public void onItemAdded(ListItem item) {
                if(item instanceof DeezerPlaylistItem) {
                    ((DeezerPlaylistItem)item).setHasCount(false);
                }
                item.setArrowVisible(true);
                super.onItemAdded(item);
            }

            @Override
            public boolean isVisible() {
                return false;
            }
        };

        // Only the playlist tab gets the recommendation-playlist condition. That condition stops
        // LibraryBrowsePage.onItemBound from disabling playlist rows that are not MD_SHARED.
        if(mediaType == Media.MediaType.MEDIA_PLAYLIST) {
            page.markExpanded(R.id.browse_condition_reccomendation_playlist);
        }

        return page;
    }

    /**
     * Builds one hidden search-result tab. The term is read from the source's search-term extra on
     * every request and for the empty message, so the page always uses whatever term is currently
     * attached.
     */
    private LibraryBrowsePage createSearchPage(final Media.MediaType mediaType, final int titleRes) {
        PlaylistListBase source = new PlaylistListBase() {
            @Override
            protected String getNoInfoMessage() {
                String term = (String)getExtra(R.id.request_attachment_search_term);
                // For example, an empty result for a given term shows the localized no-result text
                // with that term inserted, formatted in the default locale.
                return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.error_no_search_result), term);
            }

            @Override
            protected int sendRequest(int startIndex, int count) {
                DeezerSource deezer = ServiceProvider.getDeezerService();

                if (deezer != null) {
                    return deezer.searchMedia(startIndex, count, this,
                            (String)getExtra(R.id.request_attachment_search_term), mediaType);
                } else {
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }
            }
        };

        LibraryBrowsePage page = new LibraryBrowsePage(source) {
            @Override
            public String getTitle() {
                return ResourceHelper.getString(titleRes);
            }

            @Override
            public boolean isVisible() {
                return false;
            }

            @Override
            protected boolean hasParent() {
                return false;
            }
        };
        // Caps this search source at 100 items.
        source.setMaxItems(100);

        return page;
    }

    @Override
    public RootView getView() {
        // The same layout id is used for inflation and passed to initViews.
        RootView view = (RootView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId() {
        return R.layout.deezer_view_root;
    }

    @Override
    public String getTitle() {
        return "";
    }
}
