/*
 * List page for quick selects whose title and page id are supplied by the caller and read back
 * through getTitle and getPageId. Its view is an AVRQuickSelectView built from its layout.
 */
package app.media.pages;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.AVRQuickSelectView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;

public class QuickSelectPage extends ItemListPage {

  /**
   * Package-private, so classes in this package can read or change these fields directly.
   */
  String title;
  int pageId;

  public QuickSelectPage(String title, int pageId) {
    this.title = title;
    this.pageId = pageId;
  }

  public int getPageId() { return pageId; }

  @Override
  public BaseDataView getView() {
    AVRQuickSelectView view = (AVRQuickSelectView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  @Override
  public String getTitle() {
    return title;
  }

  public int getLayoutId() {
    return R.layout.media_view_quick_selects;
  }
}
