/*
 * List page for search, titled from a string resource. Its view is a SearchView built from its
 * layout and initialised with that same layout id.
 */
package app.media.pages;

import com.velrofen.heos.control.ui.media.SearchView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.util.ResourceHelper;

public class SearchPage extends ItemListPage {

  @Override
  public SearchView getView() {
    SearchView view = (SearchView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  @Override
  public String getTitle() {
    return ResourceHelper.getString(R.string.search);
  }

  public int getLayoutId() {
    return R.layout.search_view_root;
  }
}
