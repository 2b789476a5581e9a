/*
 * Supplies the title and view for a cinema "more info" settings screen, and inflates its layout as
 * a MoreCinemaView.
 */
package app.cinema;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.cinema.MoreCinemaView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import app.settings.SettingsScreen;

public class CinemaMoreScreen extends SettingsScreen {
  @Override
  public String getTitle() {
    return ResourceHelper.getString(R.string.more_info_title);
  }

  @Override
  public BaseDataView getView() {
    // The layout root must be a MoreCinemaView or the cast throws, and initViews gets the same
    // layout id that was inflated.
    MoreCinemaView view =
        (MoreCinemaView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  public int getLayoutId() {
    return R.layout.cinema_view_more;
  }
}
