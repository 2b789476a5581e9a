/*
 * A Juke list page backed by a MediaRequest. Search and selection switch on only while the
 * delete-playlist-tracks condition is expanded. In that state, selecting a playlist row gives it a
 * delete action. A count of zero shows the request's empty message as a notice.
 */
package app.juke;

import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import app.source.JukeSource;
import app.source.ServiceProvider;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.ListItem;
import app.ui.item.PlaylistArtSubtitleCell;

/**
 * A Juke list page; an empty list tells the user its request's empty message.
 */
public class MediaBrowsePage extends MediaBrowseContent {

    public MediaBrowsePage(MediaRequest request) {
        super(request);
    }

    public boolean isCacheEnabled() {
        return true;
    }

    public boolean isDividerEnabled() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.juke_view_browse;
    }

    @Override
    public boolean isSearchable() {
        // Search and selection both hang on this one expanded condition, so expanding or
        // collapsing it switches both.
        return isExpanded(R.id.browse_condition_delete_playlist_tracks);
    }

    @Override
    public boolean supportsSelection() {
        return isSearchable();
    }

    @Override
    public void onItemSelected(ListItem item) {
        // In edit mode a playlist's Delete deletes it, and the list reloads without it.
        final JukeSource source = ServiceProvider.getJukeService();
        // A missing Juke service or a non-playlist row leaves the item without a delete action.
        if (isSearchable() && item instanceof PlaylistArtSubtitleCell && source != null) {
            Playlist playlist = ((PlaylistArtSubtitleCell) item).getSourceMedia();
            // This only sets the action. The playlist is deleted when the row's Delete runs it,
            // and the success callback then removes matching entries.
            item.setDeleteAction(() -> source.deletePlaylistWithDialog(playlist, () -> JukeSource.removeMatchingEntries(1), null));
        }
    }

    public MediaRequest getRequest() {
        // The cast expects the data source to be a MediaRequest. The constructor hands one to the
        // superclass.
        return (MediaRequest) getDataSource();
    }

    @Override
    public void onCountUpdated(int itemCount) {
        // The superclass sees the count first. A zero count shows a notice only if the request
        // gives a message, and the base MediaRequest gives null.
        super.onCountUpdated(itemCount);
        String message = getRequest().getEmptyMessage();
        if (itemCount == 0 && message != null) {
            ErrorController.showError(new Notice(message));
        }
    }
}
