package options;

/**
 * A list of settings options; a service adds its own entries to it.
 */
public interface OptionsList
{
    /**
     * One option of the list.
     */
    interface Entry
    {
    }
}
