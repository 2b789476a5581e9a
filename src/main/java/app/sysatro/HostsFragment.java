/*
 * Item list page for picking a network-share host: getView inflates the host-list layout with no
 * parent, casts its root to HostsListView and initializes it with the same layout id, and the
 * title is the localized add-share string.
 */
package app.sysatro;

import android.view.LayoutInflater;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.sysatro.HostsListView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.util.ResourceHelper;

public class HostsFragment extends ItemListPage {

    @Override
    public BaseDataView getView() {
        LayoutInflater inflater = createInflater();
        HostsListView view = (HostsListView) inflater.inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;

    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.network_share_add);
    }


    public int getLayoutId() {
        return R.layout.settings_network_share_host_list;
    }
}
