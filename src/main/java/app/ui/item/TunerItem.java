/*
 * Row for a tuner preset with a status icon and a title. Two separate flags drive it: selected
 * shows the now-playing icon, and highlighted makes the title bold. bindView applies both, plus an
 * activated-state background resource, before it delegates to the base binding.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.velrofen.heos.phone.R;

public class TunerItem extends ListItem
{
	private boolean	selected;
	private boolean	highlighted;
	private String	label;

	public static class TunerHolder extends ListItemHolder
	{
		ImageView statusIcon;
	}

	@Override
	public ListItemHolder createHolder(View root)
	{
		TunerHolder result = new TunerHolder();
		bindHolder(result, root);
		return result;
	}

	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Stores the flag that bindView reads to show the status icon; the change shows on the next
	 * bind.
	 */
	public void setSelected3(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * The current preset's row; its title is shown bold.
	 */
	public boolean isHighlighted()
	{
		return highlighted;
	}

	public void setHighlighted(boolean highlighted)
	{
		this.highlighted = highlighted;
	}

	public TunerItem(String label)
	{
		super(R.layout.item_tuner);
		this.label = label;
	}

	@Override
	public String getTitle()
	{
		return label;
	}

	@Override
	public void bindHolder(ListItemHolder holder, View root)
	{
		super.bindHolder(holder, root);
		((TunerHolder) holder).statusIcon = (ImageView) root.findViewById(R.id.status);
	}

	@Override
	public View bindView(View view)
	{
		final TunerHolder holder = (TunerHolder) view.getTag(R.id.holder);
		if (holder.statusIcon != null)
		{
			holder.statusIcon.setImageResource(R.drawable.now_playing_queue_cell_playing);
			// INVISIBLE keeps the icon's width, so labels line up across selected and unselected
			// rows.
			holder.statusIcon.setVisibility(isSelected() ? View.VISIBLE : View.INVISIBLE);
		}
		TextView textView = holder.titleView;
		if (textView != null)
		{
			TextViewCompat.setTextAppearance(textView,
					isHighlighted() ? R.style.TextStyle_18_Bold : R.style.TextStyle_18);
		}
		// The same activated-state background is set on every bind, before the base binding runs.
		setBackgroundRes(R.drawable.item_cell_background_highlight_activated);
		return super.bindView(view);
	}
}
