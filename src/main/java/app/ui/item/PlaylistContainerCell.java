/*
 * Shows a playlist with the plain container layout and returns its source as a Playlist. Because
 * of that layout, the inherited decorateView decorates the root child.
 */
package app.ui.item;

import android.view.View;

import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.phone.R;

public class PlaylistContainerCell extends ContainerCell {

    public PlaylistContainerCell(Playlist playlist) {
        super(playlist);
        setLayoutRes(R.layout.item_container);
    }

    @Override
    public Playlist getSourceMedia() {
        return (Playlist)super.getSourceMedia();
    }

    @Override
    public View bindView(View view) {
        getSourceMedia();
        return super.bindView(view);
    }
}
