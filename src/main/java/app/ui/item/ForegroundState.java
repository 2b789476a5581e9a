package app.ui.item;

import com.velrelor.aios.aci.MediaEntry;

/**
 * A row for one media entry that can be checked while its list is edited (the play queue).
 */
public abstract class ForegroundState extends ListItem
{
    public ForegroundState(int layoutRes)
    {
        super(layoutRes);
    }

    public abstract boolean isChecked();

    public abstract MediaEntry getSourceMedia();

    public static class ForegroundHolder extends ListItemHolder
    {
    }
}
