/*
 * Settings screen that carries a text given at construction and shows it through the legal layout.
 * getText returns the string exactly as passed, null included.
 */
package quarara;

import com.velrofen.heos.control.ui.settings.quarara.QuaraRaLegalView;
import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

public class QuaraRaLegalPage extends SettingsScreen {
    /**
     * Package-private and not final, so code in this package can replace the text after
     * construction.
     */
    String text;

    public QuaraRaLegalPage(String text) {
        this.text = text;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.help_share_screen);
    }

    public String getText() {
        return this.text;
    }

    @Override
    public QuaraRaLegalView getView() {
        // The legal layout must inflate to a QuaraRaLegalView, or the cast fails.
        QuaraRaLegalView view = (QuaraRaLegalView)createInflater().inflate(getLegalLayoutId(), null);
        view.initViews(getLegalLayoutId());
        return view;
    }

    public int getLegalLayoutId() {
        return R.layout.settings_view_quarara_legal;
    }
}
