/*
 * Shows a container row whose art area and album-name line appear only when their metadata is
 * present, and whose title shifts to suit. The art needs a non-empty image URI, and the album line
 * needs a non-empty description.
 */
package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrofen.heos.phone.R;

import app.util.TextFormat;

public class TitleAlbumCell extends ContainerCell {

    public TitleAlbumCell(MediaContainer container) {
        super(container);
        setLayoutRes(R.layout.item_title_with_album_subtitle);
    }

    @Override
    public MediaContainer getSourceMedia() {
        return super.getSourceMedia();
    }

    @Override
    public View bindView(View view) {
        Media media = getSourceMedia();

        LinearLayout albumArtLayout = (LinearLayout) view.findViewById(R.id.album_art_layout);
        String imageUrl = media.getMetadata(Media.MetadataKey.MD_IMAGE_URI);
        boolean hasAlbumArt = !TextFormat.isEmpty(imageUrl);
        if (albumArtLayout != null) {
            albumArtLayout.setVisibility(hasAlbumArt ? View.VISIBLE : View.GONE);
        }

        TextView albumNameView = (TextView) view.findViewById(R.id.album_name);
        String albumName = media.getMetadata(Media.MetadataKey.MD_DESC);
        boolean hasAlbumName = !TextFormat.isEmpty(albumName);
        if (albumNameView != null) {
            albumNameView.setText(albumName);
            albumNameView.setVisibility(!hasAlbumName ? View.GONE : View.VISIBLE);
        }

        ListItemHolder holder = (ListItemHolder) view.getTag(R.id.holder);
        // The tagged holder's title view is used first. A view with no holder falls back to a
        // lookup by id.
        TextView titleView = null;
        if (holder != null)
            titleView = holder.titleView;
        else
            titleView = (TextView) view.findViewById(R.id.title);

        // With an album name the title sits at the bottom of its space; without one it is centred
        // vertically. It stays left-aligned in both cases.
        if (titleView != null)
            titleView.setGravity((hasAlbumName ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL) | Gravity.LEFT);

        return super.bindView(view);
    }

}
