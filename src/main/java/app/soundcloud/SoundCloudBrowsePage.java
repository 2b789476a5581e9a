/*
 * Shared browse page for SoundCloud lists fed by a SoundCloudListSource; every subclass shown
 * supplies its own title. When rows are bound, it disables track rows whose metadata marks them as
 * not playable. The expanded condition browse_condition_like switches the page into a likes mode.
 * In that mode the page is searchable and selectable, and selecting a track attaches a delete
 * action that asks for confirmation and then removes the track from likes through the SoundCloud
 * service.
 */
package app.soundcloud;

import app.source.ServiceProvider;
import app.source.SoundCloudSource;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.ListItem;
import app.ui.item.TrackTimeItem;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.soundcloud.BrowseSoundCloudView;
import com.velrofen.heos.phone.R;

public abstract class SoundCloudBrowsePage extends MediaBrowseContent
{
    public SoundCloudBrowsePage(SoundCloudListSource source) {
        super(source);
    }

    public boolean isCacheable() {
        return true;
    }

    private boolean isLikeEnabled() {
        return isExpanded(R.id.browse_condition_like);
    }

    /**
     * Only an explicit false MD_PLAYABLE disables a track row, and this method never re-enables
     * one; rows that are not tracks go straight to the base binding.
     */
    @Override public void onItemBound(ListItem item) {
        if (item instanceof TrackTimeItem) {
            if (((TrackTimeItem) item).getSourceMedia().getBoolMetadata(Media.MetadataKey.MD_PLAYABLE) == false) {
                item.setEnabled(false);
            }
        }

        super.onItemBound(item);
    }

    @Override protected boolean hasParent() {
        return false;
    }

    /**
     * Search and selection both depend on the like condition, so a page without it offers neither.
     */
    @Override public boolean isSearchable() {
        return isLikeEnabled();
    }

    @Override public boolean supportsSelection() {
        return isLikeEnabled();
    }

    @Override public int getContentLayoutId() {
        return R.layout.soundcloud_view_browse;
    }


    @Override public BaseDataView getView() {
        // The inflated root is cast to BrowseSoundCloudView, so the content layout must use that
        // view class.
        BrowseContentView v = (BrowseSoundCloudView) createInflater().inflate(getContentLayoutId(), null);
        v.initViews(getContentLayoutId());
        return v;
    }


    @Override public void onItemSelected(ListItem item) {
        // The delete action is attached only when a track is selected on a likes page; any other
        // selection leaves the item unchanged.
        if (item instanceof TrackTimeItem && isExpanded(R.id.browse_condition_like)) {
            // Deleting audio means removing it from the list of "likes".
            TrackTimeItem t = (TrackTimeItem) item;
            t.setDeleteAction(new DeleteTrackAction(t.getSourceMedia()));
        }
    }


    /**
     * Confirms and carries out the removal of one track from likes; the track is captured at the
     * moment the row is selected.
     */
    private class DeleteTrackAction implements Runnable {
        private Track track;

        public DeleteTrackAction(Track track) {
            this.track = track;
        }

        @Override public void run() {
            // The delete_media template receives the track title as its format argument.
            String message = String.format(ResourceHelper.getString(R.string.delete_media), track.getTitle());
            ErrorController.showError(new Notice(message)
                        .addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {
                    @Override public void onSelected() {
                        SoundCloudSource service = ServiceProvider.getSoundCloudService();
                        if (service != null) {
                            // The call returns an immediate status, which is checked below; the
                            // observer reports the later outcome, with onRequestFinished
                            // re-registering the SoundCloud filter and onRequestResult showing the
                            // could-not-delete notice.
                            int status = service.removeFavorite(track, new ServiceRequestObserver() {
                                @Override public void onRequestFinished(ContentService service, Metadata metadata) {
                                        SoundCloudSource.registerFilter();
                                    }

                                @Override public void onRequestResult(ContentService service, int result, Metadata metadata) {
                                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_generic_couldnt_delete_track)));
                                    }
                                }
                            );

                            if (!ErrorController.isSuccess(status)) {
                                // A failing immediate status becomes an error built with the same
                                // -90000 constant that SoundCloudListSource.getBaseOffset returns.
                                ErrorController.showError(ErrorController.createErrorWithArg(status,-90000));
                            }

                        } else {
                            // Without a service, nothing is sent and a generic operation-failed
                            // notice is shown.
                            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_operation_failed_message)));
                        }
                    }
                },  AlertButton.ButtonType.POSITIVE))
                    .addAction(new AlertButton(ResourceHelper.getString(R.string.no), null,  AlertButton.ButtonType.NEGATIVE))
            );
        }
    }


}
