/*
 * List page for the inputs of one source. It keeps the source id passed in for views to read
 * through getSourceId, and builds an AVRInputsView from its layout, initialising it with that
 * layout id.
 */
package app.media.pages;

import com.velrofen.heos.control.ui.media.AVRInputsView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.util.ResourceHelper;

public class AvrInputsPage extends ItemListPage {

  private int sourceId;

  public AvrInputsPage(int sourceId) {
    this.sourceId = sourceId;
  }

  public int getSourceId() { return sourceId; }

  @Override
  public AVRInputsView getView() {
    AVRInputsView view = (AVRInputsView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  @Override
  public String getTitle() {
    return ResourceHelper.getString(R.string.inputs_avr);
  }

  public int getLayoutId() {
    return R.layout.media_view_avr_inputs;
  }
}
