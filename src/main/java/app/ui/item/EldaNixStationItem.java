package app.ui.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

/**
 * A station row for mix entries that adds an adjust-mix button and a status label, then hands the
 * view on to the base binding.
 */
public class EldaNixStationItem extends MediaEntryItem
{
    private Runnable adjustAction;

    public EldaNixStationItem(Station media)
    {
        super(media, R.layout.item_station_eldanix);
    }

    /**
     * Method to present the list cell for eldanix entries
     */
    @Override
    public View bindView(View view)
    {
        // Show the "adjust mix" button if deleting is allowed
        ImageView adjustButton = (ImageView) view.findViewById(R.id.adjustMix);
        if (adjustButton != null)
        {
            // Drops any touch listener a reused view may still carry before the click listener is
            // attached.
            adjustButton.setOnTouchListener(null);
            adjustButton.setVisibility(isDeleteVisible() ? View.VISIBLE : View.GONE);
            // A fresh listener is set on each bind and reads adjustAction only when clicked. An
            // action set after binding still runs, and a null action makes the click do nothing.
            adjustButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (adjustAction != null)
                    {
                        adjustAction.run();
                    }
                }
            });
        }

        // Status label for the default mix
        TextView statusView = (TextView) view.findViewById(R.id.status);
        String category = getSourceMedia().getMetadata(Media.MetadataKey.MD_CATEGORY);

        if(statusView != null)
        {
            // Other categories get an empty string, so a recycled row loses a stale label.
            statusView.setText(TextFormat.equalsIgnoreCaseNonEmpty(category, "default") ? ResourceHelper.getString(R.string.defaul_t) : "");
        }

        return super.bindView(view);
    }

    public void setAdjustAction(Runnable action) { this.adjustAction = action; }
}
