/*
 * Renders the header of a media info page for an album, playlist or other media, with a favorite
 * toggle and an optional tappable description. On bind it registers itself as the page's selection
 * listener, sets the favorite highlight from the page's favourite-media condition and, when that
 * is off, asks the AWA service whether the media is already saved. A favorite tap flips the
 * highlight before sending the add or remove request, and requestPending limits the button to one
 * request at a time. The request callbacks undo the flip on error. onRecycled detaches the
 * selection listener that bind attached.
 */
package com.velrofen.heos.control.ui.media.awa;

import app.source.AwaSource;
import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper.AlbumObserver;
import app.source.ServiceWrapper.ArtistObserver;
import app.source.ServiceWrapper.EntryObserver;
import app.source.ServiceWrapper.PlaylistObserver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.awa.browse.MediaInfoPage;
import app.awa.browse.PlaylistDescPage;
import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Media.MetadataKey;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.BaseThumbButton.ThumbState;
import com.velrofen.heos.control.ui.now.FavoriteButton;
import com.velrofen.heos.phone.R;

import java.util.Locale;

// view for media info page data list
public class MediaInfoView extends BrowseAwaView  {

    /**
     * Looked up and wired in bind only when the show-description condition holds.
     */
    private TextView descriptionView;
    /**
     * Created in initViews, so initViews must run before bind, getRightButton or any highlight
     * change touches it.
     */
    private FavoriteButton favoriteButton;
    /**
     * Set when an add or remove request starts and cleared by either callback or by an immediate
     * failure result; while it is true, favorite taps are ignored.
     */
    protected boolean requestPending = false; // Flag for add/remove tracking

