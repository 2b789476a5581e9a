/*
 * Favourites page that lays out 200 numbered slots. Each favourite added by the data source claims
 * the slot of its number, or the next free slot after it if that one is taken. When the count
 * update arrives, every unclaimed slot gets an empty FavouriteStationItem, and items sort by
 * number. A pending reorder is saved when select-all is switched off. Removing a favourite asks
 * for confirmation, then puts an empty slot at the same position.
 */
package app.media.pages;

import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrofen.heos.control.ui.media.FavouritesView;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import app.home.HomeStateHolder;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.FavouriteStationItem;
import app.ui.item.ListItem;
import app.ui.item.MediaEntryItem;
import app.user.UserManager;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

/**
 * Favourites page with a fixed list of 200 slots that supports reordering and removing favourites.
 */
public class FavouritesPage extends MediaBrowseContent {

  /**
   * Static, so all instances share this flag; every constructor resets it to false.
   */
  private static boolean reordering;
  /**
   * Set from outside through setReorderPending; cleared after a successful save or a reset.
   */
  private boolean reorderPending;
  /**
   * loadedSlots[i] becomes true once slot number i + 1 holds an item.
   */
  private boolean[] loadedSlots = new boolean[200];

  public FavouritesPage(BaseRequestPage dataSource) {
    super(dataSource);
    reordering = false;
  }

  @Override
  protected boolean hasParent() {
    return true;
  }

  @Override
  public void onItemAdded(ListItem item) {
    super.onItemAdded(item);
    if (item instanceof FavouriteStationItem) {
      int num = item.getNumber();
      // Numbers above 200 are not tracked, and a number of 0 would index -1 and throw.
      if (num <= loadedSlots.length) {
        // Slot (1 based) already taken: move the item to the first free slot after it.
        if (loadedSlots[num - 1]) {
          // Example: three items all numbered 3 take slots 3, 4 and 5, with setOrder given the
          // zero-based indexes 3 and 4 for the moved ones. If every later slot is taken, num is
          // unchanged and the item shares its slot.
          for (int i = num; i < loadedSlots.length; i++) {
            if (!loadedSlots[i]) {
              num = i + 1;
              ((FavouriteStationItem) item).setOrder(i);
              break;
            }
          }
        }
        loadedSlots[num - 1] = true;
      }
    }
  }

  @Override
  public void onItemSelected(ListItem item) {
    if (item instanceof FavouriteStationItem) {
      FavouriteStationItem favouriteItem = ((FavouriteStationItem) item);
      // Selecting a favourite arms its delete action with a confirmation task for that item.
      favouriteItem.setDeleteAction(new RemoveFavouriteTask(favouriteItem));
    }
  }

  public Runnable createRemoveTask(FavouriteStationItem favouriteItem) {
    return new RemoveFavouriteTask(favouriteItem);
  }

  @Override
  public void onSelectAllChanged(boolean selectAll) {
    // Leaving select-all mode is the point at which a pending reorder is saved.
    if (!selectAll)
      saveReorder();
  }

  @Override
  public void onCountUpdated(int cursor) {
    // Fill in blank items to maintain the slots.
    for (int i = 0; i < 200; i++) {
      // Each empty slot gets a placeholder built from its zero-based index, matching setOrder
      // above. For example, slot 5 comes from index 4. This happens before the base class handles
      // the count.
      if (!loadedSlots[i])
        addItem(new FavouriteStationItem(i));
    }
    super.onCountUpdated(cursor);
  }

  public boolean isReorderPending() {
    return reorderPending;
  }

  public static void setReordering(boolean value) { reordering = value; }

  public boolean isReordering() { return reordering; }

  @Override
  public String getTitle() {
    return ResourceHelper
        .getString(AppPreferences.getHeos30Enabled() ? R.string.heos_favorites : R.string.favorites);
  }

  public int getLayoutId() {
    return R.layout.media_view_favourites;
  }

