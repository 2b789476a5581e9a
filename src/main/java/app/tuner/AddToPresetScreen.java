/*
 * Builds the tuner's add-to-preset screen, which carries the Media it was opened with and shows it
 * in an AddToPresetView from the tuner preset layout.
 */
package app.tuner;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.tuner.AddToPresetView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import app.browse2.ItemListPage;

public class AddToPresetScreen extends ItemListPage {
  private Media media;

  /**
   * The media is stored as given and returned unchanged by getMedia.
   */
  public AddToPresetScreen(Media media) {
    this.media = media;
  }

  @Override
  public BaseDataView getView() {
    AddToPresetView view =
        (AddToPresetView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  @Override
  public String getTitle() {
    return ResourceHelper.getString(R.string.preset);
  }

  @Override
  public Media getMedia() {
    return media;
  }

  public int getLayoutId() {
    return R.layout.tuner_add_to_preset;
  }
}
