/*
 * Shows a stream as an entry row in the stream layout and adds a now-playing icon that is visible
 * only while the playing flag is set. The count slot holds a level value, and decorateView returns
 * the whole row.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.phone.R;

public class StreamItem extends EntryItem
{
	private boolean	playing;
	private int level;

	public StreamItem(Stream stream)
	{
		super(R.layout.item_tunein_stream, stream);
	}

	@Override
	public Stream getSourceMedia()
	{
		return (Stream) super.getSourceMedia();
	}

	public boolean isPlaying()
	{
		return playing;
	}

	public void setPlaying(boolean playing)
	{
		this.playing = playing;
	}


	@Override
	public void setCount(int count)
	{
		// Negative counts are ignored and the previous level is kept; setCount(-1) after
		// setCount(3) leaves 3.
		if (count >= 0)
		{
			this.level = count;
		}
	}
	@Override
	public int getCount()
	{
		return level;
	}

	@Override
	public ListItemHolder createHolder(View root)
	{
		StreamHolder result = new StreamHolder();
		bindHolder(result, root);
		return result;
	}

	@Override
	public void bindHolder(ListItemHolder holder, View root)
	{
		super.bindHolder(holder, root);
		((StreamHolder) holder).icon = (ImageView) root.findViewById(com.onesignal.R.id.icon);
	}

	@Override
	public View bindView(View view)
	{
		final StreamHolder holder = (StreamHolder) view.getTag(R.id.holder);
		if (holder.icon != null)
		{
			holder.icon.setImageResource(R.drawable.now_playing_queue_cell_playing);
			// INVISIBLE rather than GONE keeps the icon's space, so the row text does not move
			// when the playing state changes.
			holder.icon.setVisibility(isPlaying() ? View.VISIBLE : View.INVISIBLE);
		}
		return super.bindView(view);
	}

	@Override
	public View decorateView(View view)
	{
		return view;
	}

	public static class StreamHolder extends MediaEntryHolder
	{
		ImageView icon;
	}
}
