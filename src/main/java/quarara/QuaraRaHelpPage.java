/*
 * Help page holding a help text and an expanded flag that a view can read and change, shown
 * through the settings help layout. Both fields are public and start as null and false; getView
 * inflates getLayoutId and initialises the view with that same id.
 */
package quarara;

import com.velrofen.heos.control.ui.settings.quarara.HelpView;
import com.velrofen.heos.phone.R;

import app.help.HelpPage;
import app.util.ResourceHelper;

public class QuaraRaHelpPage extends HelpPage {
    public String helpText;
    public boolean expanded;

    public String getHelpText() {
        return this.helpText;
    }

    @Override
    public HelpView getView() {
        HelpView view = (HelpView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.help);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_help;
    }
}
