/*
 * Request-backed data source that browses one MediaContainer on whichever server MediaSearch
 * reports as current at the moment of each call. Page size, the request itself, cancellation and
 * error reporting are each looked up against that current server. A server change between calls
 * therefore affects later requests. Results are cached, and requests time out after 60 seconds.
 */
package app.media.pages;

import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.ContainerIconCell;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

/**
 * Browses a container of the current media server.
 */
public class ContainerDataSource extends BaseRequestPage {

  private MediaContainer container;

  public ContainerDataSource(MediaContainer container) {
    this.container = container;
  }

  protected boolean shouldCache() {
    return true;
  }

  @Override
  protected int getPageSizeLimit() {
    MediaSearchResult server = MediaSearch.getCurrentServer();
    // Page-limited servers get 20 items per request and other servers 100; with no current server
    // it also falls back to 100.
    return server != null && server.isPageLimited() ? 20 : 100;
  }

  @Override
  protected long getTimeoutMillis() {
    return 60000L;
  }

  @Override
  protected int sendRequest(int start, int limit) {
    MediaSearchResult server = MediaSearch.getCurrentServer();
    // With no current server, nothing is sent and the INVALID_NULL_ARG status value is returned in
    // place of the server's result.
    return server != null ? server.browse(container, start, limit, this)
        : Status.Result.INVALID_NULL_ARG.getValue();
  }

  @Override
  protected void cancelServerRequest(int id) {
    MediaSearchResult search = MediaSearch.getCurrentServer();
    // If there is no current server, there is nothing to cancel.
    if (search != null)
      search.cancel(id);
  }

  @Override
  protected ListItem newContainerItem(MediaContainer container) {
    ListItem cell = new ContainerIconCell(container);
    cell.setCount(getAddedCount());
    return cell;
  }

  @Override
  protected void postError(int error, Metadata meta) {
    MediaSearchResult server = MediaSearch.getCurrentServer();
    // For network shares a failed action gets a share-specific message; all other errors go to the
    // base handler.
    if (server != null && server.isNetwork()) {
      if (error == Status.Result.ACTION_FAILED.getValue())
        ErrorController.showError(new Notice(server.getDisplayName(),
            ResourceHelper.getString(R.string.network_share_error_browse_failed)));
      else
        super.postError(error, meta);
    } else {
      super.postError(error, meta);
    }
  }
}
