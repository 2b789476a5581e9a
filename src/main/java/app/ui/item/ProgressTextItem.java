/*
 * Row whose title shows the given name when complete, and an in-progress string otherwise.
 */
package app.ui.item;

import app.util.ResourceHelper;

import com.velrofen.heos.phone.R;

public class ProgressTextItem extends ListItem {
    private String name;
    /**
     * Starts complete, so the name is shown until setComplete(false) is called.
     */
    private boolean complete = true;

    public ProgressTextItem(String name) {
        super(R.layout.item_aggregate);
        this.name = name;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    @Override
    public String getTitle()
    {
        return isComplete() ? name : ResourceHelper
                .getString(R.string.in_progress);
    }
}
