/*
 * Settings screen showing the service URL view: getView inflates the service-URL layout without a
 * parent and then initializes it with that same layout id, and the title comes from the
 * configuration-URL string.
 */
package app.settings.screen;

import com.velrofen.heos.control.ui.settings.amazon.AmazonServiceURLView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import app.settings.SettingsScreen;

public class GridScreen extends SettingsScreen {

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.teldavia_configuration_url);
    }

    @Override
    public AmazonServiceURLView getView() {
        final AmazonServiceURLView view = (AmazonServiceURLView)(createInflater().inflate(getLayoutId(), null));
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId() {
        return R.layout.amazon_view_service_url;
    }

}
