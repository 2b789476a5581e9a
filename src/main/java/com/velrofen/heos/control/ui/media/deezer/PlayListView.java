/*
 * Deezer playlist list used to pick or manage playlists, built on the Deezer browse view. When the
 * page is selectable, bind shows a new-playlist panel whose tap pushes a NewPlaylistPage for the
 * page's track. In select-all mode, tapping a deletable library playlist opens the rename page.
 * Otherwise, when the page has a track, a tapped playlist receives that track and the picker
 * exits. Every remaining tap goes to BrowseDeezerView's handling.
 */
package com.velrofen.heos.control.ui.media.deezer;

import app.source.ServiceProvider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.ProgressRequest;
import app.util.ResourceHelper;

import app.ui.item.DeezerPlaylistItem;
import app.ui.item.ListItem;

import app.artist2.NewPlaylistPage;
import app.artist2.PlaylistPickerPage;
import app.artist2.RenamePlaylistPage;

import deezer.AddToPlaylistCallback;
import deezer.source.DeezerSource;

public class PlayListView extends BrowseDeezerView {
    private AutoFitTextView newPlaylistText;
    private View newPlaylistPanel;

    public PlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        // The panel views are looked up in bind rather than initViews, and onCancel releases the
        // text view's listener.
        newPlaylistPanel = findViewById(R.id.new_playlist_panel);
        newPlaylistText = (AutoFitTextView) findViewById(R.id.new_playlist);

        // The track is captured when the page is bound, so the new-playlist page gets that track
        // even if a later tap comes after it changes.
        if (getSource().isSelectable()) {
            final Track track = getSource().getTrack();

            newPlaylistText.setOnClickListener (
                    new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            ViewHandlerProvider.pushView(new NewPlaylistPage(track));
                        }
                    });
        }
        newPlaylistPanel.setVisibility(getSource().isSelectable() ? View.VISIBLE
                : View.GONE);

        onVarietyChanged();
    }

    @Override
    public void onCancel() {
        getListView().setOnCreateContextMenuListener(null);
        newPlaylistText.setOnClickListener(null);
        newPlaylistText = null;

        super.onCancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ListItem item = (ListItem) parent.getAdapter().getItem(position);

        if (item instanceof DeezerPlaylistItem) {
            // In select-all mode, rows without a visible delete control, and playlists that are
            // not library media, ignore the tap.
            if (getSource().isSelectAll()) {
                if (item.isDeleteVisible()) {
                    Playlist playlist = ((DeezerPlaylistItem) item)
                            .getSourceMedia();

                    if (playlist != null && playlist.isLibraryMedia()) {
                        ViewHandlerProvider
                                .pushView(new RenamePlaylistPage(playlist));
                    }
                }
            } else {

                // Without a track on the page, playlist rows fall back to the parent's handling,
                // which opens the playlist's tracks.
                if (getSource().getTrack() != null) {
                    DeezerSource s = ServiceProvider.getDeezerService();
                    Track track = getSource().getTrack();
                    Media playlist = ((DeezerPlaylistItem) item)
                            .getSourceMedia();

                    String playlistName = playlist.getTitle();
                    if (s != null && track != null) {
                        // The picker exits before the progress dialog is raised and the add
                        // request is sent. The callback gets the playlist name and the false flag,
                        // where NewPlaylistView passes true.
                        ViewHandlerProvider.tryExit();
                        ProgressRequest
                                .raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                                        .setMessage(ResourceHelper
                                                .getString(R.string.progress_add_track_to_playlist)));
                        s.addToPlaylist(track,
                                playlist.getMetadata(Media.MetadataKey.MD_ID),
                                new AddToPlaylistCallback(playlistName, false));
                    }
                } else {
                    super.onItemClick(parent, view, position, id);
                }
            }
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public PlaylistPickerPage getSource() {
        return (PlaylistPickerPage) super.getSource();
    }
}
