/*
 * Top list page of the music section, titled from a string resource. Its view is a RootView built
 * from its layout and initialised with that same layout id.
 */
package app.media.pages;

import com.velrofen.heos.control.ui.media.RootView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.util.ResourceHelper;

public class RootPage extends ItemListPage {

  @Override
  public RootView getView() {
    RootView view = (RootView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  @Override
  public String getTitle() {
    return ResourceHelper.getString(R.string.music);
  }

  public int getLayoutId() {
    return R.layout.media_view_root;
  }
}
