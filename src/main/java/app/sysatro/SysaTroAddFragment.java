/*
 * Settings screen for adding a network share. It stores the share index given to the constructor
 * so callers can read it back through getShareIndex, and getView inflates the add-share layout,
 * casts its root to AddShareView and initializes it with that layout id; the title is the
 * localized add-share string.
 */
package app.sysatro;

import android.view.LayoutInflater;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.sysatro.AddShareView;
import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

public class SysaTroAddFragment extends SettingsScreen {

    private int shareIndex;

    public SysaTroAddFragment(int shareIndex) {
        this.shareIndex = shareIndex;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.network_share_add);
    }

    public int getShareIndex() {
        return this.shareIndex;
    }

    @Override
    public BaseDataView getView() {
        LayoutInflater inflater = createInflater();
        AddShareView view = (AddShareView) inflater.inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId() {
        return R.layout.settings_network_share_add_share;
    }
}
