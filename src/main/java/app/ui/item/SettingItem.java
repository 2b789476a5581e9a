/*
 * A setting row with a title and a status line. bindView fills the status view and copies the
 * item's enabled state onto it before ListItem binds the shared parts.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.phone.R;

public class SettingItem extends ListItem {
    private String status;
    private String title;

    public SettingItem(String title, String status) {
        super(R.layout.item_player_setting);
        this.title = title;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View bindView(View view) {
        TextView tv = view.findViewById(R.id.status);
        // Layouts without a status view skip this step, so subclasses that use other layouts can
        // still inherit this binding.
        if (tv != null) {
            tv.setText(getStatus());
            tv.setEnabled(isEnabled());
        }

        return super.bindView(view);
    }
}