    public MediaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final BrowseItem viewObject) {
        super.bind(viewObject);

        // onRecycled clears this registration again, so a recycled view stops receiving the page's
        // selection events.
        getSource().setSelectionListener(this);

        // display additional content
        boolean favorite = getSource().isExpanded(R.id.browse_condition_favourite_media);
        // On a favorites page the media is already saved, so the button starts highlighted and no
        // lookup is made.
        setFavoriteHighlight(favorite);

        // Load favorite state if not already set
        if (!favorite) {
            // The lookup can only turn the highlight on; a media that is not saved keeps the
            // NORMAL state set just above.
            loadFavoriteState(getSource().getMedia());
        }

        boolean showDescription = getSource().isExpanded(R.id.browse_condition_show_desc);
        if (showDescription) {
            // The description is clickable: playlists open their description page at once, other
            // media are fetched by id first.
            descriptionView = (TextView) findViewById(R.id.description);
            descriptionView.setOnClickListener(descriptionClickListener);
            descriptionView.setVisibility(View.VISIBLE);
        }

        // Called last, after the button state and the description visibility are set.
        refresh();
    }

    @Override
    protected String[] getInfoLines(Media media) {
        // Albums get three lines, playlists two and other media one; only the album case combines
        // values.
        String[] lines;
        if (media.isMusicAlbum() || media.isAlbum()) {
            String countText = AwaSource.formatTrackCount(media.getMetadata(MetadataKey.MD_COUNT));
            String releaseDate = media.getMetadata(MetadataKey.MD_RELEASE_DATE);
            // Example: with a count text C and a release date D both present, the third line reads
            // "C / D".
            if (!TextFormat.isEmpty(releaseDate) && !TextFormat.isEmpty(countText)) {
                countText = String.format(Locale.getDefault(), "%s / %s", countText, releaseDate);
            } else if (!TextFormat.isEmpty(releaseDate) || TextFormat.isEmpty(countText)) {
                countText = releaseDate;
            }
            // album: title / artist / trackcount
            lines = new String[] { media.getTitle(), media.getArtistName(), countText };
        } else if (media.isPlaylist()) {
            // playlist: title / author
            lines = new String[] { media.getTitle(), media.getMetadata(MetadataKey.MD_DESC_AUTHOR) };
        } else {
            // other media: title
            lines = new String[] { media.getTitle() };
        }
        return lines;
    }

    @Override
    protected ImageButton getRightButton() {
        // no favorite button on user lists
        boolean favorite = getSource().isExpanded(R.id.browse_condition_user_lists);
        // Returning null leaves the row without a right-hand button, so user lists show no
        // favorite toggle.
        return favorite ? null : favoriteButton;
    }

    @Override
    protected boolean useMultiLine() {
        return true;
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        // Built in code rather than inflated, and given the favorite click handler and the AWA
        // source before the back button is added.
        favoriteButton = new FavoriteButton(ContextRegistry.getApplicationContext());
        favoriteButton.setOnClickListener(favoriteClickListener);
        favoriteButton.setSource(MediaSource.AWA);
        favoriteButton.setBackgroundColor(ResourceHelper.getColor(R.color.fav_button_background_color));

        addBackButton();
    }

    @Override
    public MediaInfoPage getSource() {
        // The cast assumes the bound item is always a MediaInfoPage; any other BrowseItem would
        // throw ClassCastException.
        return (MediaInfoPage) super.getSource();
    }

    @Override
    public void onRecycled() {
        // Cleared before the superclass recycles the view, so the page no longer calls back into
        // it.
        getSource().setSelectionListener(null);
        super.onRecycled();
    }

    @Override
    protected void goBack() {
        // favorite was removed on a favorites page
        boolean isFavoritesPage = getSource().isExpanded(R.id.browse_condition_favourite_media);
        // A NORMAL button here is read as "no longer saved"; the removeListPage call with 2 runs
        // before the superclass navigation.
        if (isFavoritesPage && favoriteButton.getState() == ThumbState.NORMAL) {
            AwaSource.removeListPage(2);
        }
        super.goBack();
    }

    /**
     * Optimistic toggle: the highlight changes first and the request follows. A NORMAL button
     * sends addMedia and a HIGHLIGHT button sends removeMedia.
     */
    protected View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Media media = getSource().getMedia();
            // Either condition returns early, so a null media or a pending request alone stops
            // the click.
            if (media == null || requestPending) {
                return;
            }
            final AwaSource service = ServiceProvider.getAwaService();
            if (service == null) {
                return;
            }

            // Set before the request, so a second tap during the call is dropped by the check
            // above.
            requestPending = true;

            if (favoriteButton.getState() == ThumbState.NORMAL) {
                setFavoriteHighlight(true);

                // The returned code says whether the request was accepted; the observer reports
                // how it ended.
                int result = service.addMedia(media, new ServiceRequestObserver() {
                    @Override
                    public void onRequestResult(ContentService sender, final int result, Metadata metadata) {

                        // onRequestResult is treated as the error path: it frees the button, posts
                        // the highlight revert to the main thread and shows the result code as an
                        // error.
                        requestPending = false;

                        UiThread.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                setFavoriteHighlight(false);
                            }
                        });
                        ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
                    }

                    @Override
                    public void onRequestFinished(ContentService sender, Metadata metadata) {
                        // A finished request keeps the optimistic highlight and only frees the
                        // button for the next tap.
                        requestPending = false;
                    }
                });

                // An immediate failure code is handled here directly: the flag is cleared, the
                // highlight reverted and the error shown.
                if (ErrorController.isSuccess(result) == false) {
                    requestPending = false;
                    setFavoriteHighlight(false);
                    ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
                }

            } else if (favoriteButton.getState() == ThumbState.HIGHLIGHT) {

                // Mirror of the add branch: the highlight goes off first, and the callbacks
                // restore it on error.
                setFavoriteHighlight(false);

                int result = service.removeMedia(media, new ServiceRequestObserver() {
                    @Override
                    public void onRequestResult(ContentService sender, final int result, Metadata metadata) {

                        requestPending = false;

                        UiThread.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                setFavoriteHighlight(true);
                            }
                        });
                        ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
                    }

                    @Override
                    public void onRequestFinished(ContentService sender, Metadata metadata) {
                        requestPending = false;
                    }
                });

                // Same immediate-failure handling as the add branch, but the highlight is restored
                // to HIGHLIGHT.
                if (ErrorController.isSuccess(result) == false) {
                    requestPending = false;
                    setFavoriteHighlight(true);
                    ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
                }
            }
        }
    };

    /**
     * Playlists open the description page with the current media. Other media are first fetched by
     * their MD_ID through getItemById behind a progress indicator, and the loaded entry is shown
     * instead.
     */
    protected OnClickListener descriptionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final Media media = getSource().getMedia();
            if (media.isPlaylist()) {
                launchMediaPage(media);
            } else {
                final AwaSource service = ServiceProvider.getAwaService();
                if (service != null) {
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));

                    int result = service.getItemById(media.getMetadata(MetadataKey.MD_ID), new EntryObserver() {

                        @Override
                        public void onEntryLoaded(MediaEntry entry) {

                            // The progress raised before the request is dismissed whether or not
                            // an entry came back; a null entry opens nothing.
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

                            if (entry != null) {
                                launchMediaPage(entry);
                            }
                        }

                        @Override
                        public void onMetadataReady(int result) {
                            ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
                        }
                    });

                    if (ErrorController.isSuccess(result) == false) {
                        ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
                    }
                }
            }
        }
    };

    /**
     * Both description paths end here; the new page takes this view's source id as its position
     * before it is pushed.
     */
    private void launchMediaPage(Media media) {
        BaseItem page = new PlaylistDescPage(media);
        page.setPosition(getSourceId());
        ViewHandlerProvider.pushView(page);
    }
    
    /**
     * Does nothing without an AWA service. Only playlists, artists and albums are looked up; any
     * other media type leaves the button as it is. Each observer highlights the button when a
     * non-null item comes back, and a metadata error is only logged.
     */
    private void loadFavoriteState(Media media) {

        final AwaSource service = ServiceProvider.getAwaService();
        if (service == null) {
            return;
        }

        if (media instanceof Playlist) {
            service.getItemByMedia(new PlaylistObserver() {

                @Override
                public void onPlaylistLoaded(Playlist playlist) {
                    if (playlist != null) {
                        setFavoriteHighlight(true);
                    }
                }

                @Override
                public void onMetadataReady(int result) {
                    AppLog.logInfo("Error","Failed to Receive Favorite Status");
                }
            }, media);
        } else if (media instanceof Artist) {
            service.getItemByMedia(new ArtistObserver() {

                @Override
                public void onArtistLoaded(Artist artist) {
                    if (artist != null) {
                        setFavoriteHighlight(true);
                    }

                }

                @Override
                public void onMetadataReady(int result) {
                    AppLog.logInfo("Error","Failed to Receive Favorite Status");
                }
            }, media);

        } else if (media instanceof Album) {
            service.getItemByMedia(new AlbumObserver() {

                @Override
                public void onAlbumLoaded(Album album) {
                    if (album != null) {
                        setFavoriteHighlight(true);
                    }

                }

                @Override
                public void onMetadataReady(int result) {
                    AppLog.logInfo("Error","Failed to Receive Favorite Status");
                }
            }, media);

        }
    }
    
    /**
     * true selects HIGHLIGHT, meaning saved, and false selects NORMAL; the click listener and
     * goBack read these same states back.
     */
    private void setFavoriteHighlight(boolean add) {
        if (add) {
            favoriteButton.setState(ThumbState.HIGHLIGHT);
        } else {
            favoriteButton.setState(ThumbState.NORMAL);
        }
    }
}
