/*
 * A row for a show, titled from the show and returning it as its source media; a null show gives a
 * placeholder title.
 */
package app.ui.item;

import com.velrelor.aios.aci.Show;
import com.velrofen.heos.phone.R;

public class ShowItem extends AlbumArtItem {
    private Show show;

    public ShowItem(Show show) {
        super(R.layout.item_show_iheart);
        this.show = show;
    }

    @Override
    public String getTitle() {
        return show == null ? "[Null Entry]" : show.getTitle();
    }

    @Override
    public Show getSourceMedia() {
        return show;
    }
}
