/*
 * Setting row that adds an icon, set on every bind, to the title and status shown by SettingItem.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import com.velrofen.heos.phone.R;

public class IconTextItem extends SettingItem {
    private int iconRes;

    public IconTextItem(int iconRes, String title, String status) {
        super(title, status);
        this.iconRes = iconRes;
        // Set after the super constructor, so it replaces whatever layout SettingItem chose.
        setLayoutRes(R.layout.item_player_setting_icon);
    }

    @Override
    public View bindView(View view) {
        // Get the icon image view
        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        // Make sure the icon is valid.
        if (icon != null)
        {
            icon.setImageResource(iconRes);
        }

        return super.bindView(view);
    }
}
