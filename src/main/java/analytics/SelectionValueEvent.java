/*
 * Analytics event that adds a single selection string, stored as given by the constructor, to the
 * base event bundle.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;

public class SelectionValueEvent extends Event.EventMap {
    private String selection;

    public SelectionValueEvent(String selection) {
        this.selection = selection;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        bundle.putString(EventParam.SELECTION.getName(), selection);
        return bundle;
    }


}
