package input;

import com.velrofen.heos.control.ui.settings.wizard.ble.BlePasswordStep;

/**
 * Passphrase page of the network wizard: the password page with the network wizard's checks,
 * back and submit.
 */
public abstract class PassphraseInput extends BlePasswordStep
{
    public abstract boolean isValid(String input);

    /** Text the field starts with. */
    public abstract String getHint();

    /** Network name shown in the message. */
    public abstract String getInitialText();

    /** Wizard screen flags of the page. */
    public abstract int getDisplayType();

    public abstract void onBack();

    public abstract void onSubmit(String passphrase);

    public abstract boolean showsKeyboard();

    @Override
    public int getWizardStepBit()
    {
        return getDisplayType();
    }

    @Override
    public String getSsid()
    {
        return getInitialText();
    }

    @Override
    public String getPassword()
    {
        return getHint();
    }

    @Override
    public boolean isPasswordValid(String password)
    {
        return isValid(password);
    }

    @Override
    public void applyPassword(String password)
    {
        onSubmit(password);
    }

    @Override
    public boolean hasPrevious()
    {
        return true;
    }

    @Override
    public void showPrevious()
    {
        onBack();
    }
}
