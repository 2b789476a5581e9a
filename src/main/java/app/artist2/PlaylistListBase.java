/*
 * Shared base for the Deezer browse lists opened from ArtistPage. It wraps each Playlist as a
 * DeezerPlaylistItem and never marks items new. It uses the -50000 base offset also given to the
 * artist radio sheet, and sends cancels to the Deezer service when one is present.
 */
package app.artist2;

import app.browse2.BaseRequestPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.ui.item.DeezerPlaylistItem;
import app.ui.item.ListItem;

import com.velrelor.aios.aci.Playlist;

import deezer.source.DeezerSource;

/**
 * Base class used to implement Deezer browse pages, creating list items
 * for media of type {@link Playlist}.
 */
public abstract class PlaylistListBase extends BaseRequestPage
{

    @Override
    public ListItem newPlaylistItem(Playlist playlist)
    {
        return new DeezerPlaylistItem(playlist);
    }
    
    @Override
    protected boolean shouldMarkNew()
    {
        return false;
    }

    @Override
    public int getBaseOffset()
    {
        return -50000;
    }

    @Override
    protected void cancelServerRequest(int requestId)
    {
        ServiceWrapper source = ServiceProvider.getDeezerService();
        if (source != null)
        {
            source.cancel(requestId);
        }
    }

    @Override
    protected boolean hasMore()
    {
        // The paging decision is left to DeezerSource. It gets the received, total and result
        // counts plus the page size.
        return DeezerSource.shouldLoadMore(getReceivedCount(), getTotalCount(),
                getResultCount(), getPageSize());
    }
}
