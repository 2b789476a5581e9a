/*
 * Common base for the browse lists, which supply only sendRequest and messages. It turns playlist
 * rows into container cells carrying getAddedCount, uses the service mode as base offset, and
 * cancels requests through RhapsodyActions.
 */
package app.browse;

import com.velrelor.aios.aci.Playlist;

import app.browse2.BaseRequestPage;
import app.musicsource.RhapsodyActions;
import app.ui.item.ListItem;
import app.ui.item.PlaylistContainerCell;

public abstract class BrowseList extends BaseRequestPage
{

	@Override
	public ListItem newPlaylistItem(Playlist playlist)
	{
		PlaylistContainerCell item = new PlaylistContainerCell(playlist);
		item.setCount(getAddedCount());
		return item;
	}
	
	@Override
	protected boolean shouldMarkNew()
	{
		// Marks new rows unless a host reports compact; the listener must implement Host or the
		// cast fails.
		Host host = getHost();
		return (host == null || !host.isCompact());
	}

	@Override
	public int getBaseOffset()
	{
		return RhapsodyActions.getServiceMode();
	}
	
	@Override
	protected void cancelServerRequest(int requestId)
	{
		RhapsodyActions.cancelRequest(requestId);
	}
	
	public Host getHost()
	{
		return (Host) super.getListener();
	}
	
	public static interface Host extends BaseRequestPage.Listener
	{
		public boolean isCompact();
	}

}
