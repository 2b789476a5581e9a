/*
 * Observes the result of adding a media item to Rdio, the observer type that
 * RdioSource.addFavorite takes. Both dialog texts are built from the media's type label and the
 * Rdio title. The accept hooks are empty, so closing either dialog has no further effect.
 */
package app.rdio;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

import app.source.ServiceRequestDialogObserver;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

public class RdioAddResultMessages extends ServiceRequestDialogObserver {
    /**
     * Read only when a dialog message is built, so the media must still describe the added item at
     * that point.
     */
    private Media media;

    public RdioAddResultMessages(Media media) {
        this.media = media;
    }

    @Override
    protected void onFailureAccepted() {

    }

    @Override
    protected void onSuccessAccepted() {

    }

    @Override
    protected TaskMessage getFailureDialogInfo() {
        return new TaskMessage() {
            @Override
            public String getMessage() {
                // The arguments fill the pattern's format specifiers in this order: first the
                // media type label, then the service title.
                return String.format(
                        ResourceHelper.getString(R.string.error_controller_generic_couldnt_add_message),
                        ServiceWrapper.mediaTypeLabel(media),
                        ResourceHelper.getString(R.string.title_rdio)
                );
            }

            @Override
            public String getTitle() {
                // Both dialogs use the "ok" string as their title.
                return ResourceHelper.getString(R.string.ok);
            }
        };
    }

    @Override
    protected TaskMessage getSuccessDialogInfo() {
        return new TaskMessage() {
            @Override
            public String getMessage() {
                return String.format(
                        ResourceHelper.getString(R.string.error_controller_generic_added_message),
                        ServiceWrapper.mediaTypeLabel(media),
                        ResourceHelper.getString(R.string.title_rdio)
                );
            }

            @Override
            public String getTitle() {
                return ResourceHelper.getString(R.string.ok);
            }
        };
    }
}
