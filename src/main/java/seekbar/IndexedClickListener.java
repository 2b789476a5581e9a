package seekbar;

import android.view.View;

/** Data binding's click callback: forwards a click to its handler with the id of the bound view. */
public final class IndexedClickListener implements View.OnClickListener {
    private final IndexedClickHandler handler;
    private final int sourceId;

    public IndexedClickListener(IndexedClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onItemClick(sourceId, view);
    }

    public interface IndexedClickHandler {
        void onItemClick(int sourceId, View view);
    }
}
