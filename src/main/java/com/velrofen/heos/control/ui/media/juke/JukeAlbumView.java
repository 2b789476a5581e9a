/*
 * Shows an album page from the juke service with a favorite button that adds the media to the
 * user's library or removes it. On a tap the button state changes at once. It is reverted if the
 * call returns a failure code or the observer's onRequestResult fires. bind sets the starting
 * state from the favourite-page condition, or else asks the service for it in the background.
 * goBack removes matching entries when leaving a favourites page after the item was unfavorited.
 * favoriteButton exists only after initViews, and bind, the click handler and goBack all use it.
 */
package com.velrofen.heos.control.ui.media.juke;

import app.source.JukeSource;
import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.control.ui.now.FavoriteButton;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.AppLog;
import app.util.UiThread;

import app.status.ErrorController;

import juke.AlbumTracksPage;

public class JukeAlbumView extends BrowseJukeView {
    /**
     * Created in initViews and handed to the base class by getRightButton. Its HIGHLIGHT or NORMAL
     * state is the view's only record of whether the media is a favorite.
     */
    private FavoriteButton favoriteButton;
    /**
     * Set while an add or remove request is in flight, so extra taps return early. It is cleared
     * by either observer callback, or when the call itself returns a failure code.
     */
    protected boolean requestPending = false;
    protected View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Anything that is not an Album, null included, is typed as a playlist. The null case
            // then returns below before mediaType is used.
            final Media media = JukeAlbumView.this.getSource().getMedia();
            Media.MediaType mediaType;
            if(media instanceof Album) {
                mediaType = Media.MediaType.MEDIA_ALBUM;
            } else { mediaType = Media.MediaType.MEDIA_PLAYLIST; }
            if (media == null || requestPending) {
                return;
            }

            // With no juke service the tap does nothing and requestPending stays false.
            final JukeSource jukeService = ServiceProvider.getJukeService();

