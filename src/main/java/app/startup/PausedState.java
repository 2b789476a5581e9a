/*
 * Startup state for ID_PAUSED whose timeout value is overridden to zero milliseconds.
 */
package app.startup;

public class PausedState extends StartupState
{
    public PausedState()
    {
        super(StartupState.StateId.ID_PAUSED, "Paused");
    }

    @Override
    protected long getTimeoutMs()
    {
        return 0L;
    }
}
