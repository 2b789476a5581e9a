/*
 * Supplies the failure and success dialog texts for removing a track, as a
 * ServiceRequestDialogObserver. The failure text fills in the media type label and the
 * R.string.title_rdio text. The success text uses a track-specific string filled with the media
 * type label only. Accepting the success dialog calls RdioSource.registerStationFilterAny, while
 * accepting the failure dialog does nothing.
 */
package app.rdio;

import app.source.ServiceRequestDialogObserver;
import app.source.ServiceWrapper;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class RemoveTrackController extends ServiceRequestDialogObserver {
   private Media media;

   public RemoveTrackController(Media media) {
      this.media = media;
   }

   @Override
   protected TaskMessage getFailureDialogInfo() {
      return new TaskMessage() {
         @Override
         public String getMessage() {
            return String.format(ResourceHelper.getString(R.string.error_controller_generic_couldnt_remove_message), ServiceWrapper.mediaTypeLabel(RemoveTrackController.this.media), ResourceHelper.getString(R.string.title_rdio));
         }

         @Override
         public String getTitle() {
            return ResourceHelper.getString(R.string.ok);
         }
      };
   }

   @Override
   protected TaskMessage getSuccessDialogInfo() {
      return new TaskMessage() {
         @Override
         public String getMessage() {
            return String.format(ResourceHelper.getString(R.string.error_controller_generic_removed_track_message), ServiceWrapper.mediaTypeLabel(RemoveTrackController.this.media));
         }

         @Override
         public String getTitle() {
            return ResourceHelper.getString(R.string.ok);
         }
      };
   }

   @Override
   protected void onFailureAccepted() {
   }

   @Override
   protected void onSuccessAccepted() {
      // Runs only on the success path, so a failed removal never re-registers the station filter.
      RdioSource.registerStationFilterAny();
   }
}
