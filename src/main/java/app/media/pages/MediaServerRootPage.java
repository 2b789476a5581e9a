/*
 * Root page for the current media server. It watches containers as they are bound and remembers
 * the first whose lowercased title contains "browse" or "folder". When the item count arrives, it
 * dismisses the progress request. It then either browses that container on a new
 * MediaServicesPage, pushes that page and cancels itself, or pushes itself if nothing matched.
 */
package app.media.pages;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.ViewHandlerProvider;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.ui.item.ContainerIconCell;
import app.ui.item.ListItem;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

/**
 * Root page of a media server. When a browse or folder container is found, that container is
 * opened instead of this page.
 */
public class MediaServerRootPage extends MediaServicesPage {

  /**
   * First matching container; set once, since later matches are skipped while it is non-null.
   */
  private MediaContainer serverContainer;

  public MediaServerRootPage(ContainerDataSource dataSource) {
    super(dataSource);
  }

  @Override
  public String getTitle() {
    MediaSearchResult server = MediaSearch.getCurrentServer();
    return server != null ? server.getDisplayName() : ResourceHelper.getString(R.string.media_server);
  }

  @Override
  public void onItemBound(ListItem item) {
    super.onItemBound(item);
    if (item instanceof ContainerIconCell) {
      MediaContainer container = ((ContainerIconCell) item).getSourceMedia();
      // Locale.US makes the lowercasing independent of the device locale, for example avoiding
      // Turkish dotless-i rules.
      String title = container.getTitle().toLowerCase(Locale.US);
      if (serverContainer == null && (TextFormat.containsNonEmpty(title, "browse") || TextFormat.containsNonEmpty(title, "folder")))
        serverContainer = container;
    }
  }

  @Override
  public void onCountUpdated(int count) {
    super.onCountUpdated(count);
    // Dismisses CLOSE_DONE whether or not a browse container was found.
    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
    if (serverContainer != null)
      openServerBrowser();
    else
      ViewHandlerProvider.pushView(this);
  }

  private void openServerBrowser() {
    ContainerDataSource dataSource = new ContainerDataSource(serverContainer);
    MediaServicesPage page = new MediaServicesPage(dataSource) {
      @Override
      public String getTitle() {
        MediaSearchResult server = MediaSearch.getCurrentServer();
        return server != null ? server.getDisplayName() : ResourceHelper.getString(R.string.media_server);
      }

      // The new page reports the remembered container as its media, while its title follows the
      // current server as this page's does.
      @Override
      public Media getMedia() {
        return serverContainer;
      }
    };
    // Browsing starts before the page is pushed, and this page is cancelled only after it has
    // handed over.
    dataSource.startBrowse();
    ViewHandlerProvider.pushView(page);
    cancel();
  }
}
