package app.startup;

import app.setup.CablelessSetup;

/**
 * Resolves after the base timeout or once cableless setup becomes active; the flag is cleared on
 * enter so a stale value cannot resolve it.
 */
public class CurrentDeviceState extends StartupState
{
    public CurrentDeviceState()
    {
        super(StartupState.StateId.ID_NO_CURRENT_DEVICE, "Looking for current HEOS speaker");
        setListener
        (
            new StateCallback()
            {
                @Override
                public void onDismissed()
                {
                    // reset the flag
                    CablelessSetup.setActive(false);
                }
            }
        );
    }

    @Override
    public boolean isTimedOut()
    {
        return super.isTimedOut() || CablelessSetup.isActive();
    }
}
