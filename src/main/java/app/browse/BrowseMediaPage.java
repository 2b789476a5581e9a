/*
 * Shows a BrowseList's rows as a media page, which subclasses finish with a title and media.
 * Selecting a row pulls its source media according to its row type. If the row shows a delete
 * control, that control is set to run PlayAction, which removes the media from the service. The
 * expanded flag answers Host.isCompact and also switches search and selection on.
 */
package app.browse;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.rhapsody.BrowseRhapsodyView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import app.musicsource.RemoveServiceObserver;
import app.musicsource.RhapsodyActions;
import app.ui.item.AlbumItem;
import app.ui.item.ContainerCell;
import app.ui.item.ListItem;
import app.ui.item.EntryItem;
import app.ui.item.PlaylistAlbumArtCell;
import app.ui.item.PlaylistContainerCell;
import app.ui.item.RhapsodyStationCell;
import app.ui.item.TrackCell;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

public abstract class BrowseMediaPage extends MediaBrowseContent implements BrowseList.Host
{

	private boolean expanded;
	
	public BrowseMediaPage(BaseRequestPage list)
	{
		super(list);
	}

	@Override
	public void onItemSelected(ListItem item)
	{
		// The first matching row type wins. A row of none of these types leaves media null, and
		// the PlayAction then does nothing when run.
		Media media = null;
		if (item instanceof TrackCell)
		{
			media = ((TrackCell) item).getSourceMedia();
		}
		else if (item instanceof PlaylistAlbumArtCell)
		{
			media = ((PlaylistContainerCell) item).getSourceMedia();
		}
        else if (item instanceof AlbumItem)
        {
            media = ((AlbumItem) item).getSourceMedia();
        }
        else if (item instanceof RhapsodyStationCell)
        {
        	media = ((RhapsodyStationCell) item).getSourceMedia();
        }
        else if (item instanceof ContainerCell)
        {
            media = ((ContainerCell) item).getSourceMedia();
        }
        else if (item instanceof EntryItem)
        {
            media = ((EntryItem) item).getSourceMedia();
        }
		
		// The delete action is replaced each time a row whose delete control is visible is
		// selected.
		if (item.isDeleteVisible())
        {
            item.setDeleteAction(new PlayAction(media));
        }

	}

	@Override
	public boolean isCompact()
	{
		return expanded;
	}

	@Override
	public BaseDataView getView()
	{
		BrowseContentView view = (BrowseRhapsodyView) createInflater().inflate(getContentLayoutId(), null);
		view.initViews(getContentLayoutId());
		return view;
	}

	@Override
	public boolean isSearchable()
	{
		return isExpandedMode();
	}

	@Override
	public boolean supportsSelection()
	{
		return isExpandedMode();
	}
	
	protected boolean isExpandedMode()
	{
		return isCompact();
	}
	
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	@Override
	public String getTitle()
	{
		// While loading, the title is the album string; anonymous subclasses that override
		// getTitle without calling super skip this.
		if(isLoading()) return ResourceHelper.getString(R.string.album);
		return super.getTitle();
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.rhapsody_view_browse;
	}
	
	/**
	 * Despite its name, this removes the media from the service behind CLOSE_SUCCESS. On
	 * completion it clears player cards before the base callback runs.
	 */
	protected class PlayAction implements Runnable
    {
        /**
         * Fixed at construction, so the action always targets the media of the row that was
         * selected when it was attached.
         */
        private Media media;

        public PlayAction(Media toRemove)
        {
            media = toRemove;
        }
        
        @Override
        public void run()
        {
        	// Null media returns without raising a progress dialog.
        	if (media != null)
            {
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(RhapsodyActions.getRemoveProgressText(media)));
                RhapsodyActions.removeFromService(media, new RemoveServiceObserver(media) {

					@Override
					protected void onSuccessAccepted()
					{
						RhapsodyActions.clearPlayerCards();
						super.onSuccessAccepted();
					}
                	
                });
            }
        }
    }

}
