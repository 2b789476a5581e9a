/*
 * Reports which music source was chosen and whether demo mode was on. The constructor turns the
 * enum into its label right away, so getBundle only writes two strings.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;

public class MusicServiceReport extends Event.EventMap
{
   /**
    * The label is sent, not the constant name, and several labels differ from their constant
    * names. Changing a label changes the reported value; renaming a constant does not.
    */
   public enum MusicService
   {
      ONLINE_SPOTIFY       ("Spotify"),
      ONLINE_TUNE_IN       ("TuneIn"),
      ONLINE_RHAPSODY      ("Rhapsody"),
      ONLINE_AMAZON        ("Amazon Music"),
      ONLINE_DEEZER        ("Deezer"),
      ONLINE_NAPSTER       ("Napster"),
      ONLINE_I_HEART_RADIO ("jalsaLin"),
      ONLINE_PANDORA       ("Pandora"),
      ONLINE_RDIO          ("Rdio"),
      ONLINE_SIRIUS_XM     ("TeldaVia"),
      ONLINE_SOUNDCLOUD    ("SoundCloud"),
      ONLINE_TIDAL         ("Tidal"),
      ONLINE_WIMP          ("WiMP"),
      ONLINE_MOOD_MIX      ("Mood Mix"),
      ONLINE_JUKE          ("Juke"),
      ONLINE_AWA           ("AWA"),
      ONLINE_QQ            ("QQ Music"),
      ONLINE_XIMALAYA      ("Ximalaya"),
      PLAYLISTS            ("HEOS Playlists"),
      THIS_DEVICE          ("This Phone"),
      LOCAL_MUSIC_SERVERS  ("Music Servers"),
      INPUTS               ("HEOS Inputs"),
      HISTORY              ("HEOS History"),
      USB                  ("USB Music"),
      FAVOURITES           ("HEOS Favorites"),
      AVR_INPUTS           ("AV Inputs"),
      TV                   ("TV"),
      QUICK_SELECT         ("Quick Select"),
      TUNER                ("Play Tuner"),
      CD                   ("Hi-Fi CD");

      private String label;

      MusicService(String label)
      {
         this.label = label;
      }

      public String getLabel()
      {
         return label;
      }
   }

   private String service;
   private boolean demoMode;

   /**
    * musicService must not be null, because getLabel is called on it here.
    */
   public MusicServiceReport(MusicService musicService, boolean demoMode)
   {
      this.service = musicService.getLabel();
      this.demoMode = demoMode;
   }

   @Override
   public Bundle getBundle()
   {
      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.MUSIC_SERVICE.getName(), service);
      // Demo mode is sent as the string yes or no, whereas DiscoverySessionReport sends its demo
      // flag as the int 1 or 0.
      bundle.putString(EventParam.DEMO_MODE.getName(), demoMode?"yes":"no");
      return bundle;
   }
}
