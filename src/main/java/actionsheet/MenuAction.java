package actionsheet;

/**
 * One labelled entry of an ActionSheet; run() is what choosing it does.
 */
public abstract class MenuAction implements Runnable
{
    private final String label;

    public MenuAction(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public String getName()
    {
        return label;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
