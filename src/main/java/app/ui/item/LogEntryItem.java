/*
 * Shows one log line as a multi-line list row with no background and no decoration view, using the
 * given label as its title.
 */
package app.ui.item;

import android.view.View;

import com.velrofen.heos.phone.R;

public class LogEntryItem extends ListItem {
    private String label;

    public LogEntryItem(String label) {
        super(R.layout.item_log_entry);
        this.label = label;
        // Multi-line mode is set once here for every log row.
        setMultiLine(true);
    }

    @Override
    public String getTitle() {
        return this.label;
    }

    @Override
    public int getBackgroundRes() {
        //no background
        return R.drawable.empty;
    }

    @Override
    public View decorateView(View v) {
        //no decoration view
        return null;
    }
}
