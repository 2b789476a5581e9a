/*
 * Shows a what's-new entry in settings, with an alert icon that stays visible until the message
 * for its version has been read. Each bindView first refreshes the read flag from AppPreferences.
 * It then takes the cached WhatsNewHolder from the view's R.id.holder tag to set the icon and
 * title. getIconRes depends on that refresh, so it reflects stored state only as of the last bind.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppPreferences;

import com.velrofen.heos.phone.R;

public class WhatsNewItem extends ListItem {

    /**
     * Holder for WhatsNewItem views.
     */
    public static class WhatsNewHolder extends ListItemHolder {
        ImageView alertIcon;
        TextView title;
    }

    /**
     * Cached read state; false until the first bindView calls updateSeen.
     */
    private boolean read;
    private int version;
    private String label;
    private String versionName;

    public WhatsNewItem(String label, int version, String versionName) {
        super(R.layout.item_settings_whats_new);
        this.label = label;
        this.version = version;
        this.versionName = versionName;
    }

    private void updateSeen() {
        // The read state is looked up by both the version number and its name.
        this.read = AppPreferences.isWhatsNewMessageRead(version, versionName);
    }

    @Override
    public String getTitle() {
        return this.label;
    }

    @Override
    public void bindHolder(ListItemHolder holder, View view) {
        super.bindHolder(holder, view);
        WhatsNewItem.WhatsNewHolder whatsNewHolder = (WhatsNewHolder) holder;
        whatsNewHolder.title = (TextView) view.findViewById(R.id.title);
        whatsNewHolder.alertIcon = (ImageView) view.findViewById(R.id.alert_icon);
    }

    @Override
    public View bindView(View v) {
        // Must run before getIconRes below, or the icon would reflect an old read flag.
        updateSeen();
        final WhatsNewHolder holder = (WhatsNewHolder) v.getTag(R.id.holder);

        final ImageView alertIcon = holder.alertIcon;
        if (alertIcon != null) {
            alertIcon.setImageResource(getIconRes());
            // INVISIBLE keeps the icon's space once the message is read, so the title does not
            // shift.
            alertIcon.setVisibility(getIconRes() != 0 ? View.VISIBLE : View.INVISIBLE);
        }

        final TextView title = holder.title;
        if (title != null) {
            title.setText(getTitle());
        }

        return super.bindView(v);
    }

    @Override
    public ListItemHolder createHolder(View v) {
        WhatsNewHolder holder = new WhatsNewHolder();
        bindHolder(holder, v);
        return holder;
    }

    @Override
    public int getIconRes() {
        // Example: after the message is marked read, the next bind sets read to true, this returns
        // 0, and the icon becomes invisible.
        if (read) {
            return 0;
        } else {
            return R.drawable.whats_new_alert_on;
        }
    }

    @Override
    public boolean isMultiLine() {
        // Always multi-line, whatever was set through setMultiLine.
        return true;
    }
}
