package speakerconfig;

/**
 * What the subwoofer configure page asks of the wizard that shows it: the low-pass values, the
 * device, and the way on to the next step.
 */
public interface SubSetupCallbacks
{
    /** Low-pass value the "configure" choice applies; 255 stands for the surrounds' setting. */
    int getDefaultLowPass();

    String getConfigureText();

    /** Chosen frequency, negative while none is chosen. */
    int getSelectedFrequency();

    boolean isConfigured();

    void setConfigured(boolean configured);

    String getDeviceDescription();

    /** Applies the low-pass value to the device and returns its status code. */
    int setLowPass(int value);

    void showFrequencySelection();

    void next();
}
