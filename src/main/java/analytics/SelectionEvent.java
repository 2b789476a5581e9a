/*
 * Records which option was chosen from a fixed set of playback and queue choices, adding that
 * option's label under the selection key to the base event bundle.
 */
package analytics;

import android.os.Bundle;
import app.analytics.Event;

public class SelectionEvent extends Event.EventMap {

    private SelectionOption selection;

    public SelectionEvent(SelectionOption selection) {
        this.selection = selection;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        // selection must be non-null by the time getBundle runs, because getValue is called on it;
        // PlayNext, for example, is stored as Play Next.
        bundle.putString(EventParam.SELECTION.getName(), selection.getValue());
        return bundle;
    }

    public enum SelectionOption {
        PlayNow("Play Now"),
        PlayNowAndReplaceQueue("Play Now & Replace Queue"),
        PlayNext("Play Next"),
        AddToEndOfQueue("Add to End of Queue"),
        Cancel("Cancel"),
        More("More");

        private String value;

        SelectionOption(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }

    }
}
