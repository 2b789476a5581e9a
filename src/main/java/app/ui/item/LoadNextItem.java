/*
 * A row placed at the end of a paged list that starts loading the next page and shows how that
 * load went. On its first bind it runs the loader through the retry listener. Later binds read
 * LoadNextState and show a progress bar while a request is active, a no-data text when nothing was
 * loaded, or a tap-to-retry view otherwise. rebind refreshes the last bound view after the state
 * changes and must run on the UI thread.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import app.util.AppLog;

import com.velrofen.heos.phone.R;

import java.lang.ref.WeakReference;


public abstract class LoadNextItem extends ListItem {

    /**
     * Holder for LoadNextItem views.
     */
    public static class LoadNextHolder extends ListItemHolder {
        View progress;
        View tryAgain;
        TextView noData;
    }

    /**
     * Main functionality need for checkup request state.
     */
    public interface LoadNextState {
        boolean isRequestActive();

        int getItemCount();
    }

    /**
     * Held weakly so the item does not keep a row view alive; it starts empty, so rebind does
     * nothing before the first bind.
     */
    private WeakReference<View> boundView = new WeakReference<>(null);

    private Runnable loader;

    private LoadNextState state;
    /**
     * Number of times the loader has run; 0 means no load yet, which makes bindView start one.
     */
    private int runCount;

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (loader != null) {
                // Incremented before the loader runs, so the next bind knows a load was attempted.
                runCount++;
                loader.run();
                // Redraws the bound row at once, so it switches from retry to progress.
                rebind();
            }
        }
    };

    public LoadNextItem(Runnable loader, LoadNextState state) {
        super(R.layout.item_load_next);
        this.loader = loader;
        this.state = state;
    }

    /**
     * Should be called from UI thread.
     */
    public void rebind() {
        final View view = boundView.get();
        if (view != null) {
            // Rebinds only while the view's plain tag is still this item, so a view since used for
            // another row is not overwritten.
            if (view.getTag() == this) {
                this.bindView(view);
                view.invalidate();
            }
        }
    }

    @Override
    public void bindHolder(ListItemHolder holder, View view) {
        super.bindHolder(holder, view);
        LoadNextHolder loadNextHolder = (LoadNextHolder) holder;
        loadNextHolder.tryAgain = view.findViewById(R.id.try_again);
        loadNextHolder.progress = view.findViewById(R.id.progress);
        loadNextHolder.noData = (TextView) view.findViewById(R.id.no_data);
    }

    @Override
    public View bindView(View v) {
        final LoadNextHolder holder = (LoadNextHolder) v.getTag(R.id.holder);

        // Remembered so that rebind can update this same view later.
        boundView = new WeakReference<>(v);

        final View progressBar = holder.progress;
        final View tryAgainBtn = holder.tryAgain;
        final TextView noData = holder.noData;

        // Cleared on every bind, so only the retry state leaves the row clickable.
        v.setOnClickListener(null);
        // Example: with runCount 1 and no active request, the last load has finished; 0 items
        // shows the title as a no-data message, while any items offer a retry.
        if (!state.isRequestActive() && runCount != 0) {
            if (state.getItemCount() == 0) {
                tryAgainBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                noData.setText(getTitle());
            } else {
                tryAgainBtn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.GONE);
                v.setOnClickListener(retryClickListener);
            }
        } else {
            tryAgainBtn.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // On the first bind, onClick(null) raises runCount to 1, runs the loader and rebinds;
            // the listener never reads its view argument.
            if (runCount == 0)
                retryClickListener.onClick(null);
            AppLog.logInfo("Pandora", String.format("DataItemLoadNext.selfBind PROGRESS, requestActive: %s, runCount: %d", (state.isRequestActive() ? "true" : "false"), runCount));
        }
        return super.bindView(v);
    }

    @Override
    public ListItemHolder createHolder(View v) {
        LoadNextHolder holder = new LoadNextHolder();
        bindHolder(holder, v);
        return holder;
    }

    @Override
    public View decorateView(View view) {
        // Returning null gives this row no decoration view.
        return null;
    }
}
