package app.media.pages;

import com.velrofen.heos.control.ui.media.InputsView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.util.ResourceHelper;

public class InputsPage extends ItemListPage {

  /**
   * Id of the source whose inputs this page lists, set once at construction.
   */
  private int sourceId;

  public InputsPage(int sourceId) {
    this.sourceId = sourceId;
  }

  public int getSourceId() { return sourceId; }

  @Override
  public InputsView getView() {
    // The layout must inflate to InputsView or the cast throws.
    InputsView view = (InputsView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  @Override
  public String getTitle() {
    return ResourceHelper.getString(R.string.inputs);
  }

  public int getLayoutId() {
    return R.layout.media_view_inputs;
  }

}
