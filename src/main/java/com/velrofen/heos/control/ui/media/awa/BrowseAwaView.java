/*
 * Handles taps on rows of an AWA browse page, either by showing an action sheet or by building and
 * pushing the next page. Most branches pair a MediaItemProvider, whose sendRequest runs one
 * AwaSource query with the tapped item's MD_ID, with a BrowsePage or MediaInfoPage; the provider
 * is started and then the page is pushed. The current page's source position and its
 * favourite-page and user-lists flags are carried to the new page. Each sendRequest returns the
 * value of INVALID_NULL_ARG, without a query, when no AWA service is available. Disabled rows are
 * ignored, and row types not handled here go to the base handler.
 */
package com.velrofen.heos.control.ui.media.awa;

import app.source.AwaSource;
import app.source.ServiceProvider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.awa.browse.BrowsePage;
import app.awa.browse.MediaInfoPage;
import app.awa.browse.MediaItemProvider;
import app.ui.item.AlbumAvailabilityItem;
import app.ui.item.ContainerCell;
import app.ui.item.EditableArtistItem;
import app.ui.item.EditableMediaItem;
import app.ui.item.GenreItem;
import app.ui.item.IconItem;
import app.ui.item.IconStationItem;
import app.ui.item.ListItem;
import app.ui.item.PlaylistWithAlbumArtItem;
import app.ui.item.TrackItem;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;
import app.analytics.Analytics;

import actionsheet.ActionSheet;
import actionsheet.MenuAction;

public class BrowseAwaView extends BrowseContentView
{
    public BrowseAwaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public BrowsePage getSource()
    {
        return (BrowsePage) super.getSource();
    }

