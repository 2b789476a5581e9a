/*
 * Icon row for a preset option whose title switches to the bold 18 text style while the item is
 * selected.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.velrofen.heos.phone.R;

public class PresetOptionItem extends IconItem
{
	public PresetOptionItem(String text, int iconResId)
	{
		super(text, iconResId);
		setLayoutRes(R.layout.item_preset_option);
	}

	@Override
	public View bindView(View view)
	{
		// The base binding runs first, so the text appearance set below is the last one applied.
		View result = super.bindView(view);
		IconHolder holder = (IconHolder) view.getTag(R.id.holder);
		TextView textView = holder.titleView;
		if (textView != null)
		{
			TextViewCompat.setTextAppearance(textView,
					isSelected() ? R.style.TextStyle_18_Bold : R.style.TextStyle_18);
		}
		return result;
	}
}
