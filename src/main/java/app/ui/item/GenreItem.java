/*
 * Shows a genre as a container row in the container layout and returns its media typed as a Genre.
 */
package app.ui.item;

import com.velrelor.aios.aci.Genre;
import com.velrofen.heos.phone.R;

public class GenreItem extends ContainerCell
{
    public GenreItem(Genre media)
    {
        super(media);
		setLayoutRes(R.layout.item_container);
	}

	@Override
    public Genre getSourceMedia()
    {
        return (Genre) super.getSourceMedia();
    }
}