    @Override
    public void onItemClick(final AdapterView<?> listView, final View view, final int position,
            final long id)
    {
        final ListItem item = (ListItem) listView.getAdapter().getItem(position);

        // A disabled row ends the tap before any page state is read.
        if (!item.isEnabled())
            return;

        // Position and flags are captured as finals here so that the anonymous actions and
        // providers below can still use them after this method has returned.
        final int sourcePosition = getSourceId();
        final boolean isFavouritePage = getSource().isExpanded(
                R.id.browse_condition_favourite_page);
        final boolean isUserLists = getSource().isExpanded(
                R.id.browse_condition_user_lists);

        // Tracks get the play options plus a More entry. More opens a MoreAwaModel for the track,
        // passes on the position and the favourite state, and records a UI-action analytics event.
        if (item instanceof TrackItem) {
            final Track track = ((TrackItem) item).getSourceMedia();
            final ActionSheet actions = new ActionSheet(track.getTitle());
            actions.addPlayOption(track, -170000);
            actions.addAction(new MenuAction(ResourceHelper.getString(R.string.more)) {
                @Override
                public void run()
                {
                    final MoreAwaModel more = new MoreAwaModel(track, null, isFavouritePage);
                    more.setPosition(sourcePosition);
                    if (isFavouritePage)
                        more.markExpanded(R.id.browse_condition_favourite_page);
                    ViewHandlerProvider.pushView(more);
                    Analytics.track(ContextRegistry.getApplicationContext(),
                            AnalyticsEvent.UI_ACTION,
                            new UiActionReport().setScreen(AnalyticsScreen.screenUIMusic)
                                    .setCategory("Media Action Sheet").setAction("More"));

                }
            });
            ViewHandlerProvider.showDialog(actions);
        }
        else if (item instanceof EditableArtistItem) {
            // Artist rows open an info page of the artist's albums, fetched 50 per page, with a
            // popular-tracks entry added as an extra item. Album rows on that page are flagged to
            // show their track count.
            final Artist artist = ((EditableArtistItem) item).getSourceMedia();
            final MediaItemProvider provider = new MediaItemProvider() {
                @Override
                protected String getNoInfoMessage()
                {
                    return ResourceHelper.getString(R.string.error_no_albums_available);
                }

                @Override
                protected int getPageSizeLimit()
                {
                    return 50;
                }

                @Override
                protected int sendRequest(int offset, int max)
                {
                    final AwaSource source = ServiceProvider.getAwaService();
                    if (source != null) {
                        return source.getAlbumsByArtist(offset, max,
                                artist.getMetadata(Media.MetadataKey.MD_ID), this);
                    }
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }
            };
            MediaInfoPage browse = new MediaInfoPage(provider, artist) {
                @Override
                public void onItemBound(ListItem theItem)
                {
                    if (theItem instanceof AlbumAvailabilityItem)
                        theItem.putValue(R.id.data_item_show_track_count, Boolean.TRUE);
                }

                @Override
                public boolean isArtistMedia()
                {
                    return false;
                }
            };
            provider.startBrowse();
            // createPopularTracks only builds the entry from the artist's MD_ID here; the
            // popular-tracks page itself is built and pushed only when the entry is tapped.
            browse.addItem(createPopularTracks(artist.getMetadata(Media.MetadataKey.MD_ID)));
            browse.setPosition(sourcePosition);
            if (isFavouritePage)
                browse.markExpanded(R.id.browse_condition_favourite_media);

            ViewHandlerProvider.pushView(browse);
        }
        else if (item instanceof AlbumAvailabilityItem) {
            // Album rows open the album's tracks, using the provider's inherited page size and
            // no-info message because neither is overridden.
            final Album album = ((AlbumAvailabilityItem) item).getSourceMedia();

            final MediaItemProvider provider = new MediaItemProvider() {
                @Override
                protected int sendRequest(int offset, int max)
                {
                    final AwaSource source = ServiceProvider.getAwaService();
                    if (source != null) {
                        return source.getAlbumTracks(offset, max,
                                album.getMetadata(Media.MetadataKey.MD_ID), this);
                    }
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }
            };
            MediaInfoPage browse = new MediaInfoPage(provider, album);
            if (isFavouritePage)
                browse.markExpanded(R.id.browse_condition_favourite_media);
            provider.startBrowse();
            browse.setPosition(sourcePosition);

            ViewHandlerProvider.pushView(browse);
        }
        else if (item instanceof IconStationItem) {
            // Stations are prefetched before the sheet is built, and the sheet then offers both
            // the play options and the media options.
            Media media = ((IconStationItem) item).getSourceMedia();
            media.prefetch();
            final ActionSheet dialog = new ActionSheet(media.getTitle());
            dialog.addPlayOption(media, -170000);
            dialog.addMediaOption(media);
            ViewHandlerProvider.showDialog(dialog);
        }
        else if (item instanceof PlaylistWithAlbumArtItem) {
            // Playlist rows list their tracks. isUserLists is passed to getListTracks and is also
            // marked on the new page.
            final Playlist playlist = ((PlaylistWithAlbumArtItem) item).getSourceMedia();
            final MediaItemProvider tracksProvider = new MediaItemProvider() {
                @Override
                protected String getNoInfoMessage()
                {
                    return ResourceHelper.getString(R.string.error_no_tracks_available);
                }

                @Override
                protected int sendRequest(int offset, int max)
                {
                    final AwaSource source = ServiceProvider.getAwaService();
                    if (source != null) {
                        return source.getListTracks(offset, max,
                                playlist.getMetadata(Media.MetadataKey.MD_ID), isUserLists, this);
                    }
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }
            };
            final MediaInfoPage browse = new MediaInfoPage(tracksProvider, playlist) {
                @Override
                public void onItemBound(ListItem item)
                {
                    // Track rows here use the title-with-artist layout and hide their count, and
                    // both are set before the base binding runs.
                    if (item instanceof TrackItem) {
                        item.setLayoutRes(R.layout.item_title_with_artist_subtitle);
                        item.setCountVisible(false);
                    }
                    super.onItemBound(item);
                }
            };
            tracksProvider.startBrowse();
            browse.setPosition(sourcePosition);
            // show_desc is always marked for playlists, while the favourite and user-lists flags
            // below depend on the current page.
            browse.markExpanded(R.id.browse_condition_show_desc);
            if (isFavouritePage)
                browse.markExpanded(R.id.browse_condition_favourite_media);
            if (isUserLists)
                browse.markExpanded(R.id.browse_condition_user_lists);
            ViewHandlerProvider.pushView(browse);

        }
        else if (item instanceof GenreItem) {
            // Genre rows and ContainerCell rows both push a plain BrowsePage of playlists titled
            // with the tapped media's title. They differ only in the query: getListsByGenre here
            // and getListsByLink below.
            final Genre genre = ((GenreItem) item).getSourceMedia();
            final MediaItemProvider provider = new MediaItemProvider() {

                @Override
                protected String getNoInfoMessage()
                {
                    return ResourceHelper.getString(R.string.error_no_playlist_available);
                }

                @Override
                protected int sendRequest(int offset, int max)
                {
                    final AwaSource source = ServiceProvider.getAwaService();
                    if (source != null) {
                        return source.getListsByGenre(offset, max,
                                genre.getMetadata(Media.MetadataKey.MD_ID), this);
                    }
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }

            };
            BrowsePage browse = new BrowsePage(provider) {
                @Override
                public String getTitle()
                {
                    return genre.getTitle();
                }
            };
            provider.startBrowse();
            browse.setPosition(sourcePosition);
            ViewHandlerProvider.pushView(browse);

        }
        else if (item instanceof ContainerCell) {
            final MediaContainer container = ((ContainerCell) item).getSourceMedia();
            final MediaItemProvider provider = new MediaItemProvider() {

                @Override
                protected String getNoInfoMessage()
                {
                    return ResourceHelper.getString(R.string.error_no_playlist_available);
                }

                @Override
                protected int sendRequest(int offset, int max)
                {
                    final AwaSource source = ServiceProvider.getAwaService();
                    if (source != null) {
                        return source.getListsByLink(offset, max,
                                container.getMetadata(Media.MetadataKey.MD_ID), this);
                    }
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }
            };
            BrowsePage browse = new BrowsePage(provider) {
                @Override
                public String getTitle()
                {
                    return container.getTitle();
                }
            };
            provider.startBrowse();
            browse.setPosition(sourcePosition);
            ViewHandlerProvider.pushView(browse);

        }
        else if (item instanceof EditableMediaItem) {
            // EditableMediaItem rows open a page titled with the user string that lists playlists
            // for the entry, 50 per page, with listen counts shown on playlist rows. show_desc and
            // favourite_media are both set without any condition.
            final MediaEntry entry = ((EditableMediaItem) item).getSourceMedia();
            final MediaItemProvider provider = new MediaItemProvider() {

                @Override
                protected String getNoInfoMessage()
                {
                    return ResourceHelper.getString(R.string.error_no_playlist_available);
                }

                @Override
                protected int sendRequest(int offset, int max)
                {
                    final AwaSource source = ServiceProvider.getAwaService();
                    if (source != null) {
                        return source.getListsByItem(offset, max,
                                entry.getMetadata(Media.MetadataKey.MD_ID), this);
                    }
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }

                @Override
                protected int getPageSizeLimit()
                {
                    return 50;
                }
            };

            MediaInfoPage browse = new MediaInfoPage(provider, entry) {
                @Override
                public void onItemBound(ListItem theItem)
                {
                    if (theItem instanceof PlaylistWithAlbumArtItem)
                        theItem.putValue(R.id.data_item_show_listen_count, Boolean.TRUE);
                }

                @Override
                public String getTitle()
                {
                    return ResourceHelper.getString(R.string.user);
                }
            };
            provider.startBrowse();
            browse.markExpanded(R.id.browse_condition_show_desc);
            browse.markExpanded(R.id.browse_condition_favourite_media);
            browse.setPosition(sourcePosition);
            ViewHandlerProvider.pushView(browse);

        }
        else {
            super.onItemClick(listView, view, position, id);
        }
    }

