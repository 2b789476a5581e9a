/*
 * Reports an error string together with the music service it happened in, both set at
 * construction.
 */
package analytics;

import android.os.Bundle;

import app.util.ResourceHelper;
import app.util.TextFormat;
import com.velrofen.heos.phone.R;
import app.analytics.Event;

public class ErrorMusicServiceReport extends Event.EventMap
{

   private String error;
   private String musicService;

   public ErrorMusicServiceReport(String error, String musicService)
   {
      this.error = error;
      this.musicService = musicService;
   }

   @Override
   public Bundle getBundle()
   {
      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.ERROR.getName(), error);
      // The service is left out when it is empty or equals the R.string.service resource text
      // ignoring case, so neither blank text nor that resource text is sent.
      if (!TextFormat.isEmpty(musicService) && !TextFormat.equalsIgnoreCaseNonEmpty(ResourceHelper.getString(R.string.service), musicService))
      {
         bundle.putString(EventParam.MUSIC_SERVICE.getName(), musicService);
      }
      return bundle;
   }
}
