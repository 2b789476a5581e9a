/*
 * Shows a playlist page from the juke service with a favorite button that adds the playlist to the
 * user's library or removes it. On a tap the state changes at once and is reverted on failure. The
 * controller drives the page through PlaylistListener: onPlaylistSelected loads the cover art, and
 * onTotalsChanged rewrites the header lines from the track count and duration. bind sets the
 * starting favorite state and skips the service lookup on the favourites and delete-tracks pages.
 * On the delete-tracks page no right button is returned. favoriteButton exists only after
 * initViews.
 */
package com.velrofen.heos.control.ui.media.juke;

import app.source.MediaSource;
import app.source.JukeSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.control.ui.now.FavoriteButton;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import java.util.Locale;

import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.AppLog;
import app.util.UiThread;

import app.status.ErrorController;

public class JukePlaylistView extends BrowseJukeView implements JukePlaylistController.PlaylistListener {

    /**
     * Created in initViews. Its HIGHLIGHT or NORMAL state records whether the playlist is a
     * favorite.
     */
    private FavoriteButton favoriteButton;

    /**
     * Blocks further taps while a request is in flight. It is cleared by either observer callback
     * or by a failure code returned from the call.
     */
    protected boolean requestPending = false;

    protected View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final Media media = JukePlaylistView.this.getSource().getMedia();

            // A missing playlist or a request already in flight makes the tap a no-op.
            if (media == null || requestPending) {
                return;
            }

            final JukeSource jukeService = ServiceProvider.getJukeService();

