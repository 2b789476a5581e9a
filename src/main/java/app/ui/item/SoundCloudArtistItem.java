/*
 * An artist cell whose subtitle is the artist's location, built from MD_CITY and MD_COUNTRY in
 * bindView before the base binding runs.
 */
package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.util.TextFormat;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

/**
 * Artist with city and country as subtitle
 */
public class SoundCloudArtistItem extends ContainerCell
{
    public SoundCloudArtistItem(Artist base)
    {
        super(base);
        setLayoutRes(R.layout.item_artist_soundcloud);
    }

    @Override
    public Artist getSourceMedia()
    {
        return (Artist)super.getSourceMedia();
    }

    @Override
    public View bindView(View view)
    {
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
        // The title is looked up by id rather than through a holder.
        TextView titleView = (TextView) view.findViewById(R.id.title);
        if (subtitleView != null && titleView != null)
        {
            String dispText;
            String city = getSourceMedia().getMetadata(Media.MetadataKey.MD_CITY);
            String country = getSourceMedia().getMetadata(Media.MetadataKey.MD_COUNTRY);

            // With city "Oslo" and country "Norway" the result is "Oslo, Norway". Either part
            // alone is used as-is. If both are empty, dispText holds the country value, which is
            // empty or null, so the subtitle is hidden.
            if (TextFormat.isEmpty(city))
            {
                dispText = country;
            }
            else
            {
                if (TextFormat.isEmpty(country))
                {
                    dispText = city;
                }
                else
                {
                    dispText = String.format("%s, %s", city, country);
                }
            }

            if (!TextFormat.isEmpty(dispText))
            {
                subtitleView.setText(dispText);
                subtitleView.setVisibility(View.VISIBLE);
                // Bottom gravity places the title just above the visible subtitle.
                titleView.setGravity(Gravity.BOTTOM);
            }
            else
            {
                // With no location the title is centred; otherwise it is aligned to the
                // bottom.
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                subtitleView.setVisibility(View.GONE);
            }
        }

        // The base binding runs after the subtitle is decided.
        return super.bindView(view);
    }
}
