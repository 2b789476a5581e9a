/*
 * Base TuneIn page listing streams, which marks the item that the active player is currently
 * playing. onItemBound normally compares the item's MD_ID metadata with the same key on the active
 * player's current stream. When the item has no id, it compares the item's title with the current
 * stream's MD_NAME instead. Refresh is turned off, and pageIndex starts at 1 for subclasses to
 * use.
 */
package ui.tunein;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.tunein.ChooseStreamView;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;
import com.velrofen.heos.control.ui.media.tunein.TuneInPage;
import com.velrofen.heos.phone.R;

import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.ui.item.ListItem;
import app.ui.item.StreamItem;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;

public abstract class ChooseStreamPage extends TuneInPage
{
    protected int pageIndex;
    protected int streamType;

    public ChooseStreamPage(TuneInBrowseView browseView, int streamType)
    {
        super(browseView, false);
        this.streamType = streamType;
        pageIndex = 1;
    }

    @Override
    public BaseDataView getView()
    {
        ChooseStreamView chooseStreamView = (ChooseStreamView) createInflater().inflate(getContentLayoutId(), null);
        chooseStreamView.initViews(getContentLayoutId());
        return chooseStreamView;
    }

    @Override
    public void onItemBound(ListItem listItem)
    {
        if (listItem instanceof StreamItem)
        {
            StreamItem streamItem = (StreamItem) listItem;
            Media media = streamItem.getSourceMedia();

            Media.MetadataKey key = Media.MetadataKey.MD_ID;
            String id = media.getMetadata(key);
            boolean fallback = false;
            if (TextFormat.isEmpty(id))
            {
                // Without an id, the stream is matched by its name instead.
                fallback = true;
                id = media.getTitle();
                String fmt = String.format("TuneIn: Incoming stream ID is empty, falling back to name: %s", id);
                AppLog.logInfo("Data", fmt);
            }

            // Stays empty when there is no active player or no current stream.
            String value = "";
            PlayerController activePlayer = PlayerManager.getActivePlayer();
            if (activePlayer != null)
            {
                Media activeStream = activePlayer.getCurrentStream();
                if (activeStream != null)
                {
                    // The key follows the fallback. For example, an item with no MD_ID and the
                    // title "Jazz 24" matches a current stream whose MD_NAME is "jazz 24", because
                    // the comparison ignores case.
                    value = activeStream.getMetadata(fallback ? Media.MetadataKey.MD_NAME : key);
                }
            }

            // The playing state is set in both branches, so a true value from an earlier bind is
            // cleared.
            if (TextFormat.equalsIgnoreCaseNonEmpty(value, id))
            {
                streamItem.setPlaying(true);
            }
            else
            {
                streamItem.setPlaying(false);
            }
        }
        // The superclass runs after the playing state is set, and for every item type.
        super.onItemBound(listItem);
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.streams);
    }

    @Override
    public int getContentLayoutId()
    {
        return R.layout.tunein_view_choose_stream;
    }

    @Override
    protected boolean allowsRefresh()
    {
        return false;
    }
}