            if (jukeService != null) {

                requestPending = true;
                // NORMAL means not yet a favorite, so the tap adds. The highlight is set before
                // the request so the button responds at once.
                if (favoriteButton.getState() == BaseThumbButton.ThumbState.NORMAL) {

                    setFavoriteHighlight(true);
                    int result = jukeService.addToLibrary(media, mediaType, new ServiceRequestObserver() {
                        @Override
                        public void onRequestResult(ContentService service, int error, Metadata data) {
                            // Error callback: taps are unlocked and the highlight is reverted. The
                            // revert is posted to the main thread because it changes a view.
                            requestPending = false;
                            UiThread.postOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    setFavoriteHighlight(false);
                                }
                            });
                            ErrorController.showError(ErrorController.createErrorWithArg(error, -160000));
                        }

                        @Override
                        public void onRequestFinished(ContentService service, Metadata data) {
                            requestPending = false;
                        }
                    });
                    // A failure code returned by the call itself is handled like the error
                    // callback: unlock, revert the highlight, then report it.
                    if (!ErrorController.isSuccess(result)) {
                        requestPending = false;
                        setFavoriteHighlight(false);
                        ErrorController.showError(ErrorController
                                .createErrorWithArg(result, -160000));
                    }
                } else if (favoriteButton.getState() == BaseThumbButton.ThumbState.HIGHLIGHT) {

                    // HIGHLIGHT means already a favorite, so the tap removes. The highlight is
                    // cleared first and restored if the request fails.
                    setFavoriteHighlight(false);
                    int result = jukeService.removeFromLibrary(media, mediaType, new ServiceRequestObserver() {
                        @Override
                        public void onRequestResult(ContentService service, int error, Metadata data) {
                            requestPending = false;
                            UiThread.postOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    setFavoriteHighlight(true);
                                }
                            });
                            ErrorController.showError(ErrorController.createErrorWithArg(error, -160000));
                        }

                        @Override
                        public void onRequestFinished(ContentService service, Metadata data) {
                            requestPending = false;
                        }
                    });
                    if (!ErrorController.isSuccess(result)) {
                        requestPending = false;
                        setFavoriteHighlight(true);
                        ErrorController.showError(ErrorController
                                .createErrorWithArg(result, -160000));
                    }
                }
            }
        }
    };

    public JukeAlbumView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Asks the service for the media's favorite status. A non-null album in the reply highlights
     * the button. An error is only logged, so the button keeps the NORMAL state bind gave it.
     */
    private void loadFavoriteStatus(Media media) {
        final JukeSource jukeService = ServiceProvider.getJukeService();
        if(jukeService != null) {
            jukeService.getFavoriteStatusMedia(new ServiceWrapper.AlbumObserver() {
                @Override
                public void onMetadataReady(int error) {
                    AppLog.logInfo("Error", "Failed to Receive Favorite Status");
                }

                @Override
                public void onAlbumLoaded(Album item) {
                    if (item != null) {
                        setFavoriteHighlight(true);
                    }
                }
            }, media);
        }
    }

    /**
     * Maps true to HIGHLIGHT and false to NORMAL.
     */
    private void setFavoriteHighlight(boolean highlight) {
        if (highlight) {
            favoriteButton.setState(BaseThumbButton.ThumbState.HIGHLIGHT);
        } else {
            favoriteButton.setState(BaseThumbButton.ThumbState.NORMAL);
        }
    }

    @Override
    public void bind(final BrowseItem item) {
        super.bind(item);

        // Registered here and cleared in onRecycled, so a reused view stops getting events from
        // its old page.
        getSource().setSelectionListener(this);

        // On the favourites page the item is taken to be a favorite, so it is highlighted directly
        // and the service lookup is skipped.
        boolean isFavoriteCondition = getSource().isExpanded(R.id.browse_condition_favourite_page);
        setFavoriteHighlight(isFavoriteCondition);
        if (!isFavoriteCondition)
            loadFavoriteStatus(getSource().getMedia());


        onVarietyChanged();
    }

    @Override
    protected ImageButton getRightButton() {
        return favoriteButton;
    }

    @Override
    protected String[] getInfoLines(final Media item) {
        // Albums get two lines: the artist, then the release date and formatted MD_PLAYBACK_SECS
        // joined as "<date> - <duration>". Other media show only the title.
        if (item.isAlbum() || item.isMusicAlbum()) {
            return new String[] {
                    item.getArtistName(),
                    String.format("%s - %s", item.getMetadata(Media.MetadataKey.MD_RELEASE_DATE),
                            TextFormat.formatDuration(item.getIntMetadata(Media.MetadataKey
                                    .MD_PLAYBACK_SECS)))
            };
        } else {
            return new String[] { item.getTitle() };
        }
    }

    @Override
    public void initViews(final int variety) {
        super.initViews(variety);

        // The button is built with the application context, not this view's context.
        favoriteButton = new FavoriteButton(ContextRegistry.getApplicationContext());
        favoriteButton.setOnClickListener(favoriteClickListener);
        favoriteButton.setSource(MediaSource.TIDAL);
        favoriteButton.setBackgroundColor(ResourceHelper.getColor(R.color.fav_button_background_color));

        addBackButton();
    }

    @Override
    public AlbumTracksPage getSource() {
        // Casts the base source, so binding this view to anything other than an AlbumTracksPage
        // throws ClassCastException.
        return (AlbumTracksPage)super.getSource();
    }


    @Override
    public void onRecycled() {
        getSource().setSelectionListener(null);
        super.onRecycled();
    }

    @Override
    protected void goBack() {
        // Entries are removed only when leaving the favourites page while the button is NORMAL,
        // meaning the album was unfavorited there.
        if (getSource().isExpanded(R.id.browse_condition_favourite_page)
                && favoriteButton.getState() == BaseThumbButton.ThumbState.NORMAL) {
            JukeSource.removeMatchingEntries(2);
        }
        super.goBack();
    }

}
