/*
 * A page that keeps the media a new Juke playlist is meant for and hands it out through
 * getSelectedMedia; its title is the new-playlist string.
 */
package juke;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.juke.CreatePlaylistView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

/**
 * Creates a Juke playlist and adds the selected track to it.
 */
public class CreatePlaylistPage extends BaseItem {
    private final Media selectedMedia;

    public CreatePlaylistPage(Media selectedMedia) {
        this.selectedMedia = selectedMedia;
    }

    public Media getSelectedMedia() {
        return selectedMedia;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.new_playlist);
    }

    @Override
    public CreatePlaylistView getView() {
        // The cast needs a CreatePlaylistView at the layout's root; initViews receives the same
        // layout id.
        CreatePlaylistView view = (CreatePlaylistView) createInflater().inflate(R.layout.juke_create_playlist, null);
        view.initViews(R.layout.juke_create_playlist);
        return view;
    }
}
