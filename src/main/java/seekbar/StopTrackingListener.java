package seekbar;

import android.widget.SeekBar;

import androidx.databinding.adapters.SeekBarBindingAdapter;

/** Data binding's end-of-drag callback: forwards it to its handler with the id of the bound bar. */
public final class StopTrackingListener implements SeekBarBindingAdapter.OnStopTrackingTouch {
    private final StopTrackingHandler handler;
    private final int sourceId;

    public StopTrackingListener(StopTrackingHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.onStopTracking(sourceId, seekBar);
    }

    public interface StopTrackingHandler {
        void onStopTracking(int sourceId, SeekBar seekBar);
    }
}
