/*
 * Shows a playlist row whose subtitle is chosen by setShowCount. It is either the author, prefixed
 * with the localized by string, or the formatted track count.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.ResourceHelper;
import app.util.TextFormat;

public class RdioPlaylistCell extends ContainerCell {

    /**
     * Defaults to false, so the author line is shown until setShowCount(true) is called.
     */
    boolean showCount;

    public RdioPlaylistCell(Playlist playlist) {
        super(playlist);
        setLayoutRes(R.layout.item_playlist_rdio);
    }

    @Override
    public Playlist getSourceMedia() {
        return (Playlist)super.getSourceMedia();
    }

    @Override
    public View bindView(View view) {
        Media media = getSourceMedia();

        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
        // A null playlist skips the subtitle entirely.
        if (subtitleView != null && media != null) {
            if (!showCount) {
                String author = media.getMetadata(Media.MetadataKey.MD_DESC_AUTHOR);
                // With no author the subtitle text is left as it was and is not cleared.
                if (!TextFormat.isEmpty(author)) {
                    // For an author A, the text is the by string, a space, then A.
                    subtitleView.setText(String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(R.string.by), author));
                }
            } else {
                subtitleView.setText(TextFormat.formatTrackCount(media.getMetadata(Media.MetadataKey.MD_COUNT)));
            }
        }

        return super.bindView(view);
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    @Override
    public View decorateView(View view) {
        return view.findViewById(R.id.root);
    }
}
