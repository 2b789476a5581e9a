/*
 * Item list page listing network shares: getView inflates the shares layout with no parent, casts
 * its root to NetworkSharesView and initializes it with the same layout id, and the title is the
 * localized network-shares string.
 */
package app.sysatro;

import android.view.LayoutInflater;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.sysatro.NetworkSharesView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.util.ResourceHelper;

public class NetworkSharesFragment extends ItemListPage {

    @Override
    public BaseDataView getView() {
        LayoutInflater inflater = createInflater();
        NetworkSharesView view = (NetworkSharesView) inflater.inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.network_shares);
    }


    public int getLayoutId() {
        return R.layout.settings_network_shares;
    }
}