  @Override
  public FavouritesView getView() {
    FavouritesView view = (FavouritesView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  @Override
  protected boolean showsHeader() {
    return false;
  }

  @Override
  protected int compareItems(ListItem item, ListItem other) {
    int itemNumber = item.getNumber();
    int otherNumber = other.getNumber();
    // Ascending by slot number, so placeholders and favourites interleave by slot. Explicit
    // comparisons are used instead of subtraction, so the result cannot overflow.
    return itemNumber > otherNumber ? 1 : itemNumber < otherNumber ? -1 : 0;
  }

  @Override
  public boolean isSearchable() {
    return true;
  }

  @Override
  public boolean supportsSelection() {
    return true;
  }

  /**
   * Full reload: empties the list and the slot map and drops any pending reorder. It then cancels
   * the data source's current request, resets its counts and browses again. With no data source,
   * only the local state is cleared.
   */
  public void resetFavourites() {
    clear();
    setReorderPending(false);
    loadedSlots = new boolean[200];
    BaseRequestPage src = getDataSource();
    if (src != null) {
      src.cancelRequest();
      src.resetCounts();
      src.startBrowse();
    }
  }

  public void setReorderPending(boolean reorderPending) {
    this.reorderPending = reorderPending;
  }

  /**
   * Does nothing unless a reorder is pending. The list is walked in its current order and only
   * items with source media are sent. Empty slots are therefore left out, and the remaining
   * favourites keep their relative order.
   */
  private void saveReorder() {
    if (reorderPending) {
      User user = UserManager.getUser();
      if (user != null) {
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(
            ResourceHelper.getString(R.string.progress_refreshing)));
        MediaList mediaList = MediaList.create();
        for (int i = 0; i < getItems().size(); i++) {
          ListItem listItem = getItem(i);
          if (listItem instanceof FavouriteStationItem) {
            MediaEntryItem fi = (FavouriteStationItem) listItem;
            if (fi.getSourceMedia() != null)
              mediaList.append(fi.getSourceMedia());
          }
        }
        int result =
            user.reorderBookmarks(mediaList, new UserRequestObserver() {
              @Override
              public void onSuccess(User user) {
                AppLog.logInfo("Favourite", "Reorder: User favorites succeeded");
                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                if (AppPreferences.getHeos30Enabled())
                  HomeStateHolder.getInstance().updateHeosFavourites();
                // Cleared only on success, so after a failed save the reorder stays pending and
                // the retry can resend it.
                FavouritesPage.this.setReorderPending(false);
              }

              @Override
              public void onError(User user, int error) {
                showReorderError();
                AppLog.logInfo("Favourite", "Reorder: User favorites failed");
              }
            });

        // A result that is not a success is reported right away, apart from the observer's onError
        // path.
        if (!ErrorController.isSuccess(result))
          ErrorController.showError(ErrorController.createError(result));
      } else {
        AppLog.logInfo("Favourite", "Reorder: User object not found");
      }
    }
  }

  private void showReorderError() {
    Notice notice = new Notice(
        ResourceHelper.getString(R.string.error_controller_failed_to_reorder_favs_title),
        ResourceHelper.getString(R.string.error_controller_failed_to_reorder_favs_message));

    notice.addAction(
        new AlertButton(ResourceHelper.getString(R.string.try_again), new AlertButton.ButtonListener() {
          @Override
          public void onSelected() {
            // Retrying works because reorderPending is still set after a failure.
            saveReorder();
        }
      }, AlertButton.ButtonType.POSITIVE));

    ErrorController.showError(notice);
  }

  /**
   * Confirmation-then-delete action for one favourite. Its field is replaced by the placeholder
   * after a successful removal.
   */
  private class RemoveFavouriteTask implements Runnable {

    private FavouriteStationItem favourite;

    public RemoveFavouriteTask(FavouriteStationItem favourite) {
      this.favourite = favourite;
    }

    @Override
    public void run() {
      String title = ResourceHelper.getString(R.string.confirm_delete_pandora_station);
      Notice notice = new Notice(String.format(title, favourite.getTitle()));

      notice.addAction(
          new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {
            @Override
            public void onSelected() {
              User user = UserManager.getUser();
              if (user != null)
                user.removeBookmark(favourite.getSourceMedia(), new UserRequestObserver() {
                  @Override
                  public void onSuccess(User user) {
                    // List changes are posted to the main thread instead of being made inside the
                    // callback.
                    UiThread.postOnMain(new Runnable() {
                      @Override
                      public void run() {
                        // Example: removing favourite number 7 takes it out, then inserts an empty
                        // FavouriteStationItem(6) at list index 6 with its delete control visible.
                        // The slot therefore stays in place. The index equals the slot only while
                        // the list holds every slot in order.
                        int order = favourite.getNumber() - 1;
                        FavouritesPage.this.getItems().remove(favourite);
                        favourite = new FavouriteStationItem(order);
                        favourite.setDeleteVisible(true);
                        FavouritesPage.this.getItems().add(order, favourite);
                        FavouritesPage.this.notifySelectionChanged();
                        if (AppPreferences.getHeos30Enabled())
                          HomeStateHolder.getInstance().updateHeosFavourites();
                      }
                    });
                  }

                  @Override
                  public void onError(User user, int error) {
                    ErrorController.showError(ErrorController.createError(error));
                  }
                });
              else
                AppLog.logInfo("Favourite", "Remove: User object not found");
          }
        }, AlertButton.ButtonType.POSITIVE));

      notice.addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE));

      ErrorController.showError(notice);
    }
  }

}
