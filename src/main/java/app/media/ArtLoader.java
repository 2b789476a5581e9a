package app.media;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrofen.heos.phone.R;

/**
 * Shows art of the phone's own media in an image view through the app's image loader.
 */
public class ArtLoader {
    public static void loadAlbumArt(long albumId, ImageView view) {
        loadArt(AlbumArt.getAlbumArtUri(albumId).toString(), view);
    }

    public static void loadArt(String uri, ImageView view) {
        view.setImageResource(R.drawable.default_artwork_table_cell);
        if (uri != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(uri, view);
        }
    }
}
