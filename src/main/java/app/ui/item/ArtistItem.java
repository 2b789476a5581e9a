/*
 * Wraps an Artist in a container cell laid out with item_container, and narrows getSourceMedia to
 * return that Artist.
 */
package app.ui.item;

import com.velrelor.aios.aci.Artist;
import com.velrofen.heos.phone.R;

/**
 * Artist used in our cells
 */
public class ArtistItem extends ContainerCell
{
    public ArtistItem(Artist base)
    {
        super(base);
        setLayoutRes(R.layout.item_container);
    }

    @Override
    public Artist getSourceMedia()
    {
        return (Artist)super.getSourceMedia();
    }
}
