/*
 * Helper screen titled with R.string.spotify_connect that inflates the spotify_warning layout into
 * a HelperView and initialises it with the same layout id. The constructor resets the screen's
 * position, and cancel does nothing.
 */
package spotify;

import com.velrofen.heos.control.ui.media.spotify.HelperView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;

import app.util.ResourceHelper;

public class SpotifyWarningView extends BaseItem {
   public SpotifyWarningView() {
      this.resetPosition();
   }

   @Override
   public void cancel() {
   }

   @Override
   public String getTitle() {
      return ResourceHelper.getString(R.string.spotify_connect);
   }

   @Override
   public HelperView getView() {
      HelperView view = (HelperView)this.createInflater().inflate(this.getLayoutResource(), null);
      view.initViews(this.getLayoutResource());
      return view;
   }

   public int getLayoutResource() {
      return R.layout.spotify_warning;
   }
}
