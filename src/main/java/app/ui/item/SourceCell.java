/*
 * Offers one country as a selectable option, using its name as the label.
 */
package app.ui.item;

import android.view.View;

import com.velrofen.heos.phone.R;

import app.util.CountryList;

public class SourceCell extends PresetOptionItem {

    private CountryList.Country source;

    public SourceCell(CountryList.Country source) {
        // The country must not be null, since its name is read here.
        super(source.name, 0);
        this.source = source;
    }

    public CountryList.Country getSource()
    {
        return source;
    }

    @Override
    public View bindView(View view)
    {
        setBackgroundRes(R.drawable.item_cell_background_highlight_activated);
        return super.bindView(view);
    }
}
