/*
 * A setting row whose alert icon appears only while WhatsNewProvider reports unread what's-new
 * content; the flag is read again on every bind.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import com.velrofen.heos.phone.R;

import app.tips.WhatsNewProvider;

public class AlertSettingItem extends SettingItem {
    private ImageView alertIcon;
    private boolean hasUnread;

    public AlertSettingItem(String title) {
        super(title, "");
        setLayoutRes(R.layout.item_player_setting_alert_icon);
    }

    private void refreshAlertState() {
        hasUnread = WhatsNewProvider.hasUnreadWhatsNew();
    }

    @Override
    public View bindView(View view) {
        // This must run before getIconRes is read, because getIconRes returns the flag cached by
        // the last refresh. A new item starts with the flag false, so it has no icon.
        refreshAlertState();

        alertIcon = view.findViewById(R.id.alert_icon);
        if (alertIcon != null) {
            alertIcon.setImageResource(getIconRes());
            alertIcon.setVisibility(getIconRes() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        return super.bindView(view);
    }

    @Override
    public int getIconRes() {
        return hasUnread ? R.drawable.whats_new_alert_on : 0;
    }
}
