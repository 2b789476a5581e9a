/*
 * Supplies the failure and success dialog texts for renaming a playlist, as a
 * ServiceRequestDialogObserver. Accepting either dialog leaves the current view through
 * ViewHandlerProvider.tryExit. The success text is formatted with the playlist name given at
 * construction, while the failure text takes no arguments. Only the success path also calls
 * RdioSource.registerStationFilterAny, after the exit.
 */
package app.rdio;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.source.ServiceRequestDialogObserver;

import app.util.ResourceHelper;

public class RenamePlaylistController extends ServiceRequestDialogObserver {
   /**
    * Used only to fill the success message.
    */
   private String playlistName;

   public RenamePlaylistController(String playlistName) {
      this.playlistName = playlistName;
   }

   @Override
   protected TaskMessage getFailureDialogInfo() {
      return new TaskMessage() {
         @Override
         public String getMessage() {
            return String.format(ResourceHelper.getString(R.string.error_controller_generic_couldnt_rename_playlist));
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
            return String.format(ResourceHelper.getString(R.string.error_controller_generic_rename_playlist_confirm_message), RenamePlaylistController.this.playlistName);
         }

         @Override
         public String getTitle() {
            return ResourceHelper.getString(R.string.ok);
         }
      };
   }

   @Override
   protected void onFailureAccepted() {
      ViewHandlerProvider.tryExit();
   }

   @Override
   protected void onSuccessAccepted() {
      ViewHandlerProvider.tryExit();
      RdioSource.registerStationFilterAny();
   }
}
