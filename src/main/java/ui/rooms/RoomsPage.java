/*
 * Browse item for the rooms screen. Its title comes from the rooms string resource. getView
 * inflates the rooms layout without a parent and then has the RoomsView set up its children from
 * the same layout id.
 */
package ui.rooms;

import android.view.LayoutInflater;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.rooms.RoomsView;
import com.velrofen.heos.phone.R;

public class RoomsPage extends BaseItem
{
    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.rooms);
    }

    @Override
    public RoomsView getView()
    {
        LayoutInflater inflater = createInflater();
        // Inflating with a null root returns the layout's root view, which has to be a RoomsView
        // for this cast to succeed.
        RoomsView view = (RoomsView) inflater.inflate(getLayoutResId(), null);
        view.initViews(getLayoutResId());
        return view;
    }

    public int getLayoutResId()
    {
        return R.layout.rooms_view;
    }

    @Override
    public void cancel()
    {
    }
}
