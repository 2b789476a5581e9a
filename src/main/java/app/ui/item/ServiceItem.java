/*
 * Lists a service with its name as the title and a status text on the right. For services with
 * login, the status is the current user's account name when the service is enabled, or a sign-in
 * prompt otherwise. For other services it reads off or on, based on the hidden flag.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import app.source.ServiceWrapper;
import app.user.UserManager;
import app.util.ResourceHelper;

import com.velrofen.heos.phone.R;

public class ServiceItem extends ListItem {

    private ServiceWrapper service;

    public ServiceItem(ServiceWrapper service) {
        super(R.layout.item_service);
        this.service = service;
    }

    @Override
    public String getTitle() {
        // A null service yields a placeholder title instead of throwing.
        final String title = this.service == null ? "[Null Service]" : this.service.getName();

        return title;
    }

    @Override
    public View bindView(View v) {
        final TextView status = (TextView) v.findViewById(R.id.status);
        if (status != null) {
            // Unlike getTitle, this path assumes the service is non-null.
            if (service.loginAvailable()) {
                // The account name is looked up for the user returned by UserManager.getUser().
                final String name = service.isEnabledForCurrentUser() ?
                        service.getServiceUserName(UserManager.getUser()) :
                        ResourceHelper.getString(R.string.sign_in);
                status.setText(name);
            } else {
                // Using hidden state for on/off services
                int name = service.isHiddenForCurrentUser() ? R.string.off : R.string.on;
                status.setText(ResourceHelper.getString(name));
            }
        }
        return super.bindView(v);
    }

}
