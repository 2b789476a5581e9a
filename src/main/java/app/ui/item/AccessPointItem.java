/*
 * Shows one scanned Wi-Fi network as a list row. bindView turns the network's signal quality into
 * one of four icon levels and shows a lock icon unless encryption is none. It bolds the title when
 * the item is selected, then lets ListItem bind the shared title, background and state.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.phone.R;

import app.setup.AccessPointInfo;

public class AccessPointItem extends ListItem {
    private final AccessPointInfo network;

    public AccessPointItem(AccessPointInfo access) {
        super(R.layout.item_access_point);
        this.network = access;
    }

    /**
     * Sorts quality into image levels 0 to 3, with inclusive upper bounds of 10, 40 and 70. For
     * example, quality 40 gives level 1 and quality 71 gives level 3. bindView passes the level to
     * setImageLevel on the signal drawable.
     */
    private int getSignalLevel() {
        int signal = network.getSignalQuality();
        if (signal <= 10) {
            return 0;
        } else if (signal <= 40) {
            return 1;
        } else if (signal <= 70) {
            return 2;
        } else {
            return 3;
        }
    }

    public AccessPointInfo getNetwork() {
        return network;
    }

    @Override
    public String getTitle() {
        return network != null ? network.getSsid() : "[null network]";
    }

    @Override
    public View bindView(View view) {
        ImageView ivStrength = view.findViewById(R.id.wifi_strength);
        ivStrength.setImageResource(R.drawable.icon_access_point_signal);
        ivStrength.setImageLevel(getSignalLevel());

        ImageView ivLocked = view.findViewById(R.id.wifi_lock);
        ivLocked.setImageResource(R.drawable.wifi_icon_locked);

        // INVISIBLE rather than GONE keeps the lock icon's space in the layout, so an open
        // network's row is laid out the same way as a locked one.
        int vis = network.getEncryption() == ConfigDevice.Encryption.ENC_NONE ?  View.INVISIBLE : View.VISIBLE;

        ivLocked.setVisibility(vis);

        TextView titleView = view.findViewById(com.onesignal.R.id.title);
        if (titleView != null) {
            // The style is chosen before super.bindView. super.bindView only re-applies an
            // appearance when getTextAppearance is positive, and the inherited value is 0, so this
            // choice stands.
            int res = isSelected() ? R.style.TextStyle_18_Bold : R.style.TextStyle_18;
            TextViewCompat.setTextAppearance(titleView, res);
        }

        // Set on every bind, so it is this background that super.bindView applies to the decorated
        // view.
        setBackgroundRes(R.drawable.item_cell_background_highlight_activated);

        return super.bindView(view);
    }
}
