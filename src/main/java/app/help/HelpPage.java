package app.help;

import app.settings.BaseSettingsPage;

/**
 * Help page state kept across binds: whether screen sharing is enabled for this user and the
 * sharing server's URL, as the feedback service's settings report them.
 */
public class HelpPage extends BaseSettingsPage {
    private boolean quararaEnabled;
    private String quararaUrl = "";

    public boolean isQuararaEnabled() {
        return quararaEnabled;
    }

    public void setQuararaEnabled(boolean quararaEnabled) {
        this.quararaEnabled = quararaEnabled;
    }

    public void setQuararaUrl(String quararaUrl) {
        this.quararaUrl = quararaUrl;
    }

    /** The address a screen-sharing session is started from. */
    public String getLauncherUrlValue() {
        return quararaUrl;
    }
}
