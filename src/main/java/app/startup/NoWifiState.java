/*
 * Startup state for ID_NO_WIFI whose timeout value is overridden to 250 ms.
 */
package app.startup;

public class NoWifiState extends StartupState
{
    public NoWifiState()
    {
        super(StartupState.StateId.ID_NO_WIFI, "No WiFi");
    }

    @Override
    protected long getTimeoutMs()
    {
        return 250L;
    }
}