    /**
     * Returns an IconItem whose Runnable builds a new provider and page each time it runs, so
     * every tap fetches the artist's tracks again, 50 per page, with listen counts shown on track
     * rows.
     */
    private IconItem createPopularTracks(String id)
    {
        final String artistId = id;
        final IconItem popularTracks = (IconItem) new IconItem(ResourceHelper.getString
                (R.string.awa_popular_tracks), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run()
                    {
                        final MediaItemProvider provider = new MediaItemProvider() {

                            @Override
                            protected String getNoInfoMessage()
                            {
                                return ResourceHelper.getString(R.string.error_no_tracks_available);
                            }

                            @Override
                            protected int sendRequest(int offset, int max)
                            {
                                final AwaSource source = ServiceProvider.getAwaService();
                                if (source != null) {
                                    return source.getArtistTracks(offset, max, artistId, this);
                                }
                                return Status.Result.INVALID_NULL_ARG.getValue();
                            }

                            @Override
                            protected int getPageSizeLimit()
                            {
                                return 50;
                            }
                        };
                        BrowsePage page = new BrowsePage(provider) {
                            @Override
                            public void onItemBound(ListItem theItem)
                            {
                                if (theItem instanceof TrackItem)
                                    theItem.putValue(R.id.data_item_show_listen_count, Boolean.TRUE);
                            }

                            @Override
                            public String getTitle()
                            {
                                return ResourceHelper.getString(R.string.awa_popular_tracks);
                            }
                        };
                        // Unlike the click branches above, this page gets no source position and
                        // no expanded flags.
                        provider.startBrowse();
                        ViewHandlerProvider.pushView(page);
                    }
                });
        return popularTracks;
    }

}
