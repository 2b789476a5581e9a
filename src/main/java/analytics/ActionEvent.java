/*
 * Analytics event that adds one string parameter, the action value taken from a GroupAction, to
 * the base event bundle.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;

public class ActionEvent extends Event.EventMap {

    private String action;

    public ActionEvent(GroupAction action) {
        this.action = action.getValue();
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        bundle.putString(EventParam.ACTION.getName(), action);
        return bundle;
    }
}
