/*
 * Supplies the dialog texts for adding one media item to the library: the failure and success
 * messages fill the media's type label and the service name from RhapsodyActions into format
 * strings, each with an OK title. Both accept hooks are empty here, so the subclasses in
 * NapsterMusicSource override onSuccessAccepted to update their state.
 */
package app.musicsource;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

import app.source.ServiceRequestDialogObserver;
import app.source.ServiceWrapper;

import app.util.ResourceHelper;

public class RhapsodyAddStationAction extends ServiceRequestDialogObserver {
   private Media media;

   /**
    * The media is kept only to label its type in the dialog messages.
    */
   public RhapsodyAddStationAction(Media media) {
      this.media = media;
   }

   @Override
   protected TaskMessage getFailureDialogInfo() {
      return new TaskMessage() {
         @Override
         public String getMessage() {
            return String.format(ResourceHelper.getString(R.string.error_controller_rhapsody_couldnt_add_message), ServiceWrapper.mediaTypeLabel(RhapsodyAddStationAction.this.media), RhapsodyActions.getServiceName());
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
            return String.format(ResourceHelper.getString(R.string.error_controller_rhapsody_added_message), ServiceWrapper.mediaTypeLabel(RhapsodyAddStationAction.this.media), RhapsodyActions.getServiceName());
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
