/*
 * Builds a multi-line list row with a title and an optional icon taken from a drawable resource
 * id. createHolder makes an IconHolder and has bindHolder look up the icon view. bindView shows or
 * hides that icon, then runs the base binding, then sets the title's vertical padding, so the
 * padding choice comes after the base class has bound the title.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;
import app.util.DisplayInfo;
import com.velrofen.heos.phone.R;

public class DynamicIconItem extends ListItem
{
    /**
     * Three density-independent pixels converted once, at class load, to device pixels; a density
     * of 2.0 gives 6.
     */
    private static final int iconPadding = (int) (3f * DisplayInfo.getDensity());
    private String           text;
    private int              iconResId;
	/**
	 * Only the three-argument constructor sets this; the two-argument one leaves it false, which
	 * gives the title zero padding.
	 */
	private boolean withPadding;

    public static class IconHolder extends ListItemHolder
    {
        ImageView icon;
    }

    @Override
    public boolean isMultiLine()
    {
        return true;
    }
    public DynamicIconItem(String text, int iconResId)
    {
        super(R.layout.item_icon_dynamic);
        this.text = text;
        this.iconResId = iconResId;
    }

	public DynamicIconItem(String text, int iconResId, boolean withPadding)
	{
		super(R.layout.item_icon_dynamic);
		this.text = text;
		this.iconResId = iconResId;
		this.withPadding = withPadding;
	}

	@Override
    public String getTitle()
    {
        return text;
    }

    @Override
    public void bindHolder(ListItemHolder holder, View root)
    {
        super.bindHolder(holder, root);
        ((IconHolder) holder).icon = (ImageView) root.findViewById(com.onesignal.R.id.icon);
    }

    @Override
    public View bindView(View view)
    {
        final IconHolder holder = (IconHolder) view.getTag(R.id.holder);
        if (holder.icon != null)
        {
            holder.icon.setImageResource(getIconRes());
            // A resource id of 0 hides the icon with GONE, so it takes no layout space.
            holder.icon.setVisibility(getIconRes() == 0 ? View.GONE : View.VISIBLE);
        }
        View result = super.bindView(view);
	    // Both branches set the padding explicitly, so a reused view does not keep padding left
	    // from an earlier binding.
	    if (withPadding)
	    {
			holder.titleView.setPadding(0, iconPadding, 0, iconPadding);
	    }
	    else
	    {
			holder.titleView.setPadding(0, 0, 0, 0);
	    }
	    return result;
    }

    @Override
    public int getIconRes()
    {
        return iconResId;
    }

    @Override
    public ListItemHolder createHolder(View root)
    {
        IconHolder result = new IconHolder();
        bindHolder(result, root);
        return result;
    }
}
