/*
 * List page for further actions on one media item. It returns the Media it was built with from
 * getMedia until cancel clears it, and builds a MoreUPnPView from its layout.
 */
package app.media.pages;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.MoreUPnPView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.util.ResourceHelper;

public class MoreUPnPPage extends ItemListPage  {

  private Media media;

  public MoreUPnPPage(Media media) { this.media = media; }

  @Override
  public void cancel() {
    // Cleared before the base cancel, so getMedia returns null from then on.
    media = null;
    super.cancel();
  }

  @Override
  public String getTitle() {
    return ResourceHelper.getString(R.string.more);
  }

  @Override
  public Media getMedia() {
    return media;
  }

  @Override
  public MoreUPnPView getView() {
    MoreUPnPView view = (MoreUPnPView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  public int getLayoutId() {
    return R.layout.generic_more_view;
  }

  @Override
  public boolean isLoading() {
    return true;
  }

}
