package app.setup;

import com.velrofen.heos.control.ui.settings.wizard.cableless.CablelessWizardController;

import app.devices.CapabilityProvider;
import app.devices.EventType;

/**
 * State of the cableless (device access point) setup as the startup states see it: while the
 * setup wizard runs, a device showing up marks the setup active, which lets the startup states
 * through instead of showing the no-device page.
 */
public class CablelessSetup
{
    private static boolean active;

    private static final CapabilityProvider observer = new CapabilityProvider()
    {
        @Override
        public int getEventMask()
        {
            return EventType.PLAYER_ADD.getValue() | EventType.CONFIG_IN.getValue();
        }

        @Override
        public int getPriority()
        {
            return 0;
        }

        @Override
        public boolean isUserSelectable()
        {
            return false;
        }

        @Override
        public String getName()
        {
            return "CablelessSetup";
        }

        @Override
        public void handleEvent(int id, EventType type)
        {
            if (isInProgress())
            {
                active = true;
            }
        }
    };

    public static CapabilityProvider getObserver()
    {
        return observer;
    }

    /** True while the cableless setup wizard runs. */
    public static boolean isInProgress()
    {
        return WizardManager.hasWizard(CablelessWizardController.class);
    }

    public static boolean isActive()
    {
        return active;
    }

    public static void setActive(boolean value)
    {
        active = value;
    }

    public static void reset()
    {
        active = false;
    }

    /** Keys of the setup state attached to crash reports. */
    public enum Key
    {
        KEY_WIFI_STATE
    }
}
