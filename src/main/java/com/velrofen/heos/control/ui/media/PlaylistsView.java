/*
 * Lists the user's playlists and offers deletion on long press. bind sets the long-press listener
 * and reports the playlists screen, and onRecycled removes the listener. A long press on a user
 * playlist row opens an action sheet. Its Delete action asks for confirmation, raises a progress
 * and calls User.deletePlaylist. On success the progress is dismissed on the main thread, the list
 * is cleared and browsed again, and the home screen's playlist state is refreshed.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrofen.heos.phone.R;

import app.user.UserManager;
import analytics.AnalyticsScreen;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.home.HomeStateHolder;
import app.ui.item.ListItem;
import app.ui.item.UserPlaylistCell;
import actionsheet.ActionSheet;
import actionsheet.MenuAction;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.UiThread;

public class PlaylistsView extends BrowseContentView implements AdapterView.OnItemLongClickListener {
    public PlaylistsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem info) {
        super.bind(info);
        getListView().setOnItemLongClickListener(this);
        AnalyticsReporter.sendScreenName(ScreenName.screenPlaylists);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenPlaylists.getValue());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Returns true only when the action sheet is shown. Other rows, and playlist rows without
        // a playlist, leave the long press unconsumed.
        ListItem item = getSource().getItem(position);
        if (item instanceof UserPlaylistCell) {
            final Playlist playlist = ((UserPlaylistCell) item).getSourceMedia();
            if (playlist == null) {
                return false;
            }
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            ActionSheet actions = new ActionSheet(playlist.getTitle());
            actions.addAction(new MenuAction(ResourceHelper.getString(R.string.delete)) {
                @Override
                public void run() {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.playlist_delete_warning)).addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {
                        @Override
                        public void onSelected() {
                            User user = UserManager.getUser();
                            if (user != null) {
                                // CLOSE_SUCCESS must match the dismiss in the success callback.
                                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_delete_playlist)));
                                // deletePlaylist reports an immediate error code, and success or
                                // failure also arrives later through the observer. An immediate
                                // failure is shown here; the observer handles later outcomes.
                                int error = user.deletePlaylist(playlist, new UserRequestObserver() {
                                    @Override
                                    public void onSuccess(User user) {
                                        UiThread.postOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                                                // The list is cleared before startBrowse so that the
                                                // reloaded rows do not add to the old ones.
                                                PlaylistsView.this.getSource().clear();
                                                PlaylistsView.this.getSource().getDataSource().startBrowse();
                                                HomeStateHolder.getInstance().updateHeosPlaylists();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(User user, int error) {
                                        // The failure path shows the error, which closes the
                                        // progress.
                                        ErrorController.showError(ErrorController.createError(error));
                                    }
                                });
                                if (!ErrorController.isSuccess(error)) {
                                    ErrorController.showError(ErrorController.createError(error));
                                    return;
                                }
                                return;
                            }
                            // With no user, no progress is raised; the failure is logged and a
                            // generic notice is shown.
                            AppLog.logInfo("Playlist", "Delete playlist error: user is null");
                            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_operation_failed_message)));
                        }
                    }, AlertButton.ButtonType.POSITIVE)).addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE)));
                }
            });
            ViewHandlerProvider.showDialog(actions);
            return true;
        }
        return false;
    }

    @Override
    public void onRecycled() {
        // The listener is detached before the base class recycles the list, so the recycled list
        // no longer calls back into this view.
        getListView().setOnItemLongClickListener(null);
        super.onRecycled();
    }
}
