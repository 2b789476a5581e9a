/*
 * Startup state for ID_NO_DEVICE. Dismissing it clears the cableless-setup active flag. It counts
 * as timed out once the base timeout passes or once that flag is set again.
 */
package app.startup;

import app.setup.CablelessSetup;

public class DeviceSearchState extends StartupState
{
    public DeviceSearchState()
    {
        super(StartupState.StateId.ID_NO_DEVICE, "Looking for HEOS device");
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