            if (jukeService != null) {

                requestPending = true;
                // NORMAL means the tap adds. The button is highlighted first, and the error
                // callback or a failure code turns it back off.
                if (favoriteButton.getState() == BaseThumbButton.ThumbState.NORMAL) {

                    setFavoriteState(true);
                    // The media is always sent as MEDIA_PLAYLIST here, whatever its class.
                    int result = jukeService.addToLibrary(media, Media.MediaType.MEDIA_PLAYLIST, new ServiceRequestObserver() {
                        @Override
                        public void onRequestResult(ContentService service, int error, Metadata data) {
                            // The highlight revert is posted to the main thread because it changes
                            // a view.
                            requestPending = false;
                            UiThread.postOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    setFavoriteState(false);
                                }
                            });
                            ErrorController
                                    .showError(ErrorController.createErrorWithArg(error, -160000));
                        }

                        @Override
                        public void onRequestFinished(ContentService service, Metadata data) {
                            requestPending = false;
                        }
                    });
                    if (!ErrorController.isSuccess(result)) {
                        requestPending = false;
                        setFavoriteState(false);
                        ErrorController.showError(ErrorController.createErrorWithArg(result, -160000));
                    }
                } else if (favoriteButton.getState() == BaseThumbButton.ThumbState.HIGHLIGHT) {

                    // HIGHLIGHT means the tap removes. The button is un-highlighted first and
                    // restored on failure.
                    setFavoriteState(false);
                    int result = jukeService.removeFromLibrary(media, Media.MediaType.MEDIA_PLAYLIST, new ServiceRequestObserver() {
                        @Override
                        public void onRequestResult(ContentService service, int error, Metadata data) {
                            requestPending = false;
                            UiThread.postOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    setFavoriteState(true);
                                }
                            });
                            ErrorController.showError(ErrorController.createErrorWithArg(error, -160000));
                        }

                        @Override
                        public void onRequestFinished(ContentService service, Metadata data) {
                            // After a finished removal on the favourites page, matching entries
                            // are removed right away on the main thread, not on back navigation.
                            requestPending = false;

                            if(getSource().isExpanded(R.id.browse_condition_favourite_page)) {
                                UiThread.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        JukeSource.removeMatchingEntries(2);
                                    }
                                });
                            }
                        }
                    });
                    // A failure code from the call itself means the same unlock, revert and report
                    // as the error callback.
                    if (!ErrorController.isSuccess(result)) {
                        requestPending = false;
                        setFavoriteState(true);
                        ErrorController.showError(ErrorController.createErrorWithArg(result, -160000));
                    }
                }
            }
        }
    };

    public JukePlaylistView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The lookup highlights the button only when the reply carries a non-null playlist. An error
     * is logged and the state is left as bind set it.
     */
    private void loadFavoriteStatus(Media media) {
        final JukeSource jukeService = ServiceProvider.getJukeService();

        if(jukeService != null) {
            jukeService.getFavoriteStatusMedia(new ServiceWrapper.PlaylistObserver() {
                @Override
                public void onMetadataReady(int error) {
                    AppLog.logInfo("Error", "Failed to Receive Favorite Status");
                }
                @Override
                public void onPlaylistLoaded(Playlist item) {
                    if (item != null) {
                        setFavoriteState(true);
                    }
                }
            }, media);
        }
    }

    private String formatCreatedDate(final Media media) {
        // Builds "<localized created label>: <MD_CREATED_DATE>" in the default locale.
        return String.format(Locale.getDefault(), "%s: %s", ResourceHelper.getString(R.string.created), media.getMetadata(Media.MetadataKey.MD_CREATED_DATE));
    }

    private void setFavoriteState(boolean isFav) {
        if (isFav) {
            favoriteButton.setState(BaseThumbButton.ThumbState.HIGHLIGHT);
        } else {
            favoriteButton.setState(BaseThumbButton.ThumbState.NORMAL);
        }
    }

    @Override
    public void bind(final BrowseItem item) {
        super.bind(item);

        // Registered here and cleared in onRecycled.
        getSource().setListener(this);

        boolean isFavCondition = getSource().isExpanded(R.id.browse_condition_favourite_page);
        // On the delete-tracks page the lookup is skipped as well, since getRightButton returns no
        // button there. The state is still set from the favourites condition.
        boolean isDeleteCondition = getSource().isExpanded(R.id.browse_condition_delete_playlist_tracks);
        setFavoriteState(isFavCondition);
        if (!isFavCondition && !isDeleteCondition)
            loadFavoriteStatus(getSource().getMedia());

        onVarietyChanged();
    }

    @Override
    public void onPlaylistSelected(final Media playlist) {
        // Called by the controller when a playlist is chosen. It only refreshes the cover art.
        loadAlbumArt(playlist);
    }

    @Override
    public void onTotalsChanged(final int trackCount, final int duration) {
        // Replaces the header with three lines: the title, "<track count> - <duration>", and the
        // created line. For example, trackCount 12 reaches formatTrackCount as the string "12".
        setTextLines(new String[] {getSource().getMedia().getTitle(),
                String.format(Locale.getDefault(), "%s - %s",
                        TextFormat.formatTrackCount(Integer.toString(trackCount)),
                        TextFormat.formatDuration(duration)),
                formatCreatedDate(getSource().getMedia())});
    }

    @Override
    protected ImageButton getRightButton() {
        // For a Playlist on the delete-tracks page no right button is returned.
        if(Playlist.class.isInstance(getSource().getMedia())
                && getSource().isExpanded(R.id.browse_condition_delete_playlist_tracks))
            return null;

        return favoriteButton;
    }



    @Override
    protected String[] getInfoLines(final Media item) {
        // The two-space middle line keeps a slot that onTotalsChanged later fills with the count
        // and duration, so the created date stays third.
        if(Playlist.class.isInstance(item)) {
            return new String[] {
                    item.getTitle(),
                    "  ",
                    formatCreatedDate(item)
            };
        } else {
            return new String[]{item.getTitle()};
        }
    }

    @Override
    public void initViews(final int variety) {
        super.initViews(variety);

        // The button is built with the application context and given the same setup as on the
        // album page.
        favoriteButton = new FavoriteButton(ContextRegistry.getApplicationContext());
        favoriteButton.setOnClickListener(favoriteClickListener);
        favoriteButton.setSource(MediaSource.TIDAL);
        favoriteButton.setBackgroundColor(ResourceHelper.getColor(R.color.fav_button_background_color));

        addBackButton();
    }
    @Override
    public JukePlaylistController getSource() {
        // Casts the base source, so binding to anything other than a JukePlaylistController throws
        // ClassCastException.
        return (JukePlaylistController)super.getSource();
    }

    @Override
    public void onRecycled() {
        // Removes the listener set in bind before the view is reused.
        getSource().setListener(null);
        super.onRecycled();
    }

}
