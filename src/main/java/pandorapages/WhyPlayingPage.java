/*
 * Page explaining why Pandora plays a given media entry. The entry comes in at construction and is
 * returned through the getMedia override. The title is the localized why-is-this-track-playing
 * string, and getView inflates the why layout and initializes it with that same id.
 */
package pandorapages;

import com.velrelor.aios.aci.MediaEntry;
import com.velrofen.heos.control.ui.media.pandora.WhyView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

/**
 * Tells why Pandora plays the given entry.
 */
public class WhyPlayingPage extends BaseItem {
    private final MediaEntry entry;

    public WhyPlayingPage(MediaEntry entry) {
        this.entry = entry;
    }

    @Override
    public MediaEntry getMedia() {
        return entry;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.why_is_this_track_playing);
    }

    @Override
    public WhyView getView() {
        WhyView view = (WhyView) createInflater().inflate(R.layout.pandora_view_why, null);
        view.initViews(R.layout.pandora_view_why);
        return view;
    }
}
