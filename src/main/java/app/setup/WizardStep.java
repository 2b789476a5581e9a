package app.setup;

/**
 * One screen or state of a wizard. The wizard shows a step when it becomes the current one;
 * a step overrides show() or one of the hooks it calls in turn (onEnter, enter, execute, start).
 */
public abstract class WizardStep
{
    /**
     * For the logs, e.g. "Exit:start".
     */
    public abstract String getName();

    public void show()
    {
        onEnter();
    }

    public void onEnter()
    {
        enter();
    }

    public void enter()
    {
        execute();
    }

    public void execute()
    {
        start();
    }

    public void start()
    {
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
