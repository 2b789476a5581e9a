/*
 * Browse item for the save-playlist screen. It carries the play queue to be saved and inflates a
 * SaveQueueView from its layout.
 */
package nowplaying2;

import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.now.SaveQueueView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;

import app.util.ResourceHelper;

public class SaveQueuePage extends BaseItem
{
	private PlayQueue queue;
	
	public SaveQueuePage(PlayQueue queue)
	{
		this.queue = queue;
	}
	
	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.save_playlist);
	}

	@Override
	public void cancel()
	{
		// Dropping the queue on cancel means getQueue returns null afterward, so views must not
		// rely on it after the page is cancelled.
		queue = null;
	}

	public int getLayoutId()
	{
		return R.layout.now_playing_view_queue_save;
	}

	public PlayQueue getQueue()
	{
		return queue;
	}

	@Override
	public SaveQueueView getView()
	{
		// Inflated without a parent; initViews receives the same layout id so the view can set up
		// its children.
		SaveQueueView base = (SaveQueueView)createInflater().inflate(getLayoutId(), null);
		base.initViews(getLayoutId());
		return base;
	}

}
