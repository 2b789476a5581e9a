package seekbar;

import android.widget.SeekBar;

import androidx.databinding.adapters.SeekBarBindingAdapter;

/** Data binding's start-of-drag callback: forwards it to its handler with the id of the bound bar. */
public final class StartTrackingListener implements SeekBarBindingAdapter.OnStartTrackingTouch {
    private final StartTrackingHandler handler;
    private final int sourceId;

    public StartTrackingListener(StartTrackingHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.onStartTracking(sourceId, seekBar);
    }

    public interface StartTrackingHandler {
        void onStartTracking(int sourceId, SeekBar seekBar);
    }
}
