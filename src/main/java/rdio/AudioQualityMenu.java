/*
 * Shows a list of stream-quality choices and ticks the one in use. Each bound row gets an
 * AudioQualitySelectTask, which raises a progress indicator and asks the service to switch to that
 * row's quality tag, passing an AudioQualityRequestObserver. When the request finishes, the
 * observer closes the indicator and posts an AudioQualityRefreshTask to the main thread, which
 * calls selectQuality. The tick therefore moves only after the service has answered. The quality
 * tag travels unchanged from the row's attachment through the task and observer to selectQuality.
 */
package rdio;

import app.rdio.RdioSource;
import app.source.ServiceProvider;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.rdio.AudioStreamQualityView;
import com.velrofen.heos.phone.R;

public class AudioQualityMenu extends MediaBrowseContent {
    public AudioQualityMenu(RdioBrowseBase source) {
        super(source);

    }

    /**
     * Compares each row's attached tag with quality, ignoring case. A matching row gets the
     * selected state and the tick icon, and every other row is cleared with icon 0, which removes
     * an earlier tick. If no row matches, no row stays ticked. Each row is cast to IconItem, so a
     * row of another ListItem type would throw ClassCastException.
     */
    final void selectQuality(String quality) {

        for (ListItem item : getItems()) {
            String currentQuality = (String) item.getValue(R.id.rdio_audio_stream_quality_attachment);
            if (TextFormat.equalsIgnoreCaseNonEmpty(quality, currentQuality)) {
                final IconItem iconItem = (IconItem) item;
                iconItem.setSelected(true);
                iconItem.setIconRes(R.drawable.cell_background_selected_tick);
            } else {
                final IconItem iconItem = (IconItem) item;
                iconItem.setSelected(false);
                iconItem.setIconRes(0);
            }
        }
        // Listeners are told once, after every row has its final state.
        notifySelectionChanged();
    }

    @Override
    protected void onItemBound(final ListItem item) {
        // Each row gets its own task tied to this menu and that row, so tapping it sends that
        // row's own quality tag.
        item.setAction(new AudioQualitySelectTask(this, item));
        super.onItemBound(item);
    }

    @Override
    public AudioStreamQualityView getView() {
        // The view is inflated with no parent and then initialised with the same layout id.
        final AudioStreamQualityView view = (AudioStreamQualityView) createInflater().inflate(
                getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.settings);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.rdio_view_audio_quality;
    }

    /**
     * Row action. It keeps the menu so the later refresh can reach it through the observer.
     */
    class AudioQualitySelectTask implements Runnable {
        private final AudioQualityMenu menu;
        private final ListItem item;

        AudioQualitySelectTask(final AudioQualityMenu menu, final ListItem item) {
            this.menu = menu;
            this.item = item;
        }

        @Override
        public void run() {
            final RdioSource source = ServiceProvider.getRdioService();
            String quality = (String) item.getValue(R.id.rdio_audio_stream_quality_attachment);
            // CLOSE_SUCCESS must match the dismiss in onRequestFinished, or the indicator stays
            // up.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
            // The observer gets this task and the tag, so the refresh can find both the menu and
            // the quality to tick.
            source.updateStream(quality, new AudioQualityRequestObserver(this, quality));

        }


    }

    /**
     * onRequestResult passes every result code it receives to ErrorController. The second argument
     * is -120000, the same value that RdioBrowseBase.getBaseOffset returns.
     */
    class AudioQualityRequestObserver implements ServiceRequestObserver {
        private final AudioQualitySelectTask mTask;
        private final String quality;

        AudioQualityRequestObserver(final AudioQualitySelectTask task, final String quality) {
            mTask = task;
            this.quality = quality;
        }

        @Override
        public void onRequestResult(ContentService contentService, int result, Metadata metadata) {
            ErrorController.showError(ErrorController
                    .createErrorWithArg(result, -120000));
        }

        @Override
        public void onRequestFinished(final ContentService contentService,
                final Metadata metadata) {
            ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
            // selectQuality changes the list rows, so it is posted to the main thread instead of
            // being run inside this callback.
            UiThread.postOnMain(new AudioQualityRefreshTask(this));
        }

    }

    /**
     * Reaches the menu through observer.mTask.menu and ticks the quality that the observer
     * carried.
     */
    class AudioQualityRefreshTask implements Runnable {
        final AudioQualityRequestObserver observer;

        AudioQualityRefreshTask(final AudioQualityRequestObserver observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            observer.mTask.menu.selectQuality(observer.quality);
        }
    }
}
