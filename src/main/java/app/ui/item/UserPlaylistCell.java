/*
 * Shows a user playlist row whose subtitle gives the track count when it is above zero. Otherwise
 * the subtitle is hidden and the title is centred vertically.
 */
package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class UserPlaylistCell extends ContainerCell {

    public UserPlaylistCell(Playlist playlist) {
        super(playlist);
        setLayoutRes(R.layout.item_playlist_user);
    }

    @Override
    public Playlist getSourceMedia() {
        return (Playlist)super.getSourceMedia();
    }

    @Override
    public View bindView(View view) {
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
        // Hidden first, so a recycled row with no tracks does not keep an earlier count.
        subtitleView.setVisibility(View.GONE);

        // A count of 0 or below takes the else branch.
        int trackCount = getSourceMedia().getIntMetadata(Media.MetadataKey.MD_COUNT);
        if (trackCount > 0) {
            subtitleView.setVisibility(View.VISIBLE);
            // For a count of 12, the text is 12, a space, then the localized tracks string.
            subtitleView.setText(String.format("%d %s", trackCount, ResourceHelper.getString(R.string.tracks)));
        }
        else {
            ListItemHolder holder = (ListItemHolder) view.getTag(R.id.holder);
            TextView titleView = null;
            if (holder != null)
                titleView = holder.titleView;
            else
                titleView = (TextView) view.findViewById(R.id.title);
            if (titleView != null) titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        return super.bindView(view);
    }
}
