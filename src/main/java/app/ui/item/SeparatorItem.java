/*
 * An IconItem with a title and an icon that is drawn with the separator layout instead of the
 * simple icon layout.
 */
package app.ui.item;

import com.velrofen.heos.phone.R;

public class SeparatorItem extends IconItem {

    public SeparatorItem(String title, int iconRes) {
        super(title, iconRes);
        setLayoutRes(R.layout.item_info_separator);
    }
}
