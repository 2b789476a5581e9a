/*
 * List page of music servers that registers itself as a MediaSearch server listener on
 * construction and unregisters on cancel. Added servers are ignored. When the server whose id was
 * given to setServerId is removed, one of two things happens. If a Media page is current, a notice
 * appears whose primary action reselects the tab. Otherwise a job is applied to the Media page
 * stack that accepts Media-kind pages and treats a RootPage as its limit.
 */
package app.media.pages;

import com.velrofen.heos.control.ui.media.LocalView;
import com.velrofen.heos.phone.R;

import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.pages.JobPage;
import app.pages.PageStack;
import app.status.ErrorController;
import app.status.Notice;
import app.util.ChainRegistry;
import app.util.ResourceHelper;
import app.browse2.BrowseItem;

/**
 * Lists the local music servers and leaves the server's pages when the watched server is removed.
 */
public class LocalMusicServersPage extends ItemListPage implements MediaSearch.ServerListener {

  /**
   * Zero means no server is watched, so removals are ignored until a non-zero id is set.
   */
  private int serverId;

  public LocalMusicServersPage() {
    MediaSearch.addSessionObserver(this);
  }

  public int getServerId() { return serverId; }

  public void setServerId(int serverId) {
    this.serverId = serverId;
  }

  @Override
  public LocalView getView() {
    LocalView view = (LocalView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  /**
   * True only for a connected, playable, non-local server that is UPnP or a network share; null
   * gives false.
   */
  public boolean isServerAvailable(MediaSearchResult search) {
    return search != null
        && !search.isLocal()
        && search.isConnected()
        && search.isPlayable()
        && (search.isUpnp() || search.isNetwork());
  }

  @Override
  public void cancel() {
    // Without this, the listener registered in the constructor would stay registered after the
    // page is cancelled.
    MediaSearch.removeSessionObserver(this);
    super.cancel();
  }

  @Override
  public void onServerAdded(MediaSearchResult search) {
  }

  /**
   * Observed event when the MediaServers has removed a server.
   */
  @Override
  public void onServerRemoved(MediaSearchResult search) {
    if (serverId != 0 && search.getId() == serverId){
      // When a Media page is showing, the user is told first and the tab is reselected from the
      // notice's action. Otherwise the Media stack is changed with no notice.
      if (PageStack.currentKind() == PageStack.PageKind.Media){
        Notice notice =
            new Notice(ResourceHelper.getString(R.string.error_controller_media_server_removed));
        notice.setPrimaryAction(new ChainRegistry.ChainedRunnable() {
          @Override
          public void run() {
            ViewHandlerProvider.reselectTab();
          }
        });
        ErrorController.showError(notice);
      } else {
        PageStack.applyTo(PageStack.PageKind.Media, new JobPage() {
          @Override
          public PageStack.PageKind getKind() { return PageStack.PageKind.Media; }

          @Override
          protected boolean accepts(BrowseItem item) {
            return item.getType() == PageStack.PageKind.Media;
          }

          @Override
          protected boolean isOverLimit(BrowseItem item) {
            return item instanceof RootPage;
          }
        });
      }
    }
  }

  @Override
  public String getTitle() {
    return ResourceHelper.getString(R.string.music_servers);
  }

  public int getLayoutId() {
    return R.layout.media_view_local;
  }
}
