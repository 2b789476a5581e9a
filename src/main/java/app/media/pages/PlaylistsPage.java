/*
 * Browse page for playlists that takes its items from the given request page. Its view is a
 * PlaylistsView built from its layout and initialised with that layout id.
 */
package app.media.pages;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.control.ui.media.PlaylistsView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;

public class PlaylistsPage extends MediaBrowseContent {

  public PlaylistsPage(BaseRequestPage content) {
    super(content);
  }

  public int getLayoutId() {
    return R.layout.media_view_playlists;
  }

  @Override
  public BaseDataView getView() {
    // The cast fails if the layout's root view is not a PlaylistsView.
    BrowseContentView view = (PlaylistsView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }
}
