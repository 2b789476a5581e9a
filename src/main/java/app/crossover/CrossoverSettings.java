package app.crossover;

/**
 * What the surround crossover page asks of the wizard that shows it: the current and default
 * crossover, the device, and the way on to the next step.
 */
public interface CrossoverSettings
{
    /** Text of the default ("optimized for") choice. */
    String getCrossoverLabel();

    /** Crossover the default choice applies. */
    int getDefaultCrossover();

    /** Chosen crossover, negative while none is chosen. */
    int getSelectedCrossover();

    /** Applies the crossover to the device and returns its status code. */
    int setCrossover(int value);

    boolean isComplete();

    void setComplete(boolean complete);

    String getSpeakerName();

    boolean isSoundBar();

    /** True when the second choice sets full range instead of opening the frequency list. */
    default boolean isFullRangeSupported()
    {
        return false;
    }

    void selectOther();

    void next();
}
