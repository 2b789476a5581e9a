package app.qqmusic.helper;

import com.velrofen.heos.control.ui.media.qqmusic.HelperQQMusicView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

/**
 * Explains how QQ Music is played through the QQ Music app, and opens or gets the app.
 */
public class QqMusicHelperPage extends BaseItem {
   @Override
   public String getTitle() {
      return ResourceHelper.getString(R.string.title_qqmusic);
   }

   @Override
   public HelperQQMusicView getView() {
      HelperQQMusicView view = (HelperQQMusicView) createInflater().inflate(R.layout.qqmusic_view_helper, null);
      view.initViews(R.layout.qqmusic_view_helper);
      return view;
   }
}
