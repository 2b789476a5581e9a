/*
 * Adapts a list of list items to a list view. Each row is inflated from the item's own layout, and
 * the item builds the row's holder and binds its data into it.
 */
package app.browse2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.velrofen.heos.phone.R;

import java.util.List;

import app.ui.item.ListItem;

public class ItemAdapter extends ArrayAdapter<ListItem>
{
    private LayoutInflater inflater;

    public ItemAdapter(Context context, List<ListItem> rows)
    {
        super(context, 0, rows);
	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    } // end ItemAdapter

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        boolean needsInflate = false;

	ListItem item = getItem(position);
        int layoutRes = item.getLayoutRes();
        if (convertView == null)
            needsInflate = true;

        else
        {
            // Views inflated by this adapter carry their layout id under this key. A recycled view
            // with a different layout is inflated again instead of being bound with the wrong
            // views.
            int current = (Integer)convertView.getTag(R.id.layout);            
            needsInflate = current != layoutRes; 
        }

	if (needsInflate)
        {
	    // A null parent with no attach gives a detached row, which the list view adds itself.
	    convertView = inflater.inflate(layoutRes, null, false);          

	    Object holder = item.createHolder(convertView);            
            convertView.setTag(R.id.holder, holder);
            convertView.setTag(R.id.layout, layoutRes);
	}  

	// This is set on every call, recycled views included, so the view's plain tag names the item
	// it currently shows. The keyed holder and layout tags stay as they were.
	convertView.setTag(item);
        item.bindView(convertView);
	return convertView;
    } // end getView

} // end ItemAdapter
