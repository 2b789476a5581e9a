/*
 * Builds the "more" screen for a tuner item. It holds the given Media, inflates a MoreTunerView,
 * and reports itself as always loading and always having a position.
 */
package app.tuner;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.tuner.MoreTunerView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import app.browse2.ItemListPage;

public class MoreTunerScreen extends ItemListPage {
  private Media media;

  public MoreTunerScreen(Media media) {
    this.media = media;
  }

  @Override
  public MoreTunerView getView() {
    MoreTunerView view =
        (MoreTunerView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  @Override
  public void cancel() {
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
  public boolean isLoading() {
    return true;
  }

  @Override
  public boolean hasPosition() {
    return true;
  }

  public int getLayoutId() {
    return R.layout.tuner_view_more;
  }
}
