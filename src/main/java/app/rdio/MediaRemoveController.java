/*
 * Supplies the failure and success dialog texts for a request to remove a media item, as a
 * ServiceRequestDialogObserver. Both messages fill the media type label from
 * ServiceWrapper.mediaTypeLabel and the R.string.title_rdio text into their format strings. Each
 * dialog uses R.string.ok as its title, and accepting either dialog does nothing further.
 */
package app.rdio;

import app.source.ServiceRequestDialogObserver;
import app.source.ServiceWrapper;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class MediaRemoveController extends ServiceRequestDialogObserver {
   /**
    * Read only when a dialog message is built, not at construction, so it must still refer to the
    * removed item at that time.
    */
   private Media media;

   public MediaRemoveController(Media media) {
      this.media = media;
   }

   @Override
   protected TaskMessage getFailureDialogInfo() {
      return new TaskMessage() {
         @Override
         public String getMessage() {
            return String.format(ResourceHelper.getString(R.string.error_controller_generic_couldnt_remove_message), ServiceWrapper.mediaTypeLabel(MediaRemoveController.this.media), ResourceHelper.getString(R.string.title_rdio));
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
            return String.format(ResourceHelper.getString(R.string.error_controller_generic_removed_message), ServiceWrapper.mediaTypeLabel(MediaRemoveController.this.media), ResourceHelper.getString(R.string.title_rdio));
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
   }
}
