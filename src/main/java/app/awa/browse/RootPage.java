/*
 * Builds the top AWA page from four icon entries. Each entry, when tapped, builds a new page and
 * pushes it onto the view stack. All four do nothing in demo mode. Home and favourites push static
 * lists of section items made by the private factories. Every other page pairs a
 * MediaItemProvider, whose sendRequest calls one AwaSource query, with a BrowsePage. The order is:
 * create the provider, wrap it in the page, mark any condition, call startBrowse, then call
 * pushView.
 */
package app.awa.browse;

import app.source.AwaSource;
import app.source.ServiceProvider;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.awa.RootAwaView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import app.media.pages.SimpleListPage;

import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.PlaylistWithAlbumArtItem;

import app.util.DeviceController;
import app.util.ResourceHelper;

public class RootPage extends ItemListPage {

    private IconItem homeItem;
    private IconItem favoritesItem;
    private IconItem playlistsItem;
    private IconItem profileItem;

    public RootPage() {

        // The chained setters return a wider type, so the result is cast back to IconItem. The
        // Runnable runs on each tap, not at construction.
        homeItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.awa_my_home),
                R.drawable.awa_icon_home).setArrowVisible(true).setAction(new Runnable() {
            @Override
            public void run() {

                // Demo mode is checked at tap time, so switching modes after this page exists
                // still takes effect.
                if (DeviceController.isDemoMode()) {
                    return;
                }

                // This page only overrides its title. Its items are added directly, so no server
                // request is made at this level.
                ItemListPage page = new SimpleListPage() {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.awa_my_home);
                    }
                };
                // Only the browsing section is built with withTop true, so its page begins with an
                // extra Top 100 entry.
                page.addItem(createBrowseSection(R.string.awa_browsing, ContentRequestParams.Filter.FILTER_FEATURED, true, true));
                page.addItem(createDiscoverySection(R.string.awa_discovery, ContentRequestParams.Filter.FILTER_PICKS, true));
                page.addItem(createGenreSection(R.string.awa_genre, true));
                page.addItem(createMoodSection(R.string.awa_mood, true));
                page.addItem(createRadioSection(R.string.awa_radio, true));

                // The page is pushed after all five sections are added.
                ViewHandlerProvider.pushView(page);
            }
        });

        favoritesItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.awa_my_favorites),
                R.drawable.awa_icon_my_favorites).setArrowVisible(true).setAction(new Runnable() {
            @Override
            public void run() {

                if (DeviceController.isDemoMode()) {
                    return;
                }

                ItemListPage page = new SimpleListPage() {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.awa_my_favorites);
                    }
                };
                // Each favourite section asks the library for one media type. The users section
                // uses MEDIA_ITEM, which falls to the users empty-list message.
                page.addItem(createFavouriteSection(R.string.awa_fav_playlists, Media.MediaType.MEDIA_LIST, true));
                page.addItem(createFavouriteSection(R.string.awa_fav_tracks, Media.MediaType.MEDIA_TRACK, true));
                page.addItem(createFavouriteSection(R.string.awa_fav_albums, Media.MediaType.MEDIA_ALBUM, true));
                page.addItem(createFavouriteSection(R.string.awa_fav_artists, Media.MediaType.MEDIA_ARTIST, true));
                page.addItem(createFavouriteSection(R.string.awa_fav_users, Media.MediaType.MEDIA_ITEM, true));

                ViewHandlerProvider.pushView(page);

            }
        });

        playlistsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.awa_my_playlists),
                R.drawable.awa_icon_my_playlists).setArrowVisible(true).setAction(new Runnable() {
            @Override
            public void run() {

                if (DeviceController.isDemoMode()) {
                    return;
                }

                // A failed lookup of the AWA service returns the INVALID_NULL_ARG status value
                // instead of throwing, so the provider sees an error code.
                final MediaItemProvider provider = new MediaItemProvider() {
                    @Override
                    protected int sendRequest(int partialIndex, int itemCount) {
                        final AwaSource source = ServiceProvider.getAwaService();
                        if (source != null) {
                            return source.getLists(partialIndex, itemCount, this);
                        }
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }

                    @Override
                    protected String getNoInfoMessage() {
                        return ResourceHelper.getString(R.string.error_no_playlist_available);
                    }
                };
                ItemListPage page = new BrowsePage(provider) {
                    @Override
                    public void onItemBound(final ListItem item) {
                        if (item instanceof PlaylistWithAlbumArtItem) {

                            item.putValue(R.id.data_item_show_track_count, true);
                            item.setArrowVisible(true);

                        }
                    }

                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.awa_my_playlists);
                    }
                };

                // The page is marked with the user-lists condition, not the favourite one, so
                // BrowsePage keeps search, selection and delete actions off here.
                page.markExpanded(R.id.browse_condition_user_lists);

                // The request starts before the page is pushed, so loading is already under way
                // when the view appears.
                provider.startBrowse();

                ViewHandlerProvider.pushView(page);
            }
        });

        profileItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.awa_profile),
                R.drawable.awa_icon_profile).setArrowVisible(true).setAction(new Runnable() {
            @Override
            public void run() {

                if (DeviceController.isDemoMode()) {
                    return;
                }

                final MediaItemProvider provider = new MediaItemProvider() {
                    @Override
                    protected int sendRequest(int partialIndex, int itemCount) {
                        final AwaSource source = ServiceProvider.getAwaService();
                        if (source != null) {
                            // The profile page lists items from the FILTER_ADDED filter and shows
                            // listen counts where the playlists page shows track counts.
                            return source.getItemsByFilter(partialIndex, itemCount, ContentRequestParams.Filter.FILTER_ADDED, this);
                        }
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }

                    @Override
                    protected String getNoInfoMessage() {
                        return ResourceHelper.getString(R.string.error_no_playlist_available);
                    }
                };
                ItemListPage page = new BrowsePage(provider) {
                    @Override
                    public void onItemBound(final ListItem item) {
                        if (item instanceof PlaylistWithAlbumArtItem) {

                            item.putValue(R.id.data_item_show_listen_count, true);
                            item.setArrowVisible(true);

                        }
                    }

                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.awa_profile);
                    }
                };

                page.markExpanded(R.id.browse_condition_user_lists);

                provider.startBrowse();

                ViewHandlerProvider.pushView(page);
            }
        });

        addItem(homeItem);
        addItem(favoritesItem);
        addItem(playlistsItem);
        addItem(profileItem);
    }

    /**
     * Recursion is limited to one level. Home Browsing (FEATURED, withTop true) adds a Top 100
     * item that calls this again with FILTER_TOP and withTop false. That inner page adds no
     * further item and shows counts on its rows.
     */
    private IconItem createBrowseSection(final int titleRes, final ContentRequestParams.Filter filter,
                                         final boolean withTop, final boolean arrowVisible) {
        // Section items pass 0 as the icon resource, unlike the four root entries.
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setArrowVisible(true).setAction(new Runnable() {
                    @Override
                    public void run() {

                        final MediaItemProvider provider = new MediaItemProvider() {
                            @Override
                            protected int sendRequest(int partialIndex, int itemCount) {
                                final AwaSource source = ServiceProvider.getAwaService();
                                if (null != source) {
                                    return source.getItemsByFilter(partialIndex, itemCount, filter, this);
                                }
                                return Status.Result.INVALID_NULL_ARG.getValue();
                            }

                            @Override
                            protected String getNoInfoMessage() {
                                return ResourceHelper.getString(R.string.error_no_playlist_available);
                            }
                        };
                        ItemListPage page = new BrowsePage(provider) {
                            @Override
                            public void onItemBound(final ListItem item) {

                                // Row counts appear only on pages built without the Top entry,
                                // such as Top 100 itself.
                                if (!withTop) {
                                    item.setCountVisible(true);
                                }

                                item.setArrowVisible(arrowVisible);

                                // super runs after the arrow is set, so the base binding sees the
                                // value already in place.
                                super.onItemBound(item);
                            }

                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }

                        };

                        if (withTop) {
                            // The static Top 100 item is added before startBrowse, so it is on the
                            // page before any provider result arrives.
                            page.addItem(createBrowseSection(R.string.awa_playlist_top_100,
                                    ContentRequestParams.Filter.FILTER_TOP, false, true));
                        }

                        provider.startBrowse();

                        ViewHandlerProvider.pushView(page);
                    }
                });
    }

    /**
     * Works like createBrowseSection, but with no Top entry and no row counts. The arrow on both
     * the section and its rows follows arrowVisible.
     */
    private IconItem createDiscoverySection(final int titleRes, final ContentRequestParams.Filter filter,
                                            final boolean arrowVisible) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setArrowVisible(arrowVisible).setAction(new Runnable() {
                    @Override
                    public void run() {

                        final MediaItemProvider provider = new MediaItemProvider() {
                            @Override
                            protected int sendRequest(int partialIndex, int itemCount) {
                                final AwaSource source = ServiceProvider.getAwaService();
                                if (null != source) {
                                    return source.getItemsByFilter(partialIndex, itemCount, filter, this);
                                }
                                return Status.Result.INVALID_NULL_ARG.getValue();
                            }

                            @Override
                            protected String getNoInfoMessage() {
                                return ResourceHelper.getString(R.string.error_no_playlist_available);
                            }
                        };
                        BrowsePage page = new BrowsePage(provider) {
                            @Override
                            public void onItemBound(final ListItem item) {
                                item.setArrowVisible(arrowVisible);
                                super.onItemBound(item);
                            }

                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }
                        };

                        provider.startBrowse();

                        ViewHandlerProvider.pushView(page);
                    }
                });
    }

    private IconItem createFavouriteSection(final int titleRes, final Media.MediaType type,
                                            final boolean arrowVisible) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setArrowVisible(arrowVisible).setAction(new Runnable() {
                    @Override
                    public void run() {

                        final MediaItemProvider provider = new MediaItemProvider() {
                            @Override
                            protected int sendRequest(int partialIndex, int itemCount) {
                                final AwaSource source = ServiceProvider.getAwaService();
                                if (null != source) {
                                    // Favourites come from getLibraryItems filtered by the
                                    // captured media type, not from a content filter.
                                    return source.getLibraryItems(partialIndex, itemCount, type, this);
                                }
                                return Status.Result.INVALID_NULL_ARG.getValue();
                            }

                            @Override
                            protected String getNoInfoMessage() {
                                // Any type not named here, including MEDIA_ITEM, gets the users
                                // message. For example, an empty favourite albums list shows the
                                // no-albums text.
                                return type == Media.MediaType.MEDIA_ARTIST ? ResourceHelper.getString(R.string.error_no_artist_available)
                                        : type == Media.MediaType.MEDIA_TRACK ? ResourceHelper.getString(R.string.error_no_tracks_available)
                                        : type == Media.MediaType.MEDIA_LIST ? ResourceHelper.getString(R.string.error_no_playlist_available)
                                        : type == Media.MediaType.MEDIA_ALBUM ? ResourceHelper.getString(R.string.error_no_albums_available)
                                        : ResourceHelper.getString(R.string.error_no_users_available);
                            }
                        };
                        ItemListPage page = new BrowsePage(provider) {
                            @Override
                            public void onItemBound(final ListItem item) {
                                item.setArrowVisible(arrowVisible);
                                super.onItemBound(item);
                            }

                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }
                        };

                        // This is the only place in this code that sets the favourite-page
                        // condition, which turns on search, selection and the delete action in
                        // BrowsePage. It must be set before the page is pushed.
                        page.markExpanded(R.id.browse_condition_favourite_page);

                        provider.startBrowse();

                        ViewHandlerProvider.pushView(page);
                    }
                });
    }

    private IconItem createGenreSection(final int titleRes, final boolean arrowVisible) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setArrowVisible(arrowVisible).setAction(new Runnable() {
                    @Override
                    public void run() {

                        // Genre pages do not override getNoInfoMessage, so an empty result uses
                        // the base class message.
                        final MediaItemProvider provider = new MediaItemProvider() {
                            @Override
                            protected int sendRequest(int partialIndex, int itemCount) {
                                final AwaSource source = ServiceProvider.getAwaService();
                                if (null != source) {
                                    return source.getGenres(partialIndex, itemCount, this);
                                }
                                return Status.Result.INVALID_NULL_ARG.getValue();
                            }
                        };
                        BrowsePage page = new BrowsePage(provider) {
                            @Override
                            public void onItemBound(final ListItem item) {
                                item.setArrowVisible(arrowVisible);
                                super.onItemBound(item);
                            }

                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }
                        };

                        provider.startBrowse();

                        ViewHandlerProvider.pushView(page);
                    }
                });
    }

    private IconItem createMoodSection(final int titleRes, final boolean arrowVisible) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setArrowVisible(arrowVisible).setAction(new Runnable() {
                    @Override
                    public void run() {

                        final MediaItemProvider provider = new MediaItemProvider() {
                            @Override
                            protected int sendRequest(int partialIndex, int itemCount) {
                                final AwaSource source = ServiceProvider.getAwaService();
                                if (null != source) {
                                    // Mood rows come from getLinks, not from a filter or genre
                                    // query.
                                    return source.getLinks(partialIndex, itemCount, this);
                                }
                                return Status.Result.INVALID_NULL_ARG.getValue();
                            }
                        };
                        BrowsePage page = new BrowsePage(provider) {
                            @Override
                            public void onItemBound(final ListItem item) {
                                item.setArrowVisible(arrowVisible);
                                super.onItemBound(item);
                            }

                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }
                        };

                        provider.startBrowse();

                        ViewHandlerProvider.pushView(page);
                    }
                });
    }

    private IconItem createRadioSection(final int titleRes, final boolean arrowVisible) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setArrowVisible(arrowVisible).setAction(new Runnable() {
                    @Override
                    public void run() {

                        final MediaItemProvider provider = new MediaItemProvider() {
                            @Override
                            protected int sendRequest(int partialIndex, int itemCount) {
                                final AwaSource source = ServiceProvider.getAwaService();
                                if (null != source) {
                                    return source.getStations(partialIndex, itemCount, this);
                                }
                                return Status.Result.INVALID_NULL_ARG.getValue();
                            }
                        };
                        // This page does not override onItemBound, so the arrowVisible argument
                        // affects only the section item, not the station rows.
                        BrowsePage page = new BrowsePage(provider) {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }
                        };

                        provider.startBrowse();

                        ViewHandlerProvider.pushView(page);
                    }
                });
    }

    @Override
    public BaseDataView getView() {
        // The inflated root must be a RootAwaView, which is returned under the wider BaseDataView
        // type.
        final RootAwaView view = (RootAwaView) createInflater().inflate(getRootLayoutId(), null);
        view.initViews(getRootLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        // The root page reports an empty title.
        return "";
    }

    public int getRootLayoutId() {
        return R.layout.awa_view_root;
    }
}
