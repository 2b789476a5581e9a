/*
 * A setting row for one network's details. bindView writes the channel, RSSI and signal quality
 * into three status lines, then ListItem binds the SSID as the title.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import app.setup.AccessPointInfo;
import app.util.ResourceHelper;

import com.velrofen.heos.phone.R;

import java.util.Locale;

public class WifiStatusItem extends ListItem {
    private AccessPointInfo network;

    public WifiStatusItem(AccessPointInfo network) {
        super(R.layout.item_player_setting_three_status_lines);
        this.network = network;
    }

    public AccessPointInfo getNetwork() {
        return network;
    }

    @Override
    public String getTitle() {
        return network.getSsid();
    }

    @Override
    public View bindView(View view) {
        TextView tv = view.findViewById(R.id.status1);
        // Formatting uses the device's default locale, unlike ListItem's number view, which uses
        // US.
        tv.setText(String.format(Locale.getDefault(), "%s: %d", ResourceHelper.getString(R.string.channel), network.getChannel()));

        tv = view.findViewById(R.id.status2);
        tv.setText(String.format(Locale.getDefault(), "%s %d dBm", ResourceHelper.getString(R.string.rssi), network.getSignalRssi()));

        tv = view.findViewById(R.id.status3);
        // %% prints a literal percent sign, so a quality of 72 shows as the label followed by ":
        // 72%".
        tv.setText(String.format(Locale.getDefault(), "%s: %d%%", ResourceHelper.getString(R.string.quality), network.getSignalQuality()));

        return super.bindView(view);
    }
}
