/*
 * Renders a station row that switches between a normal mode and an edit mode. In normal mode it
 * marks the selected station with a now-playing icon. In edit mode it shows a delete icon and a
 * right arrow instead, but a station titled shuffle (in any case) gets no delete icon and an
 * invisible arrow. setEditMode clears the selection. The callback given to setStationDeleteAction
 * runs when the delete icon is clicked.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

import app.util.TextFormat;

public class PandoraStationCell extends MediaEntryItem
{
    public static class PandoraStationHolder extends MediaEntryHolder
    {
        ImageView arrowIcon;
        ImageView currentIcon;
        ImageView checkIcon;
    }

    private boolean editMode;
    private Runnable stationDeleteAction;

    public PandoraStationCell(Station station)
    {
        super(station, R.layout.item_station_pandora);
    }

    @Override
    protected int getPlaceholderResId() {
        // The shuffle station, matched without regard to case, gets its own placeholder image.
        // Every other title uses the inherited one.
        if(TextFormat.equalsIgnoreCaseNonEmpty(getTitle(), "shuffle"))
        {
            return R.drawable.pandora_icon_quickmix;
        }
        return super.getPlaceholderResId();
    }

    @Override
    public void bindHolder(ListItemHolder itemHolder, View tag)
    {
        super.bindHolder(itemHolder, tag);
        PandoraStationHolder holder = (PandoraStationHolder) itemHolder;
        holder.arrowIcon = (ImageView) tag.findViewById(R.id.right_arrow);
        holder.checkIcon = (ImageView) tag.findViewById(R.id.check);
        holder.currentIcon = (ImageView) tag.findViewById(R.id.icon);
    }

    @Override
    public View bindView(View view)
    {
        PandoraStationHolder holder = (PandoraStationHolder) view.getTag(R.id.holder);
        // Edit mode hides the now-playing marker even for a selected station.
        boolean isCurrent = !editMode && isSelected();
        ImageView currentIcon = holder.currentIcon;
        currentIcon.setImageResource(R.drawable.pandora_icon_current_play);
        currentIcon.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        boolean isSmartShuffle = TextFormat.equalsIgnoreCaseNonEmpty(getTitle(), "shuffle");

        View checkIcon = holder.checkIcon;
        if (checkIcon != null) {
            // Drops any touch listener left on the icon, so only the click listener below reacts.
            checkIcon.setOnTouchListener(null);
            ImageView checkIcon2 = (ImageView) view.findViewById(R.id.check);
            checkIcon2.setVisibility(editMode && !isSmartShuffle ? View.VISIBLE : View.GONE);
            checkIcon2.setImageResource(R.drawable.cell_icon_delete);
            // The listener reads stationDeleteAction when clicked, not when bound. A later
            // clearDeleteAction() or setStationDeleteAction() takes effect without rebinding.
            checkIcon2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (stationDeleteAction != null) {
                        stationDeleteAction.run();
                    }
                }
            });
        }

        View arrowIcon = holder.arrowIcon;
        ((ImageView) arrowIcon).setImageResource(R.drawable.rooms_cell_arrow);
        // Worked cases: edit mode with the title Shuffle gives INVISIBLE, which still takes up the
        // arrow's space. Edit mode with any other title gives VISIBLE, and outside edit mode the
        // arrow is GONE.
        arrowIcon.setVisibility(editMode ? (isSmartShuffle ? View.INVISIBLE : View.VISIBLE) : View.GONE);
        return super.bindView(view);
    }

    public void clearDeleteAction()
    {
        stationDeleteAction = null;
    }

    public void setStationDeleteAction(Runnable stationDeleteAction)
    {
        this.stationDeleteAction = stationDeleteAction;
    }

    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
        // Selection is cleared on every toggle, so a station marked current before the switch is
        // not marked after it.
        setSelected(false);
    }

    @Override
    public ListItemHolder createHolder(View view)
    {
        PandoraStationHolder holder = new PandoraStationHolder();
        bindHolder(holder, view);
        return holder;
    }

    @Override
    public View decorateView(View view)
    {
        return view.findViewById(R.id.main);
    }
}
