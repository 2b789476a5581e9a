/*
 * Supplies the dialog text for a request that removes media from the music service. The success
 * and failure messages each fill a string resource with two arguments: first the media's type
 * label from ServiceWrapper, then the current service name from RhapsodyActions. Both dialogs take
 * their title from the OK string. The two accept hooks are empty, so a subclass adds any follow-up
 * work, as RhapsodyActions does.
 */
package app.musicsource;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

import app.source.ServiceRequestDialogObserver;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

public class RemoveServiceObserver extends ServiceRequestDialogObserver {
   /**
    * The media being removed, which is read again whenever a message is built.
    */
   private Media media;

   public RemoveServiceObserver(Media media) {
      this.media = media;
   }

   @Override
   protected TaskMessage getFailureDialogInfo() {
      // A new anonymous message is built on each call, so the service name reflects whichever
      // service RhapsodyActions holds at that moment.
      return new TaskMessage() {
         @Override
         public String getMessage() {
            return String.format(ResourceHelper.getString(R.string.error_controller_rhapsody_couldnt_remove_message), ServiceWrapper.mediaTypeLabel(RemoveServiceObserver.this.media), RhapsodyActions.getServiceName());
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
            return String.format(ResourceHelper.getString(R.string.error_controller_rhapsody_removed_message), ServiceWrapper.mediaTypeLabel(RemoveServiceObserver.this.media), RhapsodyActions.getServiceName());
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
