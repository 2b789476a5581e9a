/*
 * Settings row with a fixed name as its title and a check mark shown only while the item is
 * checked.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import com.velrofen.heos.phone.R;

public class CheckItem extends ListItem {
    private String name;
    private boolean checked;

    public CheckItem(String name, boolean checked) {
        super(R.layout.item_player_setting_check_right);
        this.name = name;
        // setChecked changes only the field; the row shows the new state on its next bindView.
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getTitle()
    {
        return name;
    }

    @Override
    public View bindView(View view) {
        ImageView imageView = (ImageView)view
                .findViewById(R.id.heosCheck);
        if(imageView != null)
        {
            // INVISIBLE keeps the mark's space, so the row layout does not shift when the check
            // moves.
            imageView.setVisibility(isChecked() ? View.VISIBLE
                    : View.INVISIBLE);
        }
        return super.bindView(view);
    }
}
