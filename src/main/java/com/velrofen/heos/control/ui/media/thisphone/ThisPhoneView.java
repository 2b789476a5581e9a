/*
 * Builds the top-level browse list for music stored on the device. It shows six tappable rows:
 * search, artists, albums, genres, tracks and playlists. Each row carries a Runnable that, outside
 * demo mode, pushes a newly built page through ViewHandlerProvider, with an anonymous subclass
 * supplying the page heading. bind adds the rows in display order, refreshes the list once, and
 * reports the screen. onRecycled removes the rows again before the base class recycles the view.
 */
package com.velrofen.heos.control.ui.media.thisphone;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.media.thisphone.albums.AlbumPage;
import com.velrofen.heos.control.ui.media.thisphone.artists.ArtistPage;
import com.velrofen.heos.control.ui.media.thisphone.songs.SongsPage;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.search.SearchHostPage;
import app.playlists.PlaylistsBrowseFragment;
import app.ui.genre.GenreBrowseView;
import app.ui.item.IconItem;

import app.util.AnalyticsReporter;
import app.util.DeviceController;
import app.util.ResourceHelper;
import app.util.ScreenName;

import analytics.AnalyticsScreen;

public class ThisPhoneView extends BaseDataListView {
    /**
     * Row that opens the artist list; its label and icon are resolved from resources once per view
     * instance, while the view is being constructed.
     */
    private IconItem artistsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.artists), R.drawable.services_icon_artists).setArrowVisible(true).setAction(new Runnable() {
        public void run() {
            // In demo mode the tap is ignored; every row repeats this check, so no row opens a
            // page there.
            if (!DeviceController.isDemoMode()) {
                // A fresh page is created on each tap rather than kept in a field, so no browse
                // state survives between visits.
                ViewHandlerProvider.pushView(new ArtistPage(false, true, Media.MediaType.MEDIA_ARTIST) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.artists);
                    }
                });
            }
        }
    });

    private IconItem albumsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.albums), R.drawable.services_icon_albums).setArrowVisible(true).setAction(new Runnable() {
        public void run() {
            if (!DeviceController.isDemoMode()) {
                // AlbumPage.getTitle returns null, so the override supplies the heading;
                // searchMode false makes it load the full album list, and showAllEntry is true.
                ViewHandlerProvider.pushView(new AlbumPage(false, true, Media.MediaType.MEDIA_ALBUM) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.albums);
                    }
                });
            }
        }
    });
     private IconItem genresItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.genres), R.drawable.services_icon_genres).setArrowVisible(true).setAction(new Runnable() {
         public void run() {
             if (!DeviceController.isDemoMode()) {
                 // Unlike the other browse rows, this page is built from just a flag and the media
                 // type.
                 ViewHandlerProvider.pushView(new GenreBrowseView(true, Media.MediaType.MEDIA_GENRE) {
                     @Override
                     public String getTitle() {
                         return ResourceHelper.getString(R.string.genres);
                     }
                 });
             }
         }
     });

    private IconItem tracksItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.tracks), R.drawable.services_icon_music).setArrowVisible(true).setAction(new Runnable() {
        public void run() {
            if (!DeviceController.isDemoMode()) {
                // Same pattern as the artist and album rows, opening the full track list under the
                // tracks heading.
                ViewHandlerProvider.pushView(new SongsPage(false, true, Media.MediaType.MEDIA_TRACK) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.tracks);
                    }
                });
            }
        }
    });

    private IconItem playlistsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.playlists), R.drawable.services_icon_playlists).setArrowVisible(true).setAction(new Runnable() {
        public void run() {
            if (!DeviceController.isDemoMode()) {
                // The playlists page is built from a flag and the media type, like the genre page.
                ViewHandlerProvider.pushView(new PlaylistsBrowseFragment(true, Media.MediaType.MEDIA_PLAYLIST) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.playlists);
                    }
                });
            }
        }
    });

    /**
     * Search row: instead of a single page it builds a host page that holds three result pages for
     * the device library.
     */
    private IconItem searchItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.search), R.drawable.search_magnifying_glass).setArrowVisible(true).setAction(new Runnable() {
        public void run() {
            if (!DeviceController.isDemoMode()) {
                // The host overrides isRefreshable to report true.
                SearchHostPage searchHostPage = new SearchHostPage(ResourceHelper.getString(R.string.search)) {
                    @Override
                    public boolean isRefreshable() {
                        return true;
                    }
                };
                // Sub-pages are added in the order artists, albums, tracks, and each swaps its
                // normal browse layout for a search-specific one.
                searchHostPage.addPage(new ArtistPage(true, false, null) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.artists);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.media_view_search_thisphone_artists;
                    }
                });
                // For AlbumPage, searchMode true routes loading through its search loader and
                // reports to a search host; showAllEntry is false and no media type is given.
                searchHostPage.addPage(new AlbumPage(true, false, null) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.albums);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.media_view_search_thisphone_albums;
                    }
                });
                searchHostPage.addPage(new SongsPage(true, false, null) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.tracks);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.media_view_search_thisphone_songs;
                    }
                });
                // The host is pushed only after all three result pages have been added to it.
                ViewHandlerProvider.pushView(searchHostPage);
            }
        }
    });

    public ThisPhoneView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void bind(BrowseItem browseItem) {
        // The base bind runs first, so the list exists before rows are added; search is added
        // first and therefore appears at the top.
        super.bind(browseItem);
        addItem(this.searchItem);
        addItem(this.artistsItem);
        addItem(this.albumsItem);
        addItem(this.genresItem);
        addItem(this.tracksItem);
        addItem(this.playlistsItem);
        // Called once after all six additions, so the list refreshes a single time instead of per
        // row.
        onVarietyChanged();
        AnalyticsReporter.sendScreenName(ScreenName.screenThisDevice);
        // The screen report uses a ScreenName constant, while the title comes from the value of
        // the matching AnalyticsScreen entry.
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenThisDevice.getValue());
    }

    public void initViews(int layoutId) {
        super.initViews(layoutId);
        // The back button is added only after the base class has set up the layout.
        addBackButton();
    }

    public void onRecycled() {
        // The rows that bind added are cleared before the base class recycles the view.
        clearItems();
        super.onRecycled();
    }
}
